/*
 * Handles the Play Store install referrer broadcast. It parses the referrer as a query string and
 * saves at most one value in the SharedPreferences file named by AppConfig.productName. The value
 * is chosen in a fixed order: an affiliation string from a resource matching utm_source, then a
 * decoded jwt, then a decoded activation_device_id, then the raw referrer if it contains the deep
 * link host.
 */
package com.evsanor.dravino.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import app.di.AppConfig;
import logging.Logger;
import parsing.QueryParser;

import com.evsanor.dravino.android.china.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the install referrer action is handled, and only when it carries a "referrer"
        // extra; anything else returns with no effect.
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            if (intent.hasExtra("referrer")) {
                String installReferrer = intent.getStringExtra("referrer");
                // the referrer may carry an access token, so its value is not logged
                Logger.i("InstallReferrer", "referrer received");

                // A null or empty referrer stops here, before parsing, so nothing is stored.
                if (TextUtils.isEmpty(installReferrer)) {
                    return;
                }

                final Resources r = context.getResources();
                Map<String, String> values = QueryParser.parse(installReferrer);
                String paramVal;
                // Builds a resource name from utm_source, for example utm_source=partner looks up
                // the string "affiliation_partner"; getIdentifier returns 0 when no such resource
                // exists.
                int resId = r.getIdentifier("affiliation_" + values.get("utm_source"), "string", context.getPackageName());
                if (resId != 0) {
                    String affiliation = r.getString(resId);
                    SharedPreferences.Editor edit = context.getSharedPreferences(AppConfig.productName, Context.MODE_PRIVATE).edit();
                    edit.putString("savedAffiliation", affiliation).apply();
                } else if (values.containsKey("jwt")) {
                    try {
                        // A malformed percent escape makes decode throw IllegalArgumentException,
                        // which is caught below and leaves the stored token unchanged.
                        paramVal = URLDecoder.decode(values.get("jwt"), "UTF-8");
                        SharedPreferences.Editor edit = context.getSharedPreferences(AppConfig.productName, Context.MODE_PRIVATE).edit();
                        edit.putString("radiantAccessToken", paramVal).apply();
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (values.containsKey("activation_device_id")) {
                    try {
                        paramVal = URLDecoder.decode(values.get("activation_device_id"), "UTF-8");
                        SharedPreferences.Editor edit = context.getSharedPreferences(AppConfig.productName, Context.MODE_PRIVATE).edit();
                        edit.putString("activationDeviceId", paramVal).apply();
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (installReferrer.contains(context.getString(R.string.deeplink_host))) {
                    SharedPreferences.Editor edit = context.getSharedPreferences(AppConfig.productName, Context.MODE_PRIVATE).edit();
                    edit.putString("installDeepLink", installReferrer).apply();
                }
            }
        }
    }
}
