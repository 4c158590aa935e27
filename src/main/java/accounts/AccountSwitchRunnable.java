/*
 * Removes a service's account as an RxJava action, then makes sure a default account exists if the
 * removal left none. Kind 0 first reports a toggle to the analytics tracker; any other kind does
 * only the removal.
 */
package accounts;

import com.evsanor.dravino.android.core.Service;

import app.di3.AppComponent2;

public final class AccountSwitchRunnable implements io.reactivex.functions.Action {
    public final int kind;
    public final Service service;

    public AccountSwitchRunnable(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Service trackedService = this.service;
                AppComponent2.current().analyticsTracker.onNotificationsToggled(true);
                try {
                    // The second argument is the negation of trialActive, so a service with an
                    // active trial is removed with false.
                    AppComponent2.current().getAuthManager().removeAccount(trackedService, !trackedService.trialActive);
                    // A default account is ensured only when the database manager reports no
                    // default after the removal.
                    if (AppComponent2.current().getDbManager().getDefault() == null) {
                        AppComponent2.current().getAuthManager().ensureDefaultAccount();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                Service untrackedService = this.service;
                try {
                    AppComponent2.current().getAuthManager().removeAccount(untrackedService, !untrackedService.trialActive);
                    if (AppComponent2.current().getDbManager().getDefault() == null) {
                        AppComponent2.current().getAuthManager().ensureDefaultAccount();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
