package dialog;

/**
 * A screen part that shows dialogs for its controller.
 */
public interface DialogView {

    /** Handles what the dialog view reports (the payment-problem handler is one). */
    interface Listener {
    }
}
