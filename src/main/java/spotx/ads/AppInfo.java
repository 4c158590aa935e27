package spotx.ads;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Collects the host app's package name, application info and package info from the activity's
 * PackageManager for use in ad requests and logs. It also supplies a per-install unique ID kept in
 * the context's preferences.
 */
public class AppInfo {

    public String packageName;
    public ApplicationInfo applicationInfo;
    public PackageInfo packageInfo;
    public AdEnvironment context;

    /**
     * Class Constructor
     *
     * @param context The environment that provides the activity
     */
    public AppInfo(AdEnvironment context) {
        // Set before the try so packageName is "" rather than null if the PackageManager lookup
        // fails.
        this.packageName = "";
        this.context = context;

        try {
            final PackageManager pm = ((AdContext) this.context).activity.getPackageManager();
            this.packageName = ((AdContext) this.context).activity.getPackageName();
            this.applicationInfo = pm.getApplicationInfo(packageName, 0);
            this.packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /** Returns the application display name */
    public String getAppName() {
        final PackageManager pm = ((AdContext) context).activity.getPackageManager();
        return pm.getApplicationLabel(applicationInfo).toString();
    }

    /** Returns the stored unique identifier, creating and storing one if needed */
    public String getUid() {
        // Reads the preferences when called, so it works only once AdContext has assigned them;
        // AdContext builds AppInfo before it sets its preferences.
        String uid = ((AdContext) context).preferences.getString("app_info.uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            final SharedPreferences.Editor editor = ((AdContext) context).preferences.edit();
            editor.putString("app_info.uid", uid);
            editor.apply();
        }
        return uid;
    }

    /**
     * Returns a string representation of the application information
     */
    @Override
    public String toString() {
        return new StringBuilder()
            .append("AppInfo: \n")
            .append("          appPkg: ").append(packageName).append("\n")
            .append("         appName: ").append(getAppName()).append("\n")
            .append("  appVersionName: ").append(packageInfo.versionName).append("\n")
            .toString();
    }
}
