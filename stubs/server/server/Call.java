package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in for the app's server: method, path (below services/ for the JSON
 * calls, below the prefix for files), query, headers and body; the caller is told by the
 * X-Service-Name, X-User-Name, X-Activation-Number and X-Client-Number headers.
 */
public final class Call {
    public final String method;
    /** Below services/ (JSON calls) or below the files prefix. */
    public String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    /** The {name} segments of the route. */
    public Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, List<String>> headers;
    public final String body;
    /** This server as the client reached it, e.g. http://127.0.0.1:18089/ */
    public final String host;

    Call(String method, String path, String rawQuery, Map<String, List<String>> headers, String body, String host) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.host = host;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The body as JSON; JsonNull when empty; a 400 Failure when it is not JSON. */
    public JsonElement json() {
        try {
            return JsonParser.parseString(body.isEmpty() ? "null" : body);
        } catch (RuntimeException e) {
            throw new Failure(400, "The body is not JSON: " + e.getMessage());
        }
    }

    /** The session the headers name, or null (a device not authorized here, or a wrong number). */
    public Accounts.Session caller() {
        return Accounts.find(header("X-Service-Name"), header("X-Activation-Number"));
    }

    /** The caller, or a 401 Failure. */
    public Accounts.Session requireCaller() {
        Accounts.Session session = caller();
        if (session == null) {
            throw new Failure(401, "Not authorized");
        }
        return session;
    }
}
