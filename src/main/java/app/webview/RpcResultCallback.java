/*
 * Turns a quoted string result from a web view into a success or a failure for another
 * ValueCallback.
 */
package app.webview;

import android.webkit.ValueCallback;

import com.spotxchange.v4.exceptions.SPXRpcException;

/***
 * Delegate for the original callback to remove quotes for onReceivedValue.
 */
public class RpcResultCallback implements ValueCallback {

    public final ValueCallback delegate;

    public RpcResultCallback(WebViewHolder holder, ValueCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceiveValue(Object value) {
        String response = ((String) value);
        // Strips one leading and one trailing double quote. A quoted SUCCESS becomes SUCCESS, and
        // the delegate gets null. A quoted FAIL gives an SPXRpcException whose cause carries the
        // message FAIL.
        response = response.replaceFirst("^\"", "").replaceFirst("\"$", "");
        if (response != null && response.equals("SUCCESS")) {
            delegate.onReceiveValue(null);
        } else {
            Throwable cause = (response != null ? new Throwable(response) : null);
            delegate.onReceiveValue(new SPXRpcException(cause));
        }
    }
}
