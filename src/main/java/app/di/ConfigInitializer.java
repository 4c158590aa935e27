/*
 * Adjusts the loaded AppConfig in place. applyRemoteAdFlag copies one remote key into the ad
 * flags. applyDisplayFlags resolves display switches that depend on the purchase, the device and
 * the simple-layout mode. Both methods write into shared configuration objects, so code reading
 * those objects sees the new values only after these calls.
 */
package app.di;

import android.content.Context;

import utils.ViewConstants;

import java.util.Map;

import com.google.android.gms.common.GoogleApiAvailability;
import nn.Intrinsics;

public final class ConfigInitializer {
    public final AppConfig appConfiguration;
    public final Context context;
    public final RemoteConfigRepo repo;

    public ConfigInitializer(Context context, AppConfig appConfiguration, RemoteConfigRepo repo) {
        Intrinsics.e(context, "context");
        Intrinsics.e(appConfiguration, "appConfiguration");
        Intrinsics.e(repo, "repo");
        this.context = context;
        this.appConfiguration = appConfiguration;
        this.repo = repo;
    }

    public final void applyRemoteAdFlag(AppConfig.AdFlags flags, Map<String, String> map) {
        // A missing key keeps the current flag, and the current flag is also passed to
        // ViewConstants.parseBoolean as its fallback.
        String str = map.get("advertisement_display_enabled");
        if (str != null) {
            flags.advertisementDisplayEnabled = ViewConstants.parseBoolean(str, flags.advertisementDisplayEnabled);
        }
    }

    public final void applyDisplayFlags() {
        AppConfig appConfig = this.appConfiguration;
        if (appConfig.purchase.adFree) {
            appConfig.adSettings.enabled = false;
        }
        AppConfig.DisplaySettings displaySettings = appConfig.displaySettings;
        // isGooglePlayServicesAvailable returns ConnectionResult.SUCCESS (0) when Play services
        // are usable; any other result turns the check off.
        if (displaySettings.playServicesCheck && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) != 0) {
            displaySettings.playServicesCheck = false;
        }
        // Simple layout overrides the config: tablet layout is forced, full screen, title and
        // toolbar are turned off, and features are disabled.
        if (appConfig.simpleLayout.enabled) {
            displaySettings.tabletLayout = true;
            displaySettings.fullScreen = false;
            displaySettings.showTitle = false;
            displaySettings.showToolbar = false;
            appConfig.features.enabled = false;
        }
    }
}
