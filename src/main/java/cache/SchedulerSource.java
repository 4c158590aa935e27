package cache;

import com.evsanor.dravino.android.core.Service;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

/**
 * Caches one subscriptions request per service, keyed by the service's name, so later callers
 * share it until it fails or the service goes away.
 */
public class SchedulerSource {
    public final Map<String, Single> cache = new HashMap<>();

    public String key(Service service) {
        return service.getName();
    }

    public void remove(Service service) {
        cache.remove(key(service));
    }

    /** Drops what is cached for a service that left the registry. */
    public void clearService(Service service) {
        remove(service);
    }
}
