/*
 * Builds one preference that tells publishers how to get in touch, with a mailto link in its HTML
 * summary; a click opens an email chooser addressed to the publishing address. The static builder
 * works on any preference group, and the fragment uses it to fill its own screen. On attach, the
 * fragment reports itself to analytics as the ForPublisher screen.
 */
package app.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent;

public class ForPublishersFragment extends PreferenceFragmentCompat {
    public static void addForPublishersPreference(FragmentActivity activity, PreferenceGroup group) {
        Preference preference = new Preference(activity, null);
        String email = AppComponent.current().appContext.getString(R.string.publishing_email);
        // For an address E, the link is an anchor with href mailto:E whose visible text is E. The
        // body format receives the app name first and this link second.
        String link = String.format("<a href=\"mailto:%s\">", email) + email + "</a>";
        String body = AppComponent.current().appContext.getString(R.string.for_publishers_body,
                AppComponent.current().appContext.getString(R.string.app_name), link);
        preference.setIconSpaceReserved(false);
        // Html.fromHtml turns the anchor into a styled link inside the summary text.
        preference.setSummary(Html.fromHtml(body));
        preference.setOnPreferenceClickListener(clicked -> {
            try {
                Context context = activity;
                Intent intent = new Intent().setAction("android.intent.action.SEND");
                // The calling package is stored under both the androidx key and the older
                // support-library key, so either reader finds it.
                intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                intent.addFlags(524288);

                // Find the activity hosting this context
                Context current = context;
                Activity host;
                // Walks base contexts until it finds an Activity or reaches a context that is not
                // a ContextWrapper. The FragmentActivity passed in is itself an Activity, so the
                // first pass already returns it.
                while (true) {
                    if (!(current instanceof ContextWrapper)) {
                        host = null;
                        break;
                    }
                    if (current instanceof Activity) {
                        host = (Activity) current;
                        break;
                    }
                    current = ((ContextWrapper) current).getBaseContext();
                }
                if (host != null) {
                    ComponentName componentName = host.getComponentName();
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                }
                intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
                // The message/rfc822 type aims the chooser at email apps. Removing the stream
                // extra and the clip data drops any attachment, and the lowest flag bit is
                // cleared.
                intent.setType("message/rfc822");
                intent.setAction("android.intent.action.SEND");
                intent.removeExtra("android.intent.extra.STREAM");
                intent.setClipData(null);
                intent.setFlags(intent.getFlags() & ~1);
                context.startActivity(Intent.createChooser(intent, null));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
        group.addPreference(preference);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this.getActivity());
        addForPublishersPreference(this.getActivity(), root);
        this.setPreferenceScreen(root);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        AppComponent.current().analyticsTracker.trackScreen(this.getActivity(), "ForPublisher");
    }
}
