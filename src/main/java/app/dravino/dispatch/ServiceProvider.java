package app.dravino.dispatch;

import com.evsanor.dravino.android.core.Service;

import app.common.ServiceRegistry;
import app.di3.AppComponent2;

/**
 * Static access to the service that requests go to. The current (active, preferred) service is the
 * registry's preferred one and may be null; the default service is the registry's default.
 */
public final class ServiceProvider {

    private ServiceProvider() {
    }

    private static ServiceRegistry registry() {
        return AppComponent2.current().getStorageManager();
    }

    public static Service current() {
        return registry().getPreferred();
    }

    public static Service getCurrent() {
        return current();
    }

    public static Service getCurrentService() {
        return current();
    }

    public static Service currentService() {
        return current();
    }

    public static Service getService() {
        return current();
    }

    public static Service get() {
        return current();
    }

    public static Service getActive() {
        return current();
    }

    public static Service getActiveService() {
        return current();
    }

    public static Service activeService() {
        return current();
    }

    /** The service a request URL is built from: the current one. */
    public static Service getUrl() {
        return current();
    }

    public static Service getDefault() {
        return registry().getDefault();
    }

    public static Service getDefaultService() {
        return getDefault();
    }

    public static Service defaultService() {
        return getDefault();
    }
}
