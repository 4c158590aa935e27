/*
 * Holds device and app details shared across the package: the advertising ID written by
 * AdIdFetcher, the music volume ratio, and the application context taken from the started
 * Analytics instance. AppInfo uses that context to read the package name and app label lazily.
 */
package adtracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import app.ui3.AppUtils;

public class DeviceUtil {
    public static String advertisingId = null;

    // Music stream volume as a fraction of its maximum
    public static double getVolumeRatio() {
        try {
            AudioManager audioService = (AudioManager) ActivityTracker.application.getSystemService("audio");
            int curVolume = 0;
            try {
                curVolume = ((AudioManager) ActivityTracker.application.getSystemService("audio")).getStreamVolume(3);
            } catch (Exception e) {
                AnalyticsException.log(e);
            }
            // Example: a volume of 5 out of a maximum of 15 gives about 0.33. If only the volume
            // read fails, curVolume stays 0 and the ratio is 0.0, and any other failure also
            // returns 0.0.
            return ((double) curVolume) / ((double) audioService.getStreamMaxVolume(3));
        } catch (Exception e2) {
            AnalyticsException.log(e2);
            return 0.0d;
        }
    }

    public static Context getAppContext() {
        // Throws if start never stored appContext, and returns null once the weak reference has
        // been cleared.
        return ((Analytics) TrackerInitializer.getInstance()).appContext.get();
    }

    public static class AppInfo {
        public String appName;
        public boolean loaded;
        public String packageName;

        public AppInfo() {
            this.loaded = false;
            this.appName = "_unknown_";
            this.packageName = "_unknown_";
        }

        /**
         * Loads on first use; while loading keeps failing, each call retries and returns the
         * "_unknown_" placeholder.
         */
        public String getPackageName() {
            if (this.loaded) {
                return this.packageName;
            }
            loadAppInfo();
            return this.packageName;
        }

        public final void loadAppInfo() {
            try {
                Context context = DeviceUtil.getAppContext();
                if (context != null) {
                    PackageManager packageManager = context.getPackageManager();
                    this.packageName = context.getPackageName();
                    this.appName = packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
                    this.loaded = true;
                    return;
                }
                AppUtils.logPrintln(3, "Util", this, "Can't get app name, appContext is null.");
            } catch (Exception e) {
                AnalyticsException.log(e);
            }
        }
    }
}
