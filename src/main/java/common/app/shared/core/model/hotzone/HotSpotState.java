package common.app.shared.core.model.hotzone;

import android.Manifest;

import app.feed2.HotspotManager;
import app.sponsorship.SponsorshipInfo;
import og.PermissionUtils;

/**
 * The hot spot state as the store shows it, read from the app's HotspotManager when made: the
 * current hot spot (location), and whether to offer the banner that turns location services on.
 */
public class HotSpotState {
    public final HotspotManager manager;
    public final SponsorshipInfo location;
    /** Hot spots are supported and the app may not read the location yet. */
    public final boolean bannerEnabled;

    public HotSpotState(HotspotManager manager) {
        this.manager = manager;
        this.location = manager.currentInfo;
        this.bannerEnabled = !manager.isUnsupported() && !manager.isLocationOptedOut()
                && !PermissionUtils.hasPermission(manager.context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device is at a hot spot that gives access. */
    public boolean isConnected() {
        return location != null && location.isAvailable();
    }

    /** Asks the server for the hot spot state again. */
    public void refresh() {
        manager.refresh();
    }
}
