// Stand-in for the SpotX SDK's beacon request (renamed): fetches the beacon URL once and drops the reply.
package spotx.ads;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.webview.LogUtil;

public final class RequestBeacon implements Runnable {
    public final AdSession session;
    public final String url;

    public RequestBeacon(AdSession session, String url) {
        this.session = session;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.getResponseCode();
        } catch (IOException e) {
            LogUtil.logWarning(AdSession.logTag, "Beacon failed: " + url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
