// Stand-in for the SpotX SDK's click-through step (renamed): opens the URL in the browser from the session's activity.
package spotx.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.webview.LogUtil;

public final class OpenUrlTask implements Runnable {
    public final AdSession session;
    public final String url;

    public OpenUrlTask(AdSession session, String url) {
        this.session = session;
        this.url = url;
    }

    @Override
    public void run() {
        if (session.environment == null) {
            return;
        }
        try {
            ((AdContext) session.environment).activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.logWarning(AdSession.logTag, "No activity opens " + url);
        }
    }
}
