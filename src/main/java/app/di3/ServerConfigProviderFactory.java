/*
 * Provides two bindings, chosen by providerId. Id 0 returns whatever the wrapped provider yields
 * and throws if it is null. Any other id reads a Context from the wrapped provider and returns the
 * process-wide ServerConfig, built on first use from the server_path string and the preferences
 * file named after AppConfig.productName. create uses id 1. The file name depends on the
 * AppComponent2 constructor having set productName.
 */
package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.dravino.android.china.R;

import java.util.Objects;

import app.di.AppConfig;
import app.serverconfig.ServerConfig;

public final class ServerConfigProviderFactory implements javax.inject.Provider {
    public final int providerId;
    public final AppModule module;
    public final javax.inject.Provider contextProvider;

    /**
     * Both branches store the same two fields; only providerId distinguishes the bindings.
     */
    public ServerConfigProviderFactory(AppModule observers, javax.inject.Provider apiProvider, int providerId) {
        this.providerId = providerId;
        switch (providerId) {
            case 1:
                this.module = observers;
                this.contextProvider = apiProvider;
                break;
            default:
                this.module = observers;
                this.contextProvider = apiProvider;
                break;
        }
    }

    @Override
    public final Object get() {
        switch (this.providerId) {
            case 0:
                AppModule configInitializer = this.module;
                Object config = this.contextProvider.get();
                Objects.requireNonNull(configInitializer);
                Objects.requireNonNull(config, "Cannot return null from a non-@Nullable @Provides method");
                return config;
            default:
                AppModule context = this.module;
                Context appContext = (Context) this.contextProvider.get();
                Objects.requireNonNull(context);
                ServerConfig.Companion companion = ServerConfig.Companion;
                String serverPathProduction = appContext.getString(R.string.server_path);
                // Mode 0 opens the file private to the app, the same file the AppComponent2
                // constructor reads debug_mode from.
                SharedPreferences sharedPreferences = appContext.getSharedPreferences(AppConfig.productName, 0);
                nn.h_2.e(serverPathProduction, "productionUrl");
                nn.h_2.e(sharedPreferences, "sharedPreferences");
                // The string and preferences above are read on every call, but only the call that
                // creates the ServerConfig uses them; later calls return the stored instance.
                ServerConfig serverConfig = null;
                // Shared instance, created on first use.
                synchronized (companion) {
                    serverConfig = ServerConfig.instance;
                    if (serverConfig == null) {
                        serverConfig = new ServerConfig(serverPathProduction, sharedPreferences);
                        ServerConfig.instance = serverConfig;
                    }
                }
                return serverConfig;
        }
    }

    public static ServerConfigProviderFactory create(AppModule appModule, javax.inject.Provider<Context> provider) {
        return new ServerConfigProviderFactory(appModule, provider, 1);
    }
}
