package app.text;

/**
 * Links in the app's texts: a tapped link goes to a listener instead of being opened directly.
 */
public final class ClickableTextHelper {

    private ClickableTextHelper() {
    }

    /**
     * Hears the URL of a tapped link.
     */
    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }
}
