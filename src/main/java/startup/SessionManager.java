package startup;

/**
 * The session object that AppComponent2 builds once at start. Nothing in the program reads it, so it
 * holds nothing.
 */
public final class SessionManager {
}
