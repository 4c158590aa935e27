// Stand-in for the Flurry SDK's kinds of device identifier (renamed).
package com.flurry.sdk;

public enum h_2 {
    DeviceId,
    AndroidAdvertisingId,
    AndroidInstallationId
}
