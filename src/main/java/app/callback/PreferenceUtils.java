/*
 * Stores one boolean preference through an editor and apply(), which writes in the background
 * without reporting success.
 */
package app.callback;

import android.content.SharedPreferences;

public final class PreferenceUtils {
    public static void setBooleanPreference(SharedPreferences pref, String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }
}
