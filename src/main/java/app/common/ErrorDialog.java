/*
 * Shows a connection-error dialog with retry and cancel buttons, or skips straight to the retry
 * action when a network is already connected. The retry action is whatever cancelListener holds.
 */
package app.common;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import app.di3.AppComponent2;
import app.ui.MainActivityCallbacks;
import com.evsanor.dravino.android.china.R;

public class ErrorDialog extends DialogController {

    public ErrorDialog(Context context) {
        super(context);
    }

    public void showOrRetry() {
        if (!NetworkUtils.isNetworkConnected()) {
            showError();
        } else {
            final CancelListener cancelListener = this.cancelListener;
            if (cancelListener != null) {
                cancelListener.onCancel2();
            }
        }
    }

    public void showError() {
        // When the features flag in the app configuration is enabled, no dialog is shown, and
        // neither the listener nor subscribeToUpdates runs.
        if (AppComponent2.current().getAppConfiguration().features.enabled) {
            return;
        }

        // One flag is shared by the cancel listener, the retry button and the cancel button, so
        // only the first of them dismisses and notifies.
        final MutableValue cancelled = new MutableValue<>(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog's own title is used as the message when it is set; otherwise the
        // connection-error string is used.
        String message = title;
        if (message == null) {
            message = context.getString(R.string.error_connection);
        }
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setOnCancelListener(new CancelDialogListener(this, cancelled));
        // Retry dismisses the dialog and hands over to the cancel listener, as showOrRetry does
        // when a network is there.
        builder.setPositiveButton(context.getString(R.string.btn_retry), (dialog, which) -> {
            if (!(Boolean) cancelled.value) {
                cancelled.value = Boolean.TRUE;
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel2();
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogClickListener2(this, cancelled));
        builder.show();

        if (state != null) {
            ((MainActivityCallbacks) state).subscribeToUpdates();
        }
    }
}
