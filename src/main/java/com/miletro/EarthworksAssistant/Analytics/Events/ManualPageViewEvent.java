/*
 * Event for viewing a manual page, carrying version, machine and page title as parameters; the
 * constructor fixes its name and user-interaction group, and null fields are left out when
 * serialized.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class ManualPageViewEvent extends BaseEvent {
    public String version;
    public String machineName;
    public String pageTitle;

    public ManualPageViewEvent(String version, String machineName, String pageTitle) {
        this.name = "manual_page_view_event";
        this.group = AnalyticsEventStrings.USER_INTERACTION_EVENT_GROUP;
        this.version = version;
        this.machineName = machineName;
        this.pageTitle = pageTitle;
    }
}
