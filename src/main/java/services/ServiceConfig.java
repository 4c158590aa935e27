package services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.di3.AppComponent2;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The servers of the default service that are not its REST server: the image server that
 * images, logos, thumbnails and document files are read from, and the radio server. init() asks
 * the service for them; until its reply has come, the current value is null and observe() has
 * sent nothing.
 */
public final class ServiceConfig {
    private static final ServiceConfig INSTANCE = new ServiceConfig();
    private static final BehaviorSubject<ServiceConfig> SUBJECT = BehaviorSubject.create();
    private static final Value<ServiceConfig> CURRENT = new Value<>();

    /**
     * Whether the service configuration is in use; the debug settings can switch it off.
     */
    public static boolean active = true;

    public String serviceName;
    public String imageServerUrl = "";
    public String radioUrl = "";
    /**
     * The image server, under the names its readers use: an image's id is appended to it.
     */
    public String baseUrl = "";
    public String url = "";
    public String contentUrl = "";
    public String region;

    public static ServiceConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the current configuration, then each new one.
     */
    public static Observable<ServiceConfig> observe() {
        return SUBJECT;
    }

    public static Value<ServiceConfig> observable() {
        return CURRENT;
    }

    public static Value<ServiceConfig> instance() {
        return CURRENT;
    }

    public ServiceConfig getConfig() {
        return CURRENT.currentValue();
    }

    /**
     * Loads the configuration of the default service in the background. Without a default service,
     * or when the request fails, the current value stays as it is.
     */
    public void init() {
        Service service = AppComponent2.current().getStorageManager().getDefault();
        if (service == null) {
            return;
        }
        Single<ServiceConfig> request = new ServiceRequest2(service, "config").get()
                .map(json -> fromJson(service, json));
        request.subscribeOn(Schedulers.io())
                .subscribe(config -> publish(config), error -> { });
    }

    /**
     * Missing values become "". The radio URL is the radio base URL, then the lower-cased
     * provider id, then "/".
     */
    public static ServiceConfig fromJson(Service service, JsonElement json) {
        ServiceConfig config = new ServiceConfig();
        config.serviceName = service == null ? null : service.getName();
        config.imageServerUrl = stringAt(json, "config", "imageServer", "download", "url");
        config.radioUrl = stringAt(json, "config", "radio", "baseUrl")
                + stringAt(json, "config", "radio", "providerId").toLowerCase() + "/";
        config.region = stringAt(json, "config", "region");
        config.baseUrl = config.imageServerUrl;
        config.url = config.imageServerUrl;
        config.contentUrl = config.imageServerUrl;
        return config;
    }

    private static String stringAt(JsonElement json, String... path) {
        JsonElement current = json;
        for (String name : path) {
            if (current == null || !current.isJsonObject()) {
                return "";
            }
            current = ((JsonObject) current).get(name);
        }
        return current == null || !current.isJsonPrimitive() ? "" : current.getAsString();
    }

    public static void publish(ServiceConfig config) {
        CURRENT.set(config);
        SUBJECT.onNext(config);
    }

    /**
     * The latest value, read from any thread.
     */
    public static final class Value<T> {
        private volatile T value;

        public T currentValue() {
            return value;
        }

        public T getValue() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }
}
