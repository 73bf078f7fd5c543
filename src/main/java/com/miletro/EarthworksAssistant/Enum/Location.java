/*
 * Where a Version's content lives; Version's localized label adds a download marker only for
 * REMOTE.
 */
package com.miletro.EarthworksAssistant.Enum;

public enum Location {
    ASSET,
    INTERNAL_STORAGE,
    REMOTE
}
