/*
 * Wires the reader's radio data path. Context yields AppConfig, GeneralInfo and server config.
 * GeneralInfo and server config build a PushServiceClient through RequestHelperProvider index 0.
 * That client and a block-parser-backed mapper feed a UseCaseProvider that builds the
 * RadioRepository. Every provider except context is wrapped in DoubleCheck.
 */
package app.di3;

import android.content.Context;

import app.analytics2.ServiceFactory;
import app.article2.BlockParser;
import app.di.AppConfig;
import app.library.model.ServiceHolder;
import app.serverconfig.PushServiceClient;
import app.serverconfig.ServerConfig;
import viewmodel.ViewModelStoreSource;
import providers.DoubleCheck;
import environment.EnvironmentSource;
import app.di.GeneralInfo;
import radio.RadioRepository;

import javax.inject.Provider;

public final class ReaderComponentImpl implements FactoryHolder {
    public Provider<Context> contextProvider;
    public Provider<AppConfig> apiClientProvider;
    public Provider<GeneralInfo> authProvider;
    public Provider<ServerConfig> requestProvider;
    public Provider<PushServiceClient> requestHelperProvider;
    public Provider<ServiceHolder> mapperProvider;
    public Provider<RadioRepository> readerRequestProvider;
    public final ModuleHolder appDependencies;
    public final ViewModelStoreSource dispatcherModule;

    public ReaderComponentImpl(ModuleHolder moduleHolder, ViewModelStoreSource viewModelStoreSource, AppModule appModule, EnvironmentSource environmentSource, BlockParser blockparser, Object builder) {
        this.dispatcherModule = viewModelStoreSource;
        this.appDependencies = moduleHolder;
        this.contextProvider = ContextProviderFactory.forContext(appModule);
        this.apiClientProvider = DoubleCheck.provider(ServiceFactory.createWithContextCache(this.contextProvider));
        this.authProvider = DoubleCheck.provider(ServiceFactory.createWithContextStore(this.contextProvider));
        this.requestProvider = DoubleCheck.provider(ServerConfigProviderFactory.create(appModule, this.contextProvider));
        this.requestHelperProvider = DoubleCheck.provider(RequestHelperProvider.create(appModule, this.contextProvider, this.authProvider, this.requestProvider));
        // ProviderFactory over the block parser supplies the ServiceHolder mapper.
        this.mapperProvider = DoubleCheck.provider(new ProviderFactory(blockparser));
        // The EnvironmentSource overload sets index 2, so get() casts these two providers, despite
        // their book-named slots, to PushServiceClient and ServiceHolder to build the
        // RadioRepository.
        this.readerRequestProvider = DoubleCheck.provider(new UseCaseProvider(environmentSource, this.requestHelperProvider, this.mapperProvider));
    }
}
