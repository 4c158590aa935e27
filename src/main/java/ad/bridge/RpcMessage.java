/*
 * Immutable JSON-RPC 2.0 message that is either a request (method and params) or a response
 * (result or error), with missing parts replaced by empty JSON objects so later length checks
 * never meet null. Identity, equality and hashing rest only on the id, which comes from a
 * process-wide counter unless one is given.
 */
package ad.bridge;

import java.util.Date;

import app.webview.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RpcMessage implements Comparable {
    public static final String TAG = RpcMessage.class.getSimpleName();
    /**
     * Seeded with the current time in milliseconds; nextId returns it and increments under the
     * class lock, so each call within a process yields a distinct value.
     */
    public static long lastId = (new Date()).getTime();

    public final String id;
    public final String method;
    public final JSONObject params;
    public final JSONObject result;
    public final JSONObject error;

    public RpcMessage(String method, JSONObject params) {
        this(null, method, params, null, null);
    }

    public RpcMessage(String id, String method, JSONObject param, JSONObject result, JSONObject error) {
        if (id == null || id.length() == 0)
            id = Long.toString(nextId(), 10);
        if (param == null)
            param = new JSONObject();
        if (result == null)
            result = new JSONObject();
        if (error == null)
            error = new JSONObject();
        this.id = id;
        this.method = method;
        this.params = param;
        this.result = result;
        this.error = error;
    }

    public static synchronized long nextId() {
        return lastId++;
    }

    @Override
    public int compareTo(Object o) {
        RpcMessage other = (RpcMessage)o;
        // Orders by method, then by id compared as strings, so id "10" sorts before "9".
        int diff = method.compareTo(other.method);
        if (diff == 0)
            diff = id.compareTo(other.id);
        return diff;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && id.equals(((RpcMessage)o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isResponse() {
        // A message counts as a response when it carries a non-empty result or error, or has no
        // method name.
        return result.length() > 0 || error.length() > 0 || method == null || method.length() == 0;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("jsonrpc", "2.0");
            json.put("id", id);
            if (isResponse()) {
                // A result wins over an error; a response with neither, such as one built with an
                // empty method, encodes only jsonrpc and id, like {"jsonrpc":"2.0","id":"42"}.
                if (result.length() > 0)
                    json.put("result", result);
                else if (error.length() > 0)
                    json.put("error", error);
            } else {
                json.put("method", method);
                json.put("params", params);
            }
        } catch (JSONException e) {
            LogUtil.logWithLevel(5, TAG, "Unable to encode RPC", e);
        }
        return json.toString();
    }
}
