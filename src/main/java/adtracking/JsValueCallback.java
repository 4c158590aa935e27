package adtracking;

import android.util.Log;
import android.webkit.ValueCallback;

import app.ui3.AppUtils;

public class JsValueCallback implements ValueCallback {

    public final JavaScriptBridge bridge;

    @Override
    public void onReceiveValue(Object value) {

        // Cast throws if the value is not a String.
        String response = (String) value;

        /*
         * Responses expected from the Javascript: "true" when the ad was found,
         * "null" or "false" when it was not.
         */

        // Ad not found.
        if (response == null || response.equalsIgnoreCase("null") || response.equalsIgnoreCase("false")) {
            // Logs Java null and the text "null" differently.
            AppUtils.logPrintln(Log.DEBUG, "JavaScriptBridge", bridge, "Received value is:"+(response != null ? "(String)"+response : "null"));

            // Give up once the check limit is reached, then count this check.
            if (bridge.checkCount >= 150) {
                // Fires on every failed check while the count is 150 or more, starting with the
                // 151st consecutive failure.
                bridge.onDetectionTimeout();
            }
            bridge.checkCount++;
        } else if (response.equalsIgnoreCase("true")) {

            // Only notify when earlier checks had failed.
            if (bridge.checkCount != 0) {
                AppUtils.logPrintln(Log.DEBUG, "JavaScriptBridge", bridge, "Javascript has found ad");

                bridge.onAdFound();
            }

            // Lastly, reset the check count to zero again.
            bridge.checkCount = 0;
        } else {
            // Unexpected value.
            AppUtils.logPrintln(Log.DEBUG, "JavaScriptBridge", bridge, "Received unusual value from Javascript:"+response);
        }

    }

    public JsValueCallback(JavaScriptBridge bridge) { this.bridge = bridge; }
}
