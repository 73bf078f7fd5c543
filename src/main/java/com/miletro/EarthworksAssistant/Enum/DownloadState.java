/*
 * Six fixed download state constants; no transitions between them are defined here.
 */
package com.miletro.EarthworksAssistant.Enum;

public enum DownloadState {
    DOWNLOADING,
    UNZIPPING,
    CLEANUP,
    FINISHED,
    FAILED,
    CANCELLED
}
