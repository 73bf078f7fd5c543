/*
 * Event for a chosen version, logged as version_selected, with the version string as its one extra
 * parameter.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class VersionSelectedEvent extends BaseEvent {
    public String version;

    public VersionSelectedEvent(String version) {
        this.name = "version_selected";
        this.group = AnalyticsEventStrings.USER_INTERACTION_EVENT_GROUP;
        this.version = version;
    }
}
