package app.settings;

/**
 * Settings groups of the app that handlers hold on to.
 */
public final class AppSettings {

    private AppSettings() {
    }

    /** The reading settings: the account page's address, with {account_id} and {activation_id} to fill in. */
    public static class ReadingSettings {
        public String accountUrlTemplate = "";
    }
}
