// Stand-in for the SpotX SDK's viewability report step (renamed): the viewability SDK is not rebuilt, so the event is only logged.
package spotx.ads;

import android.view.View;

import org.json.JSONObject;

import app.webview.LogUtil;
import model.AdEntry;

public final class AnalyticsEventTask implements Runnable {
    public final AdSession session;
    public final EventType event;
    public final JSONObject params;
    public final AdEntry entry;
    public final View adView;

    public AnalyticsEventTask(AdSession session, EventType event, JSONObject params, AdEntry entry, View adView) {
        this.session = session;
        this.event = event;
        this.params = params;
        this.entry = entry;
        this.adView = adView;
    }

    @Override
    public void run() {
        LogUtil.logVerbose(AdSession.logTag, "Analytics event " + event + " for " + entry);
    }
}
