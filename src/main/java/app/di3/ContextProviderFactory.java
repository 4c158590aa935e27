/*
 * Provides three values from one class, chosen by providerId: id 0 returns the module's context,
 * id 1 a new AccountMigrationSession, and any other id a new LoginConfig. forContext uses id 0 and
 * forSettings id 2. The LoginConfig case reads AppComponent2.current(), so it works only after
 * getOrCreate has assigned the instance.
 */
package app.di3;

import android.content.Context;

import app.di.GeneralInfo;
import app.accountsettings.AccountMigrationSession;
import session.LoginConfig;

import java.util.Objects;

public final class ContextProviderFactory implements javax.inject.Provider {
    public final int providerId;
    public final AppModule module;

    public ContextProviderFactory(AppModule appModule, int providerId) {
        this.providerId = providerId;
        // Every branch stores the same module, so providerId is the only thing that differs
        // between instances.
        switch (providerId) {
            case 1:
                this.module = appModule;
                break;
            case 2:
                this.module = appModule;
                break;
            default:
                this.module = appModule;
                break;
        }
    }

    public static ContextProviderFactory forContext(AppModule appModule) {
        return new ContextProviderFactory(appModule, 0);
    }

    public static Context provideAppContext(AppModule appModule) {
        Context context = appModule.context;
        // The context is checked here, so a module built with a null context fails on the first
        // lookup.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    public static ContextProviderFactory forSettings(AppModule appModule) {
        return new ContextProviderFactory(appModule, 2);
    }

    @Override
    public Object get() {
        switch (providerId) {
            case 0:
                return provideAppContext(this.module);
            case 1:
                Objects.requireNonNull(this.module);
                return new AccountMigrationSession();
            default:
                Objects.requireNonNull(this.module);
                GeneralInfo currentSettings =
                        AppComponent2.current().appSettings;
                // With useLoginUrl on, the first argument is the settings' loginUrl. With it off,
                // it is feedbackUrl, so the login and feedback arguments then hold the same URL.
                String loginUrl = AppComponent2.current()
                        .getAppConfiguration().loginSettings.useLoginUrl
                        ? currentSettings.loginUrl
                        : currentSettings.feedbackUrl;
                String feedbackUrl = currentSettings.feedbackUrl;
                String realm = currentSettings.realm;
                String appKey = currentSettings.appKey;
                String portal = currentSettings.portal;
                String termsOfUse = currentSettings.termsOfUse;
                String privacyPolicyUrl = currentSettings.privacyPolicyUrl;
                String loginPageRealm = currentSettings.loginPageRealm;
                // Read through a getter on each call, unlike the fields above it.
                int eventMinMotionLimit = currentSettings.getEventMinMotionLimit();
                return new LoginConfig(loginUrl,
                        feedbackUrl,
                        realm,
                        appKey,
                        portal,
                        termsOfUse,
                        privacyPolicyUrl,
                        loginPageRealm,
                        eventMinMotionLimit);
        }
    }
}
