// Stand-in for Firebase Performance's session holder (not served): one instance, no sessions recorded.
package com.google.firebase.perf.session;

public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }
}
