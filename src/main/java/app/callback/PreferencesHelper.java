/*
 * Stores one string preference; apply() commits asynchronously and reports no failure.
 */
package app.callback;

import android.content.SharedPreferences;

public final class PreferencesHelper {
    public static void putString2(SharedPreferences obj, String key, String value) {
        obj.edit().putString(key, value).apply();
    }
}
