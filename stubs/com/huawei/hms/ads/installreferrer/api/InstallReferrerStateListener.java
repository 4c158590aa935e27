// Stand-in for Huawei's install-referrer listener (not served by Maven Central; the Branch SDK links it).
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
