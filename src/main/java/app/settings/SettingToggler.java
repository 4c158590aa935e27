package app.settings;

/**
 * Switches a setting on the server (a subscription or its supplements) and reports the outcome.
 */
public final class SettingToggler {

    private SettingToggler() {
    }

    /**
     * The outcome of one switch: done, or refused with the server's message.
     */
    public interface Callback {
        void onSuccess();

        void onError(String message);
    }
}
