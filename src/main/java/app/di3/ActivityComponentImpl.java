/*
 * Wires the activity-level view-model graph by building each Provider from the constructor's
 * modules and composing later providers from earlier ones. The five view-model providers go into
 * one class-keyed map, and that map feeds a single DoubleCheck-wrapped ConfigFactory provider.
 */
package app.di3;

import android.content.Context;

import ads2.AdProvider;
import app.account.viewmodel.StatusViewModel;
import app.account.viewmodel.StatusViewModelProvider;
import app.analytics2.CompositeTracker;
import app.analytics2.ServiceFactory;
import app.common.StringResolver;
import app.publication.tasks.SollaViaProvider;
import app.subscription2.DeviceManagementViewModel;
import app.feed.ArticlesViewModel;
import viewmodel.ViewModelStoreSource;
import providers.DoubleCheck;
import dagger.internal.MapProviderFactory;
import environment.EnvironmentSource;
import payment.confirm.SollaViaViewModel;
import session.SessionSource;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class ActivityComponentImpl implements ActivityComponent {
    public Provider<Context> contextProvider;
    public Provider<DeviceManagementViewModel> sessionProvider;
    public Provider<SollaViaViewModel> settingsProvider;
    public Provider<StringResolver> preferencesProvider;
    public Provider<CompositeTracker> schedulerProvider;
    public Provider<SessionSource> analyticsProvider;
    public Provider<AdProvider> processorProvider;
    public Provider<ArticlesViewModel> coroutineProvider;
    /**
     * Maps each view-model class literal to the Provider that builds it; the raw (Provider) casts
     * let differently typed providers share one value type.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;
    public Provider<ConfigFactory> viewModelFactory;

    public ActivityComponentImpl(AppModule appModule, ViewModelStoreSource viewModelStoreSource, ModuleHolder moduleHolder, EnvironmentSource environmentSource, Object builder) {
        // Assignments run in dependency order, because a field read before it is assigned is still
        // null and that null would be passed into the factory built from it.
        this.schedulerProvider = new ProviderFactory(viewModelStoreSource);
        this.processorProvider = new ProviderFactory(moduleHolder);
        // The ArticlesViewModel provider combines the two ProviderFactory instances built from the
        // store source and the module holder.
        this.coroutineProvider = app.callbacks.ViewModelFactory.create(this.schedulerProvider, this.processorProvider);
        this.contextProvider = ContextProviderFactory.forContext(appModule);
        this.sessionProvider = ServiceFactory.createWithContext(this.contextProvider);
        this.settingsProvider = ServiceFactory.createWithConfirmService(SollaViaProvider.InstanceHolder.INSTANCE);
        // StringResolver comes from the environment and the context and is wrapped in DoubleCheck;
        // the SessionSource provider on the next line is built on top of this shared provider.
        this.preferencesProvider = DoubleCheck.provider(new services.ServiceFactory(environmentSource, this.contextProvider));
        this.analyticsProvider = ServiceFactory.createWithApi(this.preferencesProvider);
        // The map is sized for the five put() calls below, and each key is the class a caller
        // looks up.
        this.viewModelProviders = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(5)
                .put(ArticlesViewModel.class, (Provider) this.coroutineProvider)
                .put(DeviceManagementViewModel.class, (Provider) this.sessionProvider)
                .put(SollaViaViewModel.class, (Provider) this.settingsProvider)
                .put(SessionSource.class, (Provider) this.analyticsProvider)
                .put(StatusViewModel.class, (Provider) StatusViewModelProvider.SingletonHolder.INSTANCE)
                .build();
        // Wrapped in DoubleCheck, so each read of viewModelFactory returns the same ConfigFactory
        // built from the whole map.
        this.viewModelFactory = DoubleCheck.provider(ServiceFactory.createWithViewModels(this.viewModelProviders));
    }
}
