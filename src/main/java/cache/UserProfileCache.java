package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.request.PushRequest;
import app.request.RequestResult;

/**
 * Keeps the last successful get-user-profile answer per request (service, command and body), so
 * UserProfileRepository can map it again without asking the server.
 */
public class UserProfileCache {
    public final Map<String, Entry> cache = new ConcurrentHashMap<>();

    public String key(PushRequest request) {
        return request.service.serviceName + "|" + request.type + "|" + request.body;
    }

    public static final class Entry {
        public final RequestResult response;
        /** Time in ms after which the entry is stale; zero or less never expires. */
        public final long expiresAt;

        public Entry(RequestResult response, long expiresAt) {
            this.response = response;
            this.expiresAt = expiresAt;
        }
    }
}
