package app.ui;

import android.content.SharedPreferences;

/**
 * Provides common utility method for working with shared preferences.
 *
 */
public final class SharedPreferencesUtils
{
    public static void putInt2(SharedPreferences statePrefs, String key, int value)
    {
        // apply() writes to disk asynchronously, while the new value is visible in memory at once.
        statePrefs.edit().putInt(key, value).apply();
    }
}
