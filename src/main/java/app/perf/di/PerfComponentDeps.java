package app.perf.di;

import remoteconfig.RemoteConfigSource;

import resource.ResourceItem;

import sessions.SessionComponent;

import settings.PerfSettings;

/**
 * Holds the values the perf providers hand out. The constructor stores them as given and does no
 * null checks.
 */
public class PerfComponentDeps {
  public final com.google.firebase.FirebaseApp firebaseApp;

  public final PerfSettings settings;

  public final ResourceItem<SessionComponent> sessionProvider;

  public final ResourceItem<RemoteConfigSource> remoteConfigProvider;

  public PerfComponentDeps(com.google.firebase.FirebaseApp firebaseApp, PerfSettings settings,
      ResourceItem<SessionComponent> sessionProvider,
      ResourceItem<RemoteConfigSource> remoteConfigProvider) {
    this.firebaseApp = firebaseApp;
    this.settings = settings;
    this.sessionProvider = sessionProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }
}
