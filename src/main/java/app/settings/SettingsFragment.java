/*
 * Builds the whole settings screen in code as one preference screen. Each category is filled by a
 * static helper of its section's fragment class, in the same order as the MenuFragment labels.
 * General and reading always appear; hotspots and for publishers appear only when access is
 * neither blocked nor limited. Information appears when it is enabled in the config, and debug
 * when InformationFragment.shown is set or debug mode is on.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.settings.HotspotSettingsFragment;

import app.di.AppConfig;
import app.di3.AppComponent2;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Passed to the reading preferences; it must be set before onCreatePreferences runs for them
     * to get it.
     */
    public ReadingSettingsFragment.ReadingSettingsListener readerSettings;

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        PreferenceCategory preferenceCategory = new PreferenceCategory(getActivity(), null);
        preferenceCategory.setTitle(R.string.general);
        // Stops the category title from reserving space for an icon.
        preferenceCategory.setIconSpaceReserved(false);
        screen.addPreference(preferenceCategory);
        GeneralSettingsFragment.addGeneralPreferences(getActivity(), preferenceCategory);
        PreferenceCategory preferenceCategory2 = new PreferenceCategory(getActivity(), null);
        preferenceCategory2.setTitle(R.string.reading);
        preferenceCategory2.setIconSpaceReserved(false);
        screen.addPreference(preferenceCategory2);
        ReadingSettingsFragment.addReadingPreferences(getActivity(), preferenceCategory2, this.readerSettings);
        AppConfig appConfig = AppComponent2.current().getAppConfiguration();
        // Example: blocked false and limited true skips hotspots; only both false adds it.
        if (!(appConfig.accessFlags.blocked || appConfig.accessFlags.limited)) {
            PreferenceCategory preferenceCategory3 = new PreferenceCategory(getActivity(), null);
            preferenceCategory3.setTitle(R.string.hotspots);
            preferenceCategory3.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory3);
            HotspotSettingsFragment.addHotspotPreferences(getActivity(), preferenceCategory3);
        }
        if (appConfig.information.enabled) {
            PreferenceCategory preferenceCategory4 = new PreferenceCategory(getActivity(), null);
            preferenceCategory4.setTitle(R.string.information);
            preferenceCategory4.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory4);
            InformationFragment.addInformationPreferences(getActivity(), preferenceCategory4);
        }
        // Shares the hotspot condition, so these two sections appear or are skipped together.
        if (!(appConfig.accessFlags.blocked || appConfig.accessFlags.limited)) {
            PreferenceCategory preferenceCategory5 = new PreferenceCategory(getActivity(), null);
            preferenceCategory5.setTitle(R.string.for_publishers);
            preferenceCategory5.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory5);
            ForPublishersFragment.addForPublishersPreference(getActivity(), preferenceCategory5);
        }
        if (InformationFragment.shown || AppComponent2.current().getBooksProvider().isDebugMode()) {
            PreferenceCategory preferenceCategory6 = new PreferenceCategory(getActivity(), null);
            preferenceCategory6.setTitle("DEBUG MODE");
            preferenceCategory6.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory6);
            DebugSettingsFragment.addDebugPreferences(getActivity(), preferenceCategory6);
        }
        // The screen is attached only after every category has been added.
        setPreferenceScreen(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports the screen to analytics with an empty title each time the fragment attaches.
        AppComponent2.current().analyticsTracker.openTitle(getActivity(), "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
