/*
 * Event for a failed QR scan, carrying the scanned code and the failure reason; qr_code keeps its
 * underscore spelling as the parameter key.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class QRCodeScanFailureEvent extends BaseEvent {
    public String qr_code;
    public String reason;

    public QRCodeScanFailureEvent(String qr_code, String reason) {
        this.name = "qr_code_scan_failure";
        this.group = AnalyticsEventStrings.USER_INTERACTION_EVENT_GROUP;
        this.qr_code = qr_code;
        this.reason = reason;
    }
}
