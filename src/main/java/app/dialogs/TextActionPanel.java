package app.dialogs;

/**
 * The text actions of a feed: a tapped text (a tag, a name) that filters what the feed shows.
 */
public final class TextActionPanel {

    public interface TextActionHandler {
        /**
         * The feed is to show only what matches filter.
         */
        void onFilterChanged(String filter);
    }

    private TextActionPanel() {
    }
}
