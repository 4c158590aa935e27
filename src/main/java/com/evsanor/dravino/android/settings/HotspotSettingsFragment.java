/*
 * Builds the hotspot settings entries: a hot zone checkbox that sends its new state to the server,
 * a location sharing checkbox added only when the manager has a current network, and a sponsors
 * entry that opens an email chooser. addHotspotPreferences is static and fills any
 * PreferenceGroup; onCreatePreferences uses it to fill a fresh screen. Both checkboxes share one
 * HotspotManager: after the hot zone request and a status refetch, mirovikEnabled decides whether
 * location sharing can be edited.
 */
package com.evsanor.dravino.android.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;

import app.di3.AppComponent2;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.common.AlertDialogFactory;
import app.feed2.HotspotManager;
import app.dravino.dispatch.ServiceProvider;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.util.Objects;

public class HotspotSettingsFragment extends PreferenceFragmentCompat {

    /**
     * Entries go into out in a fixed order: hot zone, then location sharing when a network exists,
     * then sponsors. The activity serves as preference context, dialog owner and chooser starter.
     */
    public static void addHotspotPreferences(final Activity activity, PreferenceGroup out) {
        // Created even when hasHotspot is false, because the hot zone callback below always calls
        // setEnabled on it; in that case it is simply never added.
        final CheckBoxPreference preferenceLocationSharing = new CheckBoxPreference(activity, null);
        final CheckBoxPreference preferenceMiroVikEnable = new CheckBoxPreference(activity, null);

        preferenceMiroVikEnable.setTitle(R.string.hot_zone);
        preferenceMiroVikEnable.setIconSpaceReserved(false);
        preferenceMiroVikEnable.setSummary(R.string.hot_zone_description);

        final HotspotManager hotspotManager = AppComponent2.current().getAnalyticsManager();
        // Read once while building; a network that appears later adds no location entry until the
        // entries are built again.
        boolean hasHotspot = hotspotManager.currentNetwork != null;

        preferenceMiroVikEnable.setChecked(hotspotManager.mirovikEnabled);
        // Returning true lets the preference keep the new value at once; a failed server request
        // below sets it back.
        preferenceMiroVikEnable.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AlertDialogFactory dialogFactory = AppComponent2.current().getAlertDialogFactory();

                // Shown before the request starts and dismissed on both the success and the error
                // path.
                final ProgressDialog progressDialog =
                        dialogFactory.createCancellableProgressDialog(activity, "", activity.getString(R.string.dlg_processing), true, true, null);

                final boolean enabled = ((Boolean) newValue);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("enabled", enabled);
                // The body holds only the picked value, for example {"enabled":true}.
                ServiceRequest2 request = new ServiceRequest2(ServiceProvider.getUrl(), "SponsorshipManager/SetMirovikStatus");
                request.setBody(jsonObject);
                // The response content is dropped and only completion matters; fetchStatus runs
                // only after the request succeeds, and only then are the view updates moved to the
                // main thread.
                request.toSingle().ignoreElement()
                        .andThen(Completable.fromAction(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                hotspotManager.fetchStatus();
                            }
                        }))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                // The location sharing entry is updated from mirovikEnabled as
                                // read at this point, not from the value the user picked.
                                progressDialog.dismiss();
                                preferenceLocationSharing.setEnabled(hotspotManager.mirovikEnabled);
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                progressDialog.dismiss();
                                // Restores the opposite of the picked value, so picking on and
                                // failing leaves the box off. setChecked from code does not call
                                // the change listener, so no second request is sent.
                                preferenceMiroVikEnable.setChecked(!enabled);
                            }
                        });
                return true;
            }
        });

        out.addPreference(preferenceMiroVikEnable);

        if (hasHotspot) {
            preferenceLocationSharing.setTitle(R.string.settings_hotspot_location);
            preferenceLocationSharing.setIconSpaceReserved(false);
            preferenceLocationSharing.setSummary(R.string.settings_hotspot_location_description);
            // Checked only when location is not opted out and hotspots are allowed;
            // LocationRefreshTask uses the same test to resync it.
            preferenceLocationSharing.setChecked(!hotspotManager.isLocationOptedOut() && hotspotManager.isHotspotAllowed());
            // Uses the same mirovikEnabled value the hot zone listener passes after its request,
            // so both places agree.
            preferenceLocationSharing.setEnabled(hotspotManager.mirovikEnabled);
            // The listener gets this checkbox so its refresh task can set it after the permission
            // request.
            preferenceLocationSharing.setOnPreferenceChangeListener(new HotspotLocationListener(hotspotManager, activity, preferenceLocationSharing));
            out.addPreference(preferenceLocationSharing);
        }

        Preference preferenceForHotspotSponsors = new Preference(activity, null);
        String email = AppComponent2.current().appContext.getString(R.string.hotspot_email);
        // For an address E the link reads <a href="mailto:E">E</a>, placed after the body text
        // with one space.
        String link = String.format("<a href=\"mailto:%s\">", email) + email + "</a>";
        String hotspotSponsorsBody = AppComponent2.current().appContext.getString(R.string.for_hotspot_sponsors_body) +
                " " + link;
        preferenceForHotspotSponsors.setTitle(R.string.for_hotspotsponsors);
        preferenceForHotspotSponsors.setIconSpaceReserved(false);
        // Html.fromHtml makes the summary show the link; opening mail is done by the click
        // listener below.
        preferenceForHotspotSponsors.setSummary(Html.fromHtml(hotspotSponsorsBody));
        preferenceForHotspotSponsors.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Any exception while building or starting the intent is printed and ignored; the
                // click still counts as handled.
                try {
                    Context context = activity;
                    Objects.requireNonNull(context);
                    Intent intent = new Intent().setAction("android.intent.action.SEND");

                    String packageKey = "androidx.core.app.EXTRA_CALLING_PACKAGE";
                    // The calling package is put under both the androidx and the older support
                    // key.
                    intent.putExtra(packageKey, context.getPackageName());

                    packageKey = "android.support.v4.app.EXTRA_CALLING_PACKAGE";
                    intent.putExtra(packageKey, context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                    // find the activity behind the context, if any
                    Activity consumerActivity = null;
                    Context c = context;
                    while (c instanceof ContextWrapper) {
                        if (c instanceof Activity) {
                            consumerActivity = (Activity) c;
                            break;
                        }
                        c = ((ContextWrapper) c).getBaseContext();
                    }
                    // Here context is the activity itself, so the loop above stops on its first
                    // pass and these extras are always added.
                    if (consumerActivity != null) {
                        ComponentName cn = consumerActivity.getComponentName();
                        String ACK_KEY = "androidx.core.app.EXTRA_CALLING_ACTIVITY";
                        intent.putExtra(ACK_KEY, cn);

                        String key = "android.support.v4.app.EXTRA_CALLING_ACTIVITY";
                        intent.putExtra(key, cn);
                    }

                    // One recipient; the message/rfc822 type asks for apps that handle email
                    // messages.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    intent.setType("message/rfc822");

                    // Drops any stream extra, clip data and read grant so the mail carries no
                    // attachment.
                    intent.setAction("android.intent.action.SEND");
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags()
                            & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Null title lets the system use its default chooser title.
                    activity.startActivity(Intent.createChooser(intent, null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        out.addPreference(preferenceForHotspotSponsors);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A new screen is created, filled and then set on each call.
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        addHotspotPreferences(getActivity(), preferenceScreen);
        setPreferenceScreen(preferenceScreen);
    }

    @Override
    public void onActivityResult(final int request_code, final int result_code, final Intent data) {
        // Only forwards the result; the permission flow reports back through LocationRefreshTask.
        super.onActivityResult(request_code, result_code, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Logged under the screen name "HotSpot" each time the fragment attaches.
        AppComponent2.current().getAnalyticsTracker().trackScreen(getActivity(), "HotSpot");
    }
}
