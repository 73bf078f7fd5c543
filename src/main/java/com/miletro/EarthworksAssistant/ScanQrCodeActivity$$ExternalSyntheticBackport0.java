/*
 * Declares an empty final class in this package, with no members.
 */
package com.miletro.EarthworksAssistant;

public final class ScanQrCodeActivity$$ExternalSyntheticBackport0
{
}
