package app.di3;

import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.GeneralInfo;

import com.evsanor.dravino.android.core.CoreAccess;

import app.common.ServiceRegistry;

/**
 * Dependencies shared by every SwitchProvider case. The fields are final, but the constructor
 * stores the given references without copying them.
 */
public final class ProviderArgs {
  public final boolean enabled;
  public final ServiceRegistry appContext;
  public final GeneralInfo pageCache;
  public final CoreAccess accountStore;
  public final AppConfig sessionStore;
  public final AppPreferences configStore;

  public ProviderArgs(boolean enabled, ServiceRegistry appContext, GeneralInfo pageCache, CoreAccess accountStore, AppConfig sessionStore, AppPreferences configStore) {
    this.enabled = enabled;
    this.appContext = appContext;
    this.pageCache = pageCache;
    this.accountStore = accountStore;
    this.sessionStore = sessionStore;
    this.configStore = configStore;
  }
}
