package startup;

import auth.UserAccount;

/**
 * The session object that AppComponent2 builds once at start: it keeps the account saved when a
 * sign-in succeeds.
 */
public final class SessionManager {
    public UserAccount account;

    public void saveAccount(UserAccount account) {
        this.account = account;
    }
}
