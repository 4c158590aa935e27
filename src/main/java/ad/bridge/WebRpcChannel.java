/*
 * Bridges RpcMessages to a JavaScript runtime page loaded in a WebView. Outgoing requests are
 * queued in pending until BridgeWebViewClient reports the page loaded, then posted to the handler,
 * which serializes each message and evaluates it in the page; a failure of that evaluation comes
 * back through EvalCallback. Incoming messages arrive through the JavascriptInterface objects, are
 * parsed into RpcMessages and posted to the same handler, which dispatches them to observers, so
 * both directions run on the handler's thread.
 */
package ad.bridge;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.webview.ConsoleLogChromeClient;
import app.webview.LogUtil;
import app.webview.RpcResultCallback;
import app.webview.WebViewHolder;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import spotx.ads.AdContext;
import ads.AdEnvironment;

public class WebRpcChannel extends RpcChannel implements Handler.Callback {
    public static final String TAG = WebRpcChannel.class.getSimpleName();

    /**
     * Distinct what codes that tell handleMessage which direction a message travels.
     */
    private static final int JS_BRIDGE_INCOMING = 0xf00d;
    private static final int JS_BRIDGE_OUTGOING = 0xfeed;

    public final Handler handler;
    public WebViewHolder scriptRunner;
    public final WebView webView;

    public String userAgent;
    public boolean pageReady = false;
    public final ArrayDeque<RpcMessage> pending = new ArrayDeque<>();

    public WebRpcChannel(AdEnvironment env) {
        super();
        webView = new WebView(((AdContext) env).activity);
        webView.setWebChromeClient(new ConsoleLogChromeClient(TAG));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkLoads(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new BridgeWebViewClient(this));
        webView.resumeTimers();

        HashMap<String, String> requestHeaders = new HashMap<>();
        String baseUrl = "https://cdn.example/mobile/sdk/v4/native/SPXWebViewRuntime.html";
        webView.loadUrl(baseUrl, requestHeaders);
        scriptRunner = new WebViewHolder(webView);

        webView.addJavascriptInterface(new JsMessageBridge(), "SpotXPostMessage");
        webView.addJavascriptInterface(new JsLogBridge(), "SpotXLog");
        userAgent = settings.getUserAgentString();
        // Bound to the looper of the thread running the constructor, which therefore must have
        // one; all evaluation and dispatch happen on that thread.
        handler = new Handler(this);
    }

    @Override
    public void send(RpcMessage request) {
        if (!pageReady) {
            pending.add(request);
        } else {
            Message msg = handler.obtainMessage(JS_BRIDGE_OUTGOING, request);
            msg.sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case JS_BRIDGE_INCOMING:
                final RpcMessage response = (RpcMessage) msg.obj;
                dispatch(response, null);
                break;
            case JS_BRIDGE_OUTGOING:
                final RpcMessage request = (RpcMessage) msg.obj;
                // Escape for the single-quoted JavaScript string literal
                String stringForm = request.toString().replace("\\", "\\\\").replace("'", "\\'");
                String execString = String.format(Locale.US, "window.SpotXProxy.bridge.onMessage('%s');", stringForm);
                WebViewHolder runner = scriptRunner;
                EvalCallback callback = new EvalCallback(this, request);
                // The wrapper returns the exception message if the page handler throws and
                // 'SUCCESS' otherwise.
                runner.webView.evaluateJavascript(android.support.v4.media.d_2.a("(function(){ try { ", execString,
                        " } catch(e) { return e.message;} return 'SUCCESS'; })()"), new RpcResultCallback(runner, callback));
                break;
        }
        return true;
    }

    public class JsLogBridge {
        @JavascriptInterface
        public void postMessage(String msg) {
            LogUtil.logDebug(TAG, msg);
        }
    }

    public class JsMessageBridge {
        @JavascriptInterface
        public void postMessage(String msgStr) {
            RpcMessage msg = null;
            try {
                JSONObject msgJson = new JSONObject(msgStr);
                if (msgJson.length() > 0) {
                    // A message without an id gets a fresh one from the shared counter, so it
                    // cannot match any waiting RpcFuture.
                    String id = msgJson.has("id") ? msgJson.getString("id") : Long.toString(RpcMessage.nextId(), 10);

                    String method = msgJson.optString("method");
                    JSONObject params = msgJson.optJSONObject("params");
                    JSONObject result = msgJson.optJSONObject("result");
                    JSONObject error = msgJson.optJSONObject("error");
                    msg = new RpcMessage(id, method, params, result, error);
                }
            } catch (Exception e) {
                LogUtil.logWithLevel(5, RpcMessage.TAG, "Unable to parse RPC", e);
            }
            // Empty or unparsable input still posts a message with a null obj; dispatch passes it
            // on and RpcFuture observers ignore it.
            Message outMsg = handler.obtainMessage(JS_BRIDGE_INCOMING);
            outMsg.obj = msg;
            handler.sendMessage(outMsg);
        }
    }
}
