/*
 * Receives the outcome of a script evaluation. When it is a non-null SPXException, it dispatches
 * the original request with that error, so the RpcFuture whose request has the same id fails.
 */
package ad.bridge;

import android.webkit.ValueCallback;

import com.spotxchange.v4.exceptions.SPXException;

public class EvalCallback implements ValueCallback {
    public final WebRpcChannel channel;
    public final RpcMessage request;

    public EvalCallback(WebRpcChannel channel, RpcMessage request) {
        this.channel = channel;
        this.request = request;
    }

    @Override
    public void onReceiveValue(Object result) {
        SPXException err = (SPXException)result;
        if (err != null) {
            channel.dispatch(request, err);
        }
    }
}
