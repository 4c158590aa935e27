package popups;

/**
 * A popup dialog's state: the listener told which option was chosen (may be null).
 */
public final class PopupDialogHelper {
    public final PopupListener listener;

    public PopupDialogHelper(PopupListener listener) {
        this.listener = listener;
    }
}
