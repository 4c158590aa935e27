/*
 * Holds a promotional dialog's activity, cancelable flag, listener and connectivity subscription,
 * which PromoCommandRunner reads and sets.
 */
package app.reading.view;

import android.app.Activity;

import threading.MainThreadHandler;

public class PromoDialog {
    public boolean cancelable = true;
    public final Activity activity;
    public PromoDialogListener listener;
    public io.reactivex.disposables.Disposable subscription;

    public PromoDialog(Activity activity2) {
        this.activity = activity2;
    }

    /**
     * Hides the dialog at once and posts its final dismissal to the main thread. With no listener
     * it does nothing, and a listener that is not a DialogCallback throws ClassCastException.
     */
    public final void dismiss() {
        PromoDialogListener promoDialogListener = this.listener;
        if (promoDialogListener != null) {
            DialogCallback callback = (DialogCallback) promoDialogListener;
            callback.dialog.hide();
            MainThreadHandler.get().post(new DismissRunnable(callback));
        }
    }

    public interface PromoDialogListener {
    }
}
