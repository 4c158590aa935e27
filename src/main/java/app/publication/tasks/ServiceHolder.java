package app.publication.tasks;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.google.gson.JsonElement;

import app.dravino.dispatch.ServiceProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import services.ServiceConfig;

/**
 * The image server of each service: the server that thumbnails, covers, page images and logos are
 * read from. It comes from the service's "config" reply (services.ServiceConfig) and is kept per
 * service once loaded; until then getValue() is null.
 */
public final class ServiceHolder {

    public static final ServiceHolder INSTANCE = new ServiceHolder(null);

    /** The endpoint last picked from a service list (ResponseMapper mode 11). */
    public static final AtomicReference<String> currentEndpoint = new AtomicReference<>();

    private static final Map<Long, ServiceHolder> holders = new ConcurrentHashMap<>();

    public final Service service;
    private volatile String imageServerUrl;

    private ServiceHolder(Service service) {
        this.service = service;
    }

    public static ServiceHolder forService(final Service service) {
        return holders.computeIfAbsent(service.serviceId, id -> new ServiceHolder(service));
    }

    public static ServiceHolder from(Service service) {
        return forService(service);
    }

    public static ServiceHolder of(Service service) {
        return forService(service);
    }

    /** The image server URL, or null while it is not known yet. */
    public String getValue() {
        String url = imageServerUrl;
        if (url == null) {
            // The default service's config is loaded at start; reuse it for that service.
            ServiceConfig config = ServiceConfig.instance().currentValue();
            if (config != null && service != null && TextUtils.equals(config.serviceName, service.getName())
                    && !TextUtils.isEmpty(config.imageServerUrl)) {
                url = imageServerUrl = config.imageServerUrl;
            }
        }
        return url;
    }

    public String getUrl() {
        return getValue();
    }

    public String get() {
        return getValue();
    }

    /** The image server URL again: the home feed's newspapers take it as their thumbnail prefix. */
    public String getTitle() {
        return getValue();
    }

    /** Asks the service for its config again and keeps its image server; blocks. */
    public void sync() {
        imageServerUrl = requestImageServer(service).blockingGet();
    }

    /** The image server URL, loaded from the service when not known; "" when it cannot be had. */
    public static Single<String> getThumbnailUrl(final Service service) {
        final ServiceHolder holder = forService(service);
        String known = holder.getValue();
        Single<String> single = known != null ? Single.just(known)
                : requestImageServer(service).doOnSuccess(url -> holder.imageServerUrl = url).onErrorReturnItem("");
        return Singles.of(single);
    }

    public static Single<String> getBaseUrl(Service service) {
        return getThumbnailUrl(service);
    }

    public static Single<String> load(Service service) {
        return getThumbnailUrl(service);
    }

    public static Single<String> observeService(Service service) {
        return getThumbnailUrl(service);
    }

    /**
     * The whole config reply of the current service (BookLibraryCoordinator keeps it and hands its
     * analyticsEvents to ConfigLoader).
     */
    public static Single<JsonElement> getInstance() {
        return Singles.of(new ServiceRequest2(ServiceProvider.current(), "config").get());
    }

    /** The service's name; "" while there is no current service (My Library lists without one). */
    public static Single<String> getServiceName(Service service) {
        return Singles.of(Single.just(service != null ? service.getName() : ""));
    }

    public static Single<String> getServiceTitle(Service service) {
        return Singles.of(Single.just(service.getDisplayName()));
    }

    private static Single<String> requestImageServer(final Service service) {
        return new ServiceRequest2(service, "config").get()
                .map(json -> ServiceConfig.fromJson(service, json).imageServerUrl);
    }
}
