/*
 * Resyncs the listener's checkbox from the manager: checked only when location is not opted out
 * and hotspots are allowed.
 */
package com.evsanor.dravino.android.settings;

public class LocationRefreshTask implements Runnable {
    public final HotspotLocationListener listener;

    public LocationRefreshTask(HotspotLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.preference.setChecked(!listener.hotspotManager.isLocationOptedOut() && listener.hotspotManager.isHotspotAllowed());
    }
}
