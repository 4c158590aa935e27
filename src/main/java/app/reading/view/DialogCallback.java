/*
 * Listener handed to a PromoDialog, carrying the WebViewDialog it belongs to.
 */
package app.reading.view;

public class DialogCallback implements PromoDialog.PromoDialogListener {

    public final WebViewDialog dialog;

    public DialogCallback(WebViewDialog dialog) {
        this.dialog = dialog;
    }
}
