/*
 * Holds the Firebase objects that PerfProviderFactory hands out by provider id; every field is
 * final and set once in the constructor.
 */
package app.perf.di;

import com.google.android.datatransport.TransportFactory;

import com.google.firebase.inject.Provider;

import config.ConfigSource;

import com.google.firebase.installations.FirebaseInstallationsApi;

public class PerfComponentDeps {
  /**
   * Returned by PerfProviderFactory for provider id 1.
   */
  public final com.google.firebase.FirebaseApp firebaseApp;

  /**
   * Returned by PerfProviderFactory for provider id 2.
   */
  public final FirebaseInstallationsApi settings;

  // the remote config component (provider id 3)
  public final Provider<ConfigSource> sessionProvider;

  // the data transport's factory (provider id 6)
  public final Provider<TransportFactory> remoteConfigProvider;

  public PerfComponentDeps(com.google.firebase.FirebaseApp firebaseApp, FirebaseInstallationsApi settings,
      Provider<ConfigSource> sessionProvider,
      Provider<TransportFactory> remoteConfigProvider) {
    this.firebaseApp = firebaseApp;
    this.settings = settings;
    this.sessionProvider = sessionProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }
}
