/*
 * Parses a JSON configuration string into tracking settings. The sa value turns tracking on when
 * it is "on" or matches one of two fixed keys, unless the device's SDK level appears in the ob
 * list or the app's package appears in the ap list. The in value sets the interval, and a listing
 * in al marks the running Analytics as allowlisted. A null string keeps the defaults, and a parse
 * error resets enabled, keyMatched and interval.
 */
package adtracking;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    public boolean enabled = false;
    /**
     * This default is used when in is absent, out of range or the JSON fails to parse.
     */
    public int interval = 200;
    public boolean secondKeyMatched = false;
    public boolean keyMatched = false;

    public RemoteConfig(String configJson) {
        if (configJson != null) {
            try {
                JSONObject json = new JSONObject(configJson);
                String mData = json.getString("sa");
                boolean isFirstKey = mData.equals("0a5eb0fe4bffe634999ed1eba806a5f7a82dba22");
                boolean isSecondKey = mData.equals("8f1d08a2d6496191a5ebae8f0590f513e2619489");
                if (mData.equals("on") || isFirstKey || isSecondKey) {
                    boolean isOsBlocked = false;
                    try {
                        if (json.has("ob")) {
                            JSONArray blockedOs = json.getJSONArray("ob");
                            int len = blockedOs.length();
                            int i = 0;
                            while (true) {
                                if (i >= len) {
                                    break;
                                } else if (blockedOs.getInt(i) == Build.VERSION.SDK_INT) {
                                    isOsBlocked = true;
                                    break;
                                } else {
                                    i++;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An unreadable OS list counts as blocked
                        isOsBlocked = true;
                    }
                    if (!isOsBlocked && !(isAppListed(json, "ap"))) {
                        this.enabled = true;
                        // keyMatched ends up true for either key, while secondKeyMatched is true
                        // only for the second key.
                        this.keyMatched = isFirstKey;
                        this.secondKeyMatched = isSecondKey;
                        if (isSecondKey) {
                            this.keyMatched = true;
                        }
                    }
                }
                // The interval is read whether or not tracking was enabled; values outside 100 to
                // 1000, such as 50 or 1500, leave the current interval unchanged.
                if (json.has("in")) {
                    int confInterval = json.getInt("in");
                    if (confInterval >= 100 && confInterval <= 1000) {
                        this.interval = confInterval;
                    }
                }
                if (isAppListed(json, "al")) {
                    ((Analytics) TrackerInitializer.getInstance()).appAllowlisted = true;
                }
            } catch (Exception e) {
                this.enabled = false;
                this.keyMatched = false;
                this.interval = 200;
                AnalyticsException.log(e);
            }
        }
    }

    // Whether this app's package name is in the JSON array stored under the given key
    private boolean isAppListed(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                // The package name comes from the started Analytics context, so matching depends
                // on Analytics having been started with a live context.
                DeviceUtil.AppInfo appInfo = new DeviceUtil.AppInfo();
                JSONArray packageList = json.getJSONArray(key);
                int len = packageList.length();
                for (int i = 0; i < len; i++) {
                    if (packageList.getString(i).contentEquals(appInfo.getPackageName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            AnalyticsException.log(e);
        }
        return false;
    }
}
