/*
 * Builds the Information settings screen in code: the fragment creates an empty preference screen,
 * fills it through the static addInformationPreferences, and logs a screen view on attach. Four
 * rows are always added: feedback, version, terms and privacy policy. Each row hands its click to
 * a listener. Three of them use SettingsActionListener with the action codes 4, 3 and 5, and the
 * version row uses DispatchingCallback.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.di3.AppComponent;
import app.payment.DispatchingCallback;

import com.evsanor.dravino.android.china.R;

import java.util.ArrayList;

public class InformationFragment extends PreferenceFragmentCompat {

    public static boolean shown;

    public InformationFragment() {
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addInformationPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppComponent.current().analyticsTracker.logSettingsScreen(getActivity(), "Information");
    }

    public static void addInformationPreferences(final FragmentActivity activity, PreferenceGroup top) {
        // A raw, empty list that is passed only to the version row's callback below.
        ArrayList list = new ArrayList();

        // Contact support
        Preference feedback = new Preference(activity, null);
        feedback.setTitle(R.string.pref_feedback);
        feedback.setIconSpaceReserved(false);
        feedback.setSummary(R.string.pref_feedback_summary);
        // Action code 4 is passed to SettingsActionListener for the support row; terms and privacy
        // use 3 and 5.
        feedback.setOnPreferenceClickListener(new SettingsActionListener(activity, 4));
        top.addPreference(feedback);

        // Version
        Preference version = new Preference(activity, null);
        version.setTitle(R.string.pref_version);

        String verStr = AppComponent.current().appSettings.version;
        String appName = AppComponent.current().appContext.getString(R.string.app_name);

        // The version caption is formatted with the app name first and the version string second.
        version.setSummary(AppComponent.current().appContext.getString(R.string.pref_version_caption, appName, verStr));
        version.setIconSpaceReserved(false);
        // Receives the empty list created above along with the activity.
        version.setOnPreferenceClickListener(new DispatchingCallback(list, activity));
        top.addPreference(version);

        // Terms
        Preference terms = new Preference(activity, null);
        terms.setTitle(R.string.terms_of_use);
        terms.setIconSpaceReserved(false);
        terms.setOnPreferenceClickListener(new SettingsActionListener(activity, 3));
        top.addPreference(terms);

        Preference privPol = new Preference(activity, null);
        privPol.setTitle(R.string.privacy_policy);
        privPol.setIconSpaceReserved(false);
        privPol.setOnPreferenceClickListener(new SettingsActionListener(activity, 5));
        top.addPreference(privPol);
    }
}
