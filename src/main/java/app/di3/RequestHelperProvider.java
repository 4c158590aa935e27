package app.di3;

import android.content.Context;
import android.net.ConnectivityManager;

import app.publication.tasks.FallbackSource;
import app.serverconfig.PushServiceClient;
import app.serverconfig.ServerConfig;
import app.ui.StateFlags;
import auth.AuthStore;
import auth.RequestConfig;
import checkout.CheckoutHandler;
import clock.DefaultClock;
import environment.EnvironmentSource;
import app.di.GeneralInfo;
import network.ConnectivityMonitor;
import reader.ReaderCache;

import java.util.Locale;

import javax.inject.Provider;

/**
 * get() builds a different object per index. Index 0 makes a PushServiceClient from context,
 * settings and server config. Any other index makes a CheckoutHandler and reads the same three
 * providers as ReaderCache, AuthStore and RequestConfig sources.
 */
public final class RequestHelperProvider implements Provider {
    // Selects which binding get() produces.
    public final int index;
    public final AppModule module;
    public final Provider<Context> contextProvider;
    public final Provider<GeneralInfo> authProvider;
    public final Provider<ServerConfig> requestProvider;

    public RequestHelperProvider(AppModule module, Provider contextProvider, Provider authProvider, Provider requestProvider, int index) {
        this.index = index;
        this.module = module;
        this.contextProvider = contextProvider;
        this.authProvider = authProvider;
        this.requestProvider = requestProvider;
    }

    /**
     * Always uses index 0, so get() yields a PushServiceClient.
     */
    public static RequestHelperProvider create(AppModule module, Provider<Context> contextProvider, Provider<GeneralInfo> authProvider, Provider<ServerConfig> requestProvider) {
        return new RequestHelperProvider(module, contextProvider, authProvider, requestProvider, 0);
    }

    /**
     * Builds a fresh CheckoutHandler on every call.
     */
    public static CheckoutHandler provideCheckoutHandler(AppModule module, ReaderCache readerCache, AuthStore authStore, RequestConfig requestConfig) {
        return new CheckoutHandler(readerCache, authStore, requestConfig);
    }

    @Override
    public Object get() {
        switch (this.index) {
            case 0: {
                Context context = this.contextProvider.get();
                GeneralInfo generalInfo = this.authProvider.get();
                ServerConfig serverConfig = this.requestProvider.get();
                // StateFlags.enabled and the ServiceLocator clientId are read on every get().
                // Behind DoubleCheck, both values are fixed by the first call.
                return new PushServiceClient(context, StateFlags.enabled.get() ? new EnvironmentSource(8) : new FallbackSource(),
                        new ConnectivityMonitor((ConnectivityManager) context.getSystemService("connectivity")), serverConfig, generalInfo,
                        AppComponent2.current().appSettings.clientId, Locale.getDefault(), context.getPackageName(), new DefaultClock());
            }
            default:
                // If these providers supply other types, the casts throw ClassCastException here,
                // at get() time rather than at construction.
                return provideCheckoutHandler(this.module, (ReaderCache) (Object) this.contextProvider.get(), (AuthStore) (Object) this.authProvider.get(), (RequestConfig) (Object) this.requestProvider.get());
        }
    }
}
