package tj;

import com.evsanor.dravino.android.core.auth.AuthManager;

/**
 * Builds the AuthManager the graph holds once (AppComponentImpl2.imageProvider wraps it in a DoubleCheck).
 */
public final class AuthManagerProvider implements javax.inject.Provider<AuthManager> {
    @Override
    public AuthManager get() {
        return new AuthManager();
    }

    public static final class SingletonHolder {
        public static final AuthManagerProvider INSTANCE = new AuthManagerProvider();
    }
}
