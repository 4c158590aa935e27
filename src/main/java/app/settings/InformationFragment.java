package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.core.AppComponent;
import app.payment.DispatchingCallback;

import com.evsanor.dravino.android.china.R;

import java.util.ArrayList;

/**
 * Information screen with support, version, terms and privacy policy entries. It is built by the
 * static addInformationPreferences.
 */
public class InformationFragment extends PreferenceFragmentCompat {

    public static boolean shown;

    public InformationFragment() {
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        PreferenceScreen screen = b.a(getActivity());
        addInformationPreferences(getActivity(), screen);
        c(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppComponent.current().analyticsTracker.logSettingsScreen(getActivity(), "Information");
    }

    public static void addInformationPreferences(final FragmentActivity activity, PreferenceGroup top) {
        // This list starts empty and is handed only to the version entry's click callback.
        ArrayList list = new ArrayList();

        // Contact support
        Preference feedback = new Preference(activity, null);
        feedback.b0(R.string.pref_feedback);
        feedback.W(false);
        feedback.Z(R.string.pref_feedback_summary);
        // The int passed to SettingsActionListener selects the action. Each entry uses its own
        // code: 4 for support, 3 for terms, 5 for privacy policy.
        feedback.f_4 = new SettingsActionListener(activity, 4);
        top.f0(feedback);

        // Version
        Preference version = new Preference(activity, null);
        version.b0(R.string.pref_version);

        String verStr = AppComponent.current().appSettings.version;
        String appName = AppComponent.current().appContext.getString(R.string.app_name);

        // pref_version_caption takes two format arguments, app name then version, in that order.
        version.a0(AppComponent.current().appContext.getString(R.string.pref_version_caption, appName, verStr));
        version.W(false);
        version.f_4 = new DispatchingCallback(list, activity);
        top.f0(version);

        // Terms
        Preference terms = new Preference(activity, null);
        terms.b0(R.string.terms_of_use);
        terms.W(false);
        terms.f_4 = new SettingsActionListener(activity, 3);
        top.f0(terms);

        Preference privPol = new Preference(activity, null);
        privPol.b0(R.string.privacy_policy);
        privPol.W(false);
        privPol.f_4 = new SettingsActionListener(activity, 5);
        top.f0(privPol);
    }
}
