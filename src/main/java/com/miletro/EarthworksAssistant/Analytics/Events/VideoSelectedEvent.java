/*
 * Event for a chosen video, logged as video_selected_event, with videoName as a parameter
 * alongside name and group.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class VideoSelectedEvent extends BaseEvent {
    public String videoName;

    public VideoSelectedEvent(String videoName) {
        this.name = "video_selected_event";
        this.group = AnalyticsEventStrings.USER_INTERACTION_EVENT_GROUP;
        this.videoName = videoName;
    }
}
