package re;

/**
 * A path that a config element sets and the app reads back; {@link #current} is the one in use.
 */
public final class AppPaths {

    public static final AppPaths current = new AppPaths();

    public String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
