/*
 * Provider that AppComponent creates twice, once per kind, to supply either a ReadingSession or
 * the ServiceRegistry. Both branches take their parts from AppComponent2.current() on every call
 * to get, so neither result is cached here.
 */
package app.inject;

import app.common.ServiceRegistry;
import network.NetworkModule;
import app.di3.AppComponent2;
import readingstats.ReadingMapSession;

import nn.h_2;

import reading.map.ReadingSession;

import java.util.Objects;

public final class ServiceProvider implements javax.inject.Provider {

    public final int kind;

    public final NetworkModule component;

    /**
     * Both branches store the same module, so kind alone decides what get returns.
     */
    public ServiceProvider(final NetworkModule component, final int kind) {

        switch (this.kind = kind) {
            case 1:
                this.component = component;
                break;
            default:
                this.component = component;
        }
    }

    @Override
    public Object get() {
        // Kind 0 builds a new ReadingSession on each call; every other kind returns the registry.
        // Both throw NullPointerException if the module passed in was null.
        switch (kind) {
            case 0:
                Objects.requireNonNull(component);
                return new ReadingSession(ReadingMapSession.create(2), AppComponent2.current().getPushManager());
            default:
                Objects.requireNonNull(component);
                ServiceRegistry serviceRegistry = AppComponent2.current().getDbManager();
                h_2.d(serviceRegistry, "getInstance().serviceManager");
                return serviceRegistry;
        }
    }
}
