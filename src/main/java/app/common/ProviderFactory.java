/*
 * A single Provider class that builds one of five objects, picked by the type code given at
 * construction. Each get call asks four underlying providers for values and passes them to a
 * constructor: type 0 builds a CoreManager, 1 an AuthManager, 2 an AppPreferences, 3 an
 * AutoTranslateController, and any other code a SearchViewModel. What each provider slot must
 * supply changes with the type, so callers must pass providers in the order the matching branch of
 * get casts them. The two static helpers fix that order for types 0 and 2.
 */
package app.common;

import android.content.Context;

import com.evsanor.dravino.android.core.CoreManager;
import com.evsanor.dravino.android.core.auth.AuthManager;

import app.accountsettings.AccountMigrationSession;
import app.books.BookRepository;
import app.catalog2.SearchRepository;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.GeneralInfo;
import app.feed2.HotspotManager;
import javax.inject.Provider;
import dagger.Lazy;
import app.navigation.Navigator2;
import dagger.internal.DoubleCheck;
import app.search.SearchViewModel;
import autotranslate2.AutoTranslateController;
import autotranslate2.AutoTranslationRepository;

public final class ProviderFactory implements Provider {
  /**
   * Read only by get; codes outside 0 to 3 all fall to the SearchViewModel branch.
   */
  public final int type;

  public final Provider firstProvider;

  public final Provider secondProvider;

  public final Provider thirdProvider;

  public final Provider fourthProvider;

  /**
   * Every branch stores the four providers the same way, so the type has no effect on
   * construction.
   */
  public ProviderFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider,
      Provider fourthProvider, int type) {
    this.type = type;
    if (type != 1) {
      if (type != 2) {
        if (type != 3) {
          if (type != 4) {
            this.firstProvider = firstProvider;
            this.secondProvider = secondProvider;
            this.thirdProvider = thirdProvider;
            this.fourthProvider = fourthProvider;
            return;
          }
          this.firstProvider = firstProvider;
          this.secondProvider = secondProvider;
          this.thirdProvider = thirdProvider;
          this.fourthProvider = fourthProvider;
          return;
        }
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        return;
      }
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
      this.thirdProvider = thirdProvider;
      this.fourthProvider = fourthProvider;
      return;
    }
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ProviderFactory newCoreFactory(Provider<Context> contextProvider,
      Provider<AppPreferences> appPrefProvider, Provider<GeneralInfo> generalInfoProvider,
      Provider<AppConfig> configProvider) {
    // Slots are context, preferences, general info and config, matching case 0 of get.
    return new ProviderFactory(contextProvider, appPrefProvider, generalInfoProvider, configProvider, 0);
  }

  public static ProviderFactory newServiceFactory(Provider<Context> contextProvider,
      Provider<AppConfig> configProvider, Provider<Navigator2> navigatorProvider,
      Provider<GeneralInfo> generalInfoProvider) {
    // The argument order differs from newCoreFactory's: slot two is config and slot three the
    // navigator, as case 2 of get expects.
    return new ProviderFactory(contextProvider, configProvider, navigatorProvider, generalInfoProvider, 2);
  }

  @Override
  public Object get() {
    // Each call builds a new object and asks each provider again; nothing is cached by this class.
    switch (type) {
      case 0: {
        // A provider of the wrong type fails with ClassCastException only when get runs, not when
        // the factory is created.
        Context context = (Context) firstProvider.get();
        AppPreferences prefs = (AppPreferences) secondProvider.get();
        GeneralInfo generalInfo = (GeneralInfo) thirdProvider.get();
        AppConfig appConfig = (AppConfig) fourthProvider.get();
        return new CoreManager(context, prefs, generalInfo, appConfig);
      }
      case 1: {
        AppPreferences prefs = (AppPreferences) firstProvider.get();
        GeneralInfo generalInfo = (GeneralInfo) secondProvider.get();
        ServiceRegistry serviceRegistry = (ServiceRegistry) thirdProvider.get();
        AccountMigrationSession accountFeatureSession = (AccountMigrationSession) fourthProvider.get();
        return new AuthManager(prefs, generalInfo, serviceRegistry, accountFeatureSession);
      }
      case 2: {
        Context context = (Context) firstProvider.get();
        AppConfig config = (AppConfig) secondProvider.get();
        // The navigator is wrapped in Dagger's lazy holder instead of being fetched now. It is
        // obtained only when first requested and then reused.
        Lazy navigator = DoubleCheck.lazy(thirdProvider);
        GeneralInfo generalInfo = (GeneralInfo) fourthProvider.get();
        return new AppPreferences(context, config, navigator, generalInfo);
      }
      case 3: {
        ServiceReachabilityManager reachabilityManager = (ServiceReachabilityManager) firstProvider.get();
        HotspotManager hotspotManager = (HotspotManager) secondProvider.get();
        AppConfig appConfig = (AppConfig) thirdProvider.get();
        AutoTranslationRepository repository = (AutoTranslationRepository) fourthProvider.get();
        return new AutoTranslateController(reachabilityManager, hotspotManager, appConfig, repository);
      }
      // Reached by type 4 and by any other unrecognised code.
      default: {
        SearchRepository searchRepository = (SearchRepository) firstProvider.get();
        BookRepository bookRepository = (BookRepository) secondProvider.get();
        AppConfig appConfig = (AppConfig) thirdProvider.get();
        StringResolver stringResolver = (StringResolver) fourthProvider.get();
        return new SearchViewModel(searchRepository, bookRepository, appConfig, stringResolver);
      }
    }
  }
}
