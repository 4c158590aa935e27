/*
 * Builds the app's dependency providers. A Context provider comes from the module, and the
 * StringResolver provider is made by ServiceFactory from the environment source and that context
 * provider. The StringResolver provider is then wrapped in DoubleCheck.
 */
package app.di2;

import android.content.Context;

import app.common.StringResolver;

import environment.EnvironmentSource;

import app.di3.AppModule;
import app.di3.ContextProviderFactory;

import services.ServiceFactory;

import providers.DoubleCheck;

import javax.inject.Provider;

public final class AppComponent implements ComponentProvider {
    public Provider<Context> contextProvider;
    public Provider<StringResolver> sessionProvider;

    public AppComponent(
            AppModule appModule,
            EnvironmentSource environmentSource,
            Builder builder) {

        // The context provider is set first because the service factory below takes it as input.
        this.contextProvider = ContextProviderFactory.forContext(appModule);

        // Wrap the factory so that its value is created only once
        Provider<StringResolver> serviceFactory = new ServiceFactory(environmentSource, contextProvider);
        // The instanceof test stops an already wrapped provider from being wrapped a second time.
        this.sessionProvider = serviceFactory instanceof DoubleCheck ? serviceFactory : new DoubleCheck<>(serviceFactory);
    }

}
