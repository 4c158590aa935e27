package com.evsanor.dravino.android.core.auth;

import com.evsanor.dravino.android.core.Service;

import app.accountsettings.AccountMigrationSession;
import app.common.ServiceRegistry;
import app.di.AppPreferences;
import app.di.GeneralInfo;
import app.events.ServiceChangedEvent2;
import app.rx.EventBus;
import services.ServiceConfig;

/**
 * The account that requests are signed with: which service it is, dropping what the app holds for a
 * service when its sign-in is reset, and reloading the default service's configuration.
 */
public class AuthManager {
    public final AppPreferences preferences;
    public final GeneralInfo generalInfo;
    public final ServiceRegistry serviceRegistry;
    public final AccountMigrationSession migrationSession;

    public AuthManager(AppPreferences preferences, GeneralInfo generalInfo, ServiceRegistry serviceRegistry,
            AccountMigrationSession migrationSession) {
        this.preferences = preferences;
        this.generalInfo = generalInfo;
        this.serviceRegistry = serviceRegistry;
        this.migrationSession = migrationSession;
    }

    /**
     * The account to sign in with: the preferred service, else the default one; null when the app
     * holds no service yet.
     */
    public Service getAccountInfo() {
        Service service = serviceRegistry.getPreferred();
        return service != null ? service : serviceRegistry.getDefault();
    }

    /**
     * Drops the subscription and trial state held for the service and announces the change, so the
     * catalog of the service is cleared. removed tells listeners whether the service is gone.
     */
    public void resetService(Service service, boolean removed) {
        if (service == null) {
            return;
        }
        service.setSubscription(null);
        service.setTrialEligibility(null);
        EventBus.instance.bus.onNext(new ServiceChangedEvent2(service, removed));
    }

    /**
     * Reloads the configuration of the default service in the background.
     */
    public void refresh() {
        ServiceConfig.getInstance().init();
    }
}
