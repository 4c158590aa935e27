package app.di3;

import android.content.Context;
import android.net.ConnectivityManager;

import app.support.TaggedHandler;
import app.serverconfig.PushServiceClient;
import app.serverconfig.ServerConfig;
import app.ui.StateFlags;
import account.XmlToGetIssuesMapper;
import account.XmlNodeToIssueAccessStatusMapper;
import issues.repository.IssuesRepository;
import okhttp3.logging.HttpLoggingInterceptor;
import environment.BookNotification;
import publication.OpenBookHelper;
import app.di.GeneralInfo;
import app.purchase.PurchaseSessionConfig;

import java.util.Locale;

import javax.inject.Provider;

/**
 * get() builds a different object per index. Index 0 makes a PushServiceClient from context,
 * settings and server config. Any other index makes a IssuesRepository and reads the same three
 * providers as PurchaseSessionConfig, XmlToGetIssuesMapper and XmlNodeToIssueAccessStatusMapper sources.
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
     * Builds a fresh IssuesRepository on every call.
     */
    public static IssuesRepository provideCheckoutHandler(AppModule module, PurchaseSessionConfig readerCache, XmlToGetIssuesMapper authStore, XmlNodeToIssueAccessStatusMapper requestConfig) {
        return new IssuesRepository(readerCache, authStore, requestConfig);
    }

    @Override
    public Object get() {
        switch (this.index) {
            case 0: {
                Context context = this.contextProvider.get();
                GeneralInfo generalInfo = this.authProvider.get();
                ServerConfig serverConfig = this.requestProvider.get();
                // StateFlags.busy and the ServiceLocator clientId are read on every get().
                // Behind DoubleCheck, both values are fixed by the first call.
                return new PushServiceClient(context, StateFlags.busy.get() ? new BookNotification(8) : new OpenBookHelper(),
                        new TaggedHandler((ConnectivityManager) context.getSystemService("connectivity")), serverConfig, generalInfo,
                        AppComponent2.current().appSettings.clientId, Locale.getDefault(), context.getPackageName(), HttpLoggingInterceptor.Logger.DEFAULT);
            }
            default:
                // If these providers supply other types, the casts throw ClassCastException here,
                // at get() time rather than at construction.
                return provideCheckoutHandler(this.module, (PurchaseSessionConfig) (Object) this.contextProvider.get(), (XmlToGetIssuesMapper) (Object) this.authProvider.get(), (XmlNodeToIssueAccessStatusMapper) (Object) this.requestProvider.get());
        }
    }
}
