/*
 * Immutable bundle of the values SwitchProvider builds its bindings from; get() reads appContext,
 * pageCache and accountStore. The constructor sets every field once, and the alias fields take
 * their references from the same arguments.
 */
package app.di3;

import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.GeneralInfo;

import com.evsanor.dravino.android.core.DatabaseHelper;

import app.common.ServiceRegistry;

public final class ProviderArgs {
  public final boolean enabled;
  public final ServiceRegistry appContext;
  public final GeneralInfo pageCache;
  public final DatabaseHelper accountStore;
  public final AppConfig sessionStore;
  public final AppPreferences configStore;
  /**
   * The same values under the names the providers read them by.
   */
  public final boolean booksEnabled;
  public final ServiceRegistry serviceRegistry;
  public final AppConfig appConfiguration;
  public final AppPreferences downloadConfig;

  public ProviderArgs(boolean enabled, ServiceRegistry appContext, GeneralInfo pageCache, DatabaseHelper accountStore, AppConfig sessionStore, AppPreferences configStore) {
    this.enabled = enabled;
    this.appContext = appContext;
    this.pageCache = pageCache;
    this.accountStore = accountStore;
    this.sessionStore = sessionStore;
    this.configStore = configStore;
    // Each alias is set from the same parameter as its partner, so the pair points at one object;
    // a null argument leaves both names null.
    this.booksEnabled = enabled;
    this.serviceRegistry = appContext;
    this.appConfiguration = sessionStore;
    this.downloadConfig = configStore;
  }
}
