/*
 * Receives the result of connecting an InstallReferrerClient and passes the referrer string to
 * DeepLinkHandler.handleInstallReferrer, together with the handler's application context.
 */
package deeplink;

import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import logging.Logger2;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final DeepLinkHandler handler;
    public final InstallReferrerClient referrerClient;

    public InstallReferrerListener(DeepLinkHandler handler, InstallReferrerClient referrerClient) {
        this.handler = handler;
        this.referrerClient = referrerClient;
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // A dropped connection is ignored; nothing reconnects.
        return;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // The has-run flag is written before the response code is checked, so it is set even when
        // the service is unavailable or fails.
        SharedPreferences sharedPreferences = this.handler.prefs.sharedPreferences;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("installRefererHasRun", true);
        editor.apply();
        // 0 is InstallReferrerResponse.OK; any other code skips reading the referrer.
        if (responseCode == 0) {
            try {
                DeepLinkHandler deepLinkHandler = this.handler;
                String referrer = this.referrerClient.getInstallReferrer().getInstallReferrer();
                DeepLinkHandler.handleInstallReferrer(deepLinkHandler, referrer, this.handler.appContext);
            } catch (Throwable e) {
                Logger2.logError("InstallReferrerReceiver", e);
            }
        }
        this.referrerClient.endConnection();
    }
}
