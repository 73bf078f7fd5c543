/*
 * Kinds of subcategory; the category card refuses VIDEO taps while the device is offline.
 */
package com.miletro.EarthworksAssistant.Enum;

public enum SubcategoryType {
    MANUAL,
    VIDEO,
    UNKNOWN
}
