/*
 * Stores what the install referrer string carries in the app's shared preferences, writing at most
 * one value per referrer. The referrer is parsed as a query string and checked in order. First
 * comes an affiliation string resource named after utm_source, then a jwt access token, then an
 * activation_device_id, and last the whole referrer if it contains the deep-link host. PrefsHolder
 * opens the preferences once per handler, and every write goes through it.
 */
package deeplink;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import kotlin.text.StringsKt;

import app.di.AppConfig;

import com.evsanor.dravino.android.china.R;

import parsing.QueryParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import logging.Logger2;

public final class DeepLinkHandler {
    public final Context appContext;
    public final PrefsHolder prefs;

    public DeepLinkHandler(Context appContext) {
        this.appContext = appContext;
        this.prefs = new PrefsHolder(appContext);
    }

    public static void handleInstallReferrer(DeepLinkHandler handler, String installReferrer, Context context) {
        String str = installReferrer;
        // The referrer may carry an access token, so its value is not logged.
        Logger2.log("DeepLink", "InstallReferrer received");
        // isEmpty covers both null and zero length; either way nothing is stored.
        if (!TextUtils.isEmpty(str)) {
            Resources resources = context.getResources();
            HashMap<String, String> params = (HashMap) QueryParser.parse(installReferrer);
            // With no utm_source the map gives null and the name becomes affiliation_null.
            // getIdentifier returns 0 when no such string exists, which sends control to the other
            // checks.
            int identifier = resources.getIdentifier("affiliation_" + params.get("utm_source"), "string", context.getPackageName());
            if (identifier != 0) {
                String affiliation = resources.getString(identifier);
                SharedPreferences sharedPreferences = handler.prefs.sharedPreferences;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("savedAffiliation", affiliation);
                editor.apply();
            } else {
                String host;
                // jwt wins over activation_device_id, and each of them returns without the
                // deep-link host check.
                if (params.containsKey("jwt")) {
                    try {
                        // UTF-8 is always supported, so the catch is not expected to run.
                        String accessToken = URLDecoder.decode(params.get("jwt"), "UTF-8");
                        SharedPreferences sharedPreferences = handler.prefs.sharedPreferences;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("radiantAccessToken", accessToken);
                        editor.apply();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (params.containsKey("activation_device_id")) {
                    try {
                        String deviceId = URLDecoder.decode(params.get("activation_device_id"), "UTF-8");
                        SharedPreferences sharedPreferences = handler.prefs.sharedPreferences;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("activationDeviceId", deviceId);
                        editor.apply();
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    return;
                } else {
                    host = context.getString(R.string.deeplink_host);
                    // The match is case-sensitive, and the full referrer is stored, not just the
                    // host.
                    if (StringsKt.contains(installReferrer, host, false)) {
                        SharedPreferences sharedPreferences = handler.prefs.sharedPreferences;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("installDeepLink", installReferrer);
                        editor.apply();
                    }
                }
            }
        }
    }

    public final class PrefsHolder {
        public final SharedPreferences sharedPreferences;

        public PrefsHolder(Context context) {
            // Mode 0 is MODE_PRIVATE; readers of these keys must open the same file name.
            this.sharedPreferences = context.getSharedPreferences(AppConfig.productName, 0);
        }
    }
}
