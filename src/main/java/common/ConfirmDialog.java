package common;

/**
 * A yes/no question put to the user before an action; its Listener hears the yes.
 */
public final class ConfirmDialog {

    private ConfirmDialog() {
    }

    public interface Listener {
        void onConfirmed();
    }
}
