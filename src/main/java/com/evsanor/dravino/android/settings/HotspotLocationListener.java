/*
 * Reacts to changes of the location sharing checkbox. Turning it on clears the opt-out flag and
 * asks for location permission, handing over a LocationRefreshTask that later re-reads the manager
 * into the checkbox. Turning it off only sets the opt-out flag.
 */
package com.evsanor.dravino.android.settings;

import android.app.Activity;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import app.feed2.HotspotManager;

public class HotspotLocationListener implements Preference.OnPreferenceChangeListener {
    public final HotspotManager hotspotManager;
    public final Activity activity;
    public final CheckBoxPreference preference;

    public HotspotLocationListener(HotspotManager hotspotManager, Activity activity, CheckBoxPreference preference) {
        this.hotspotManager = hotspotManager;
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;
        if (enabled) {
            hotspotManager.setLocationOptOut(false);
            hotspotManager.requestLocationPermission(activity, 22001, new LocationRefreshTask(this));
        } else {
            hotspotManager.setLocationOptOut(true);
        }
        // Returning true lets the checkbox keep the picked value; the refresh task may still
        // change it later.
        return true;
    }
}
