// Stand-in for the Moat viewability SDK's start options (renamed).
package adtracking;

public final class StartOptions {
    public boolean loggingEnabled;
}
