/*
 * Handles proximity alerts for geofenced hotspots, reading the entering flag, hotspot id,
 * coordinates and radius from the intent extras. Missing numbers default to zero, and a missing
 * flag counts as leaving. If no app component exists yet, one is built before the hotspot manager
 * is used.
 */
package com.evsanor.dravino.android.hotspots.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import app.feed2.HotspotManager;

import logging.Logger;

import app.di3.AppComponent2;
import di.AppComponent;

import threading.MainThreadHandler;

public class ProximityAlertBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);
        String id = intent.getStringExtra("_id");
        double lng = intent.getDoubleExtra("_lng", 0);
        double lat = intent.getDoubleExtra("_lat", 0);
        long rad = intent.getLongExtra("_rad", 0);

        Logger.log("HOTZONECONTOLER", "ProximityAlertBroadcastReceiver  onReceive entering=" + entering + " to " + id);

        if (AppComponent.current() == null) {
            AppComponent2.getOrCreate(context);
        }

        // On entry the work waits 10,000 ms on the main-thread handler. It then logs the geofence
        // event through geoFenceClient when both an id and a client are present, and otherwise
        // falls back to onWifiConnected(null).
        if (entering) {
            MainThreadHandler.get()
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    HotspotManager analyticsManager = AppComponent.current().getAnalyticsManager();
                                    if (id != null && analyticsManager.geoFenceClient != null)
                                        analyticsManager.geoFenceClient.logEvent(id, lat, lng, rad);
                                    else
                                        analyticsManager.onWifiConnected(null);

                                }
                            }, 10000);

        } else {
            // On exit the stored geofence id is cleared first, so onWifiConnected(null) runs with
            // geoFenceId already null.
            HotspotManager analyticsManager = AppComponent.current().getAnalyticsManager();
            analyticsManager.geoFenceId = null;
            analyticsManager.onWifiConnected(null);
        }
    }
}
