/*
 * Event recording a category chosen for a machine; the constructor fixes its name and
 * user-interaction group, and each non-null field becomes a logged parameter.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class CategorySelectedEvent extends BaseEvent {
    public String machineName;
    public String category;

    public CategorySelectedEvent(String machineName, String category) {
        this.name = "category_selected_event";
        this.group = AnalyticsEventStrings.USER_INTERACTION_EVENT_GROUP;
        this.machineName = machineName;
        this.category = category;
    }
}
