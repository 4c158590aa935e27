/*
 * Builds the app's dependency graph once, in the constructor, and stores a javax.inject provider
 * for each dependency in a public field. Later providers take earlier ones as inputs, so the order
 * of assignments follows the dependencies. context feeds apiService, which together with the two
 * ServiceProvider instances feeds the RadioViewModel provider, whose class-keyed map feeds
 * repository. context, settings and mediaSource feed mediaRepository, which with analytics feeds
 * sessionTracker. The last six providers go through Dagger's DoubleCheck.provider, so each creates
 * its instance on first get and hands that same instance to every later caller.
 */
package app.inject;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.analytics2.ServiceFactory;
import app.article2.BlockParser;
import app.bookdetails.InjectionFactory;
import app.common.ServiceRegistry;
import app.di3.AppModule;
import app.di3.ConfigFactory;
import app.di3.ContextProviderFactory;
import app.di3.ProviderFactory;
import app.di3.RequestHelperProvider;
import app.di3.ServerConfigProviderFactory;
import app.di3.ServiceProviderFactory;
import app.di3.UseCaseProvider;
import environment.EnvironmentSource;
import network.NetworkModule;
import app.di.GeneralInfo;
import app.library.model.ServiceHolder;
import app.player.session.PlayerSession;
import viewmodel.RadioViewModel;
import radio.RadioRepository;
import app.serverconfig.PushServiceClient;
import app.serverconfig.ServerConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import dagger.internal.DoubleCheck;

import reading.map.ReadingSession;

public final class AppComponent implements ComponentHolder{

    public javax.inject.Provider<Context> context;

    public javax.inject.Provider<ServiceRegistry> serviceManager;

    public javax.inject.Provider<ReadingSession> radioService;

    public javax.inject.Provider<PlayerSession> apiService;

    public javax.inject.Provider<RadioViewModel> viewModelFactory;

    /**
     * Maps each ViewModel class to its provider; it holds only the RadioViewModel entry and is the
     * input to repository.
     */
    public javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelProviders;

    public javax.inject.Provider<ConfigFactory> repository;

    public javax.inject.Provider<GeneralInfo> settings;

    public javax.inject.Provider<ServerConfig> mediaSource;

    public javax.inject.Provider<PushServiceClient> mediaRepository;

    public javax.inject.Provider<ServiceHolder> analytics;

    public javax.inject.Provider<RadioRepository> sessionTracker;

    public AppComponent(final NetworkModule networkModule,
                 final AppModule appModule,
                 final BlockParser blockParser,
                 final EnvironmentSource environmentSource,
                 final Object builder) {
        // Assigned first because most later providers read it. The cast on the next line needs
        // forContext to return a ContextProviderFactory, or construction fails with
        // ClassCastException.
        this.context = ContextProviderFactory.forContext(appModule);
        this.apiService = new ServiceProviderFactory(networkModule, (ContextProviderFactory) context);
        // Kind 1 makes get return the ServiceRegistry and kind 0 a new ReadingSession, matching
        // the types of serviceManager and radioService.
        this.serviceManager = new ServiceProvider(networkModule, 1);
        this.radioService = new ServiceProvider(networkModule, 0);
        // Must follow the three assignments above, since the fields' current values are passed in
        // here; moving it earlier would hand it nulls.
        this.viewModelFactory = new InjectionFactory((ServiceProviderFactory) apiService, (ServiceProvider) serviceManager, (ServiceProvider) radioService, 9);

        // view model map holding the single radio view model provider
        rl.c_2.b_2 mapBuilder = rl.c_2.a(1);
        LinkedHashMap map = mapBuilder.a;
        // Fails fast with a NullPointerException whose message is "provider" rather than storing a
        // null under the RadioViewModel key.
        Objects.requireNonNull(viewModelFactory, "provider");
        map.put(RadioViewModel.class, viewModelFactory);

        this.viewModelProviders = mapBuilder.a();

        // each provider below is wrapped in a DoubleCheck unless it already is one
        javax.inject.Provider repositoryProvider = ServiceFactory.createWithViewModels(viewModelProviders);
        // DoubleCheck.provider keeps a provider that already is a DoubleCheck from being wrapped a
        // second time.
        this.repository = DoubleCheck.provider(repositoryProvider);
        javax.inject.Provider settingsProvider = ServiceFactory.createWithContextStore(context);
        this.settings = DoubleCheck.provider(settingsProvider);
        javax.inject.Provider mediaSourceProvider = ServerConfigProviderFactory.create(appModule, context);
        this.mediaSource = DoubleCheck.provider(mediaSourceProvider);
        // Takes the already wrapped settings and mediaSource, so both must be assigned above;
        // mediaRepository and analytics must likewise precede sessionTracker.
        javax.inject.Provider mediaRepositoryProvider = RequestHelperProvider.create(appModule, context, settings, mediaSource);
        this.mediaRepository = DoubleCheck.provider(mediaRepositoryProvider);
        javax.inject.Provider analyticsProvider = new ProviderFactory(blockParser);
        this.analytics = DoubleCheck.provider(analyticsProvider);
        javax.inject.Provider sessionTrackerProvider = new UseCaseProvider(environmentSource, mediaRepository, analytics);
        this.sessionTracker = DoubleCheck.provider(sessionTrackerProvider);
    }

}
