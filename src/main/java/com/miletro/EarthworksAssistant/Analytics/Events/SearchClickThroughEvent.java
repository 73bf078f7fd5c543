/*
 * Event for opening a search result, carrying its title and subtitle; the constructor sets the
 * fixed name and user-interaction group, and the field names become the parameter keys when the
 * event is sent.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class SearchClickThroughEvent extends BaseEvent {
    public String searchResultTitle;
    public String searchResultSubtitle;

    public SearchClickThroughEvent(String searchResultTitle, String searchResultSubtitle) {
        this.name = "search_click_through_event";
        this.group = AnalyticsEventStrings.USER_INTERACTION_EVENT_GROUP;
        this.searchResultTitle = searchResultTitle;
        this.searchResultSubtitle = searchResultSubtitle;
    }
}
