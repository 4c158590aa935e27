/*
 * Holds the app preferences, the composite tracker and the account service that this authorization
 * provider works with; the constructor stores the three exactly as passed, and each field is
 * final, so none of them is ever replaced afterwards.
 */
package app.fenmeren;

import app.analytics2.CompositeTracker;
import app.callbacks4.AuthorizationProvider;
import app.di.AppPreferences;
import app.publication.tasks.AccountService;

/**
 * The first authorization provider: authorizes through the accounts the app holds.
 */
public final class AccountAuthorizationProvider implements AuthorizationProvider {
    public final AppPreferences settings;
    public final CompositeTracker tracker;
    public final AccountService accountService;

    public AccountAuthorizationProvider(AppPreferences settings, CompositeTracker tracker, AccountService accountService) {
        this.settings = settings;
        this.tracker = tracker;
        this.accountService = accountService;
    }
}
