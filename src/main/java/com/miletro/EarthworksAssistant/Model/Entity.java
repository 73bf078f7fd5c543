/*
 * Holds two flags, expanded and section; the public fields and the accessors read and write the
 * same state.
 */
package com.miletro.EarthworksAssistant.Model;

public class Entity
{
    public boolean isExpanded;
    public boolean isSection;

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setIsSection(boolean section) {
        isSection = section;
    }
}
