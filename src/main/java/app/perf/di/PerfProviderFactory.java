/*
 * A single javax.inject Provider class whose get result is chosen by the providerId fixed at
 * construction. Ids 1 and 2 return the FirebaseApp and the installations API held in
 * PerfComponentDeps. Ids 0, 4 and 5 return the ConfigResolver, RemoteConfigManager and
 * SessionManager singletons, after checking that the module is non-null. Id 3 and every other id
 * return one of the module's two Firebase providers through getProviderSupplier. Each path throws
 * NullPointerException instead of returning null, and callers must cast the Object result to the
 * type their id implies.
 */
package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import com.google.firebase.perf.config.ConfigResolver;

import javax.inject.Provider;

import java.util.Objects;

import com.google.android.datatransport.TransportFactory;

import config.ConfigSource;

import com.google.firebase.installations.FirebaseInstallationsApi;

public final class PerfProviderFactory implements Provider {
  public final PerfComponentDeps module;

  /**
   * Id 3 yields sessionProvider; any other id, such as 6, yields remoteConfigProvider. get only
   * calls this for id 3 and for its default branch.
   */
  public com.google.firebase.inject.Provider getProviderSupplier() {
    switch (this.providerId) {
      case 3: {
        final com.google.firebase.inject.Provider<ConfigSource> provideFirelogSessionProvider = module.sessionProvider;
        Objects.requireNonNull(provideFirelogSessionProvider, "Cannot return null from a non-@Nullable @Provides method");
        return provideFirelogSessionProvider;
      }
      default: {
        final com.google.firebase.inject.Provider<TransportFactory> provideFirelogRemoteConfigProvider = module.remoteConfigProvider;
        Objects.requireNonNull(provideFirelogRemoteConfigProvider, "Cannot return null from a non-@Nullable @Provides method");
        return provideFirelogRemoteConfigProvider;
      }
    }
  }

  public final int providerId;

  /**
   * Every branch stores the same module, so any int is accepted without checking; unknown ids are
   * only resolved later by get's default branch.
   */
  public PerfProviderFactory(final PerfComponentDeps module, final int providerId) {
    this.providerId = providerId;
    switch (providerId) {
      case 1:
      this.module = module;
      break;
      case 2:
      this.module = module;
      break;
      case 3:
      this.module = module;
      break;
      case 4:
      this.module = module;
      break;
      case 5:
      this.module = module;
      break;
      case 6:
      this.module = module;
      break;
      default:
      this.module = module;
    }
  }

  @Override
  public Object get() {
    switch (this.providerId) {
      case 0: {
        final PerfComponentDeps perfComponentDeps = this.module;
        // The module must be non-null even though the returned value does not come from it.
        Objects.requireNonNull(perfComponentDeps);
        ConfigResolver provideConfigResolver = ConfigResolver.getInstance();
        Objects.requireNonNull(provideConfigResolver, "Cannot return null from a non-@Nullable @Provides method");
        return provideConfigResolver;
      }
      case 1: {
        final com.google.firebase.FirebaseApp firebaseApp = (com.google.firebase.FirebaseApp) this.module.firebaseApp;
        Objects.requireNonNull(firebaseApp, "Cannot return null from a non-@Nullable @Provides method");
        return firebaseApp;
      }
      case 2: {
        final FirebaseInstallationsApi settings = (FirebaseInstallationsApi) this.module.settings;
        Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable @Provides method");
        return settings;
      }
      case 3:
        return getProviderSupplier();
      case 4: {
        final PerfComponentDeps perfComponentDeps3 = this.module;
        Objects.requireNonNull(perfComponentDeps3);
        final RemoteConfigManager provideRemoteConfigManager = RemoteConfigManager.getInstance();
        Objects.requireNonNull(provideRemoteConfigManager, "Cannot return null from a non-@Nullable @Provides method");
        return provideRemoteConfigManager;
      }
      case 5: {
        final PerfComponentDeps perfComponentDeps4 = this.module;
        Objects.requireNonNull(perfComponentDeps4);
        final SessionManager provideSessionManager = SessionManager.getInstance();
        Objects.requireNonNull(provideSessionManager, "Cannot return null from a non-@Nullable @Provides method");
        return provideSessionManager;
      }
      // Covers 6 and any unlisted id, such as 7 or -1, all of which return remoteConfigProvider.
      default:
        return getProviderSupplier();
    }
  }
}
