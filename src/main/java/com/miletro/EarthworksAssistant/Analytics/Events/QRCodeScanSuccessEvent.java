/*
 * Event for a successful QR scan, logged as qr_code_scanned in the user-interaction group; it
 * carries the version plus the title and subtitle of the matched search result, and each field
 * name becomes a parameter key.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class QRCodeScanSuccessEvent extends BaseEvent {
    public String version;
    public String searchResultTitle;
    public String searchResultSubtitle;

    public QRCodeScanSuccessEvent(String version, String searchResultTitle, String searchResultSubtitle) {
        this.name = "qr_code_scanned";
        this.group = AnalyticsEventStrings.USER_INTERACTION_EVENT_GROUP;
        this.version = version;
        this.searchResultTitle = searchResultTitle;
        this.searchResultSubtitle = searchResultSubtitle;
    }
}
