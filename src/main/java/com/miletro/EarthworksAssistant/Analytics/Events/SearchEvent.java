/*
 * Event recording a typed search term, logged as search_event in the user-interaction group.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class SearchEvent extends BaseEvent {
    public String searchTerm;

    public SearchEvent( String searchTerm) {
        this.name = "search_event";
        this.group = AnalyticsEventStrings.USER_INTERACTION_EVENT_GROUP;
        this.searchTerm = searchTerm;
    }
}
