/*
 * Cancels the owning dialog when its root layout is clicked, but only once outside-touch
 * cancelling has been enabled.
 */
package app.reading.view;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final WebViewDialog dialog;

    public CancelClickListener(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        WebViewDialog dialog = this.dialog;
        if (dialog.cancelOnTouchOutside) {
            dialog.cancel();
        }
    }
}
