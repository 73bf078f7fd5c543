/*
 * Event for a chosen machine, logged as machine_selected in the user-interaction group, with
 * machineName sent as a parameter.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class MachineSelectedEvent extends BaseEvent {
    public String machineName;

    public MachineSelectedEvent(String machineName) {
        this.name = "machine_selected";
        this.group = AnalyticsEventStrings.USER_INTERACTION_EVENT_GROUP;
        this.machineName = machineName;
    }
}
