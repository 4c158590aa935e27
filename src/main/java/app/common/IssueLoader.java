package app.common;

/**
 * Loads an issue and reports the outcome to a LoadCallback.
 */
public interface IssueLoader {

    interface LoadCallback {
        /** The issue loaded; message is the text to show about it, or null. */
        void onSuccess(String message);

        void onFailure();
    }
}
