/*
 * Hooks page loading of the bridge WebView. When the page finishes, it marks the channel ready and
 * flushes the requests that WebRpcChannel.send queued. Every link navigation becomes a ".window"
 * open event for the channel's observers instead of being loaded.
 */
package ad.bridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebViewClient extends WebViewClient {
    public final WebRpcChannel channel;

    public BridgeWebViewClient(WebRpcChannel channel) {
        super();
        this.channel = channel;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Set before flushing so that each send below goes to the handler rather than back into
        // pending while pending is being iterated.
        this.channel.pageReady = true;
        for (Iterator<RpcMessage> iterator = this.channel.pending.iterator(); iterator.hasNext(); ) {
            final RpcMessage requestMessage = iterator.next();
            this.channel.send(requestMessage);
        }
        this.channel.pending.clear();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        JSONObject clickJson = new JSONObject();
        try {
            clickJson.put("event", "open");
            clickJson.put("url", url);
            RpcMessage clickMsg = new RpcMessage(".window", clickJson);
            channel.dispatch(clickMsg, null);
        } catch (JSONException e) {
            LogUtil.logDebug(WebRpcChannel.TAG, "Failed to build clickthru JSON");
        }
        // Returning true keeps the WebView on the runtime page.
        return true;
    }
}
