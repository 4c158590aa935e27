/*
 * Runnable that dismisses the dialog held by the given callback.
 */
package app.reading.view;

public class DismissRunnable implements Runnable {

    public final DialogCallback callback;

    public DismissRunnable(DialogCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.dialog.dismiss();
    }
}
