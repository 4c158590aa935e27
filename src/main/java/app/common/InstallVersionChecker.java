/*
 * A lazily created singleton that, when built, takes AppPreferences from the app component and
 * rewrites the stored install record when none exists or when it was written for another app
 * version.
 */
package app.common;

import android.text.TextUtils;

import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;
import app.di.AppPreferences;

public class InstallVersionChecker {
    public static volatile InstallVersionChecker instance;
    public int installedVersionCode;
    public long lastInstallTime;
    /** Activities started and not yet stopped; the first start begins a foreground session. */
    public int startedActivities;
    public long sessionStartTime;

    public AppPreferences settings;

    /**
     * Double-checked locking: the volatile field makes the instance published by one thread
     * visible as fully built to the others, and the inner check stops two threads from both
     * constructing it.
     */
    public static InstallVersionChecker getInstance() {
        if (instance == null) {
            synchronized (InstallVersionChecker.class) {
                if (instance == null) {
                    instance = new InstallVersionChecker();
                }
            }
        }
        return instance;
    }

    public InstallVersionChecker() {
        AppPreferences settings = ((AppComponentImpl2) AppComponent2.current().graph)
                .downloadCacheProvider.get();
        this.settings = settings;

        // Stored value starts with the version it was written for
        String last = settings.prefs.getString("current_version_installed_time", null);
        // A missing key or an empty string both count as no record, so a fresh one is written.
        if (TextUtils.isEmpty(last)) {
            settings.saveCurrentVersionInstalled();
        } else {
            // split takes a regex, so the bar is escaped; unescaped, it would split between every
            // character. The first part is compared with the current build version.
            String[] data = last.split("\\|");
            if (!settings.buildInfo.version.equals(data[0])) {
                settings.saveCurrentVersionInstalled();
            }
        }
    }
}
