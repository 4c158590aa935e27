// Stand-in for the Moat viewability SDK's session state (renamed): only its logging switches; no session is kept.
package adtracking;

public final class SessionManager2 {
    private static final SessionManager2 instance = new SessionManager2();

    public boolean loggingEnabled;
    public boolean debugLoggingEnabled;

    public static SessionManager2 getInstance() {
        return instance;
    }
}
