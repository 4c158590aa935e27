/*
 * A cancel listener that keeps one ErrorEvent and runs that event's negative callback when the
 * dialog is cancelled.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.common.ErrorEvent;

/**
 * Cancelling an error dialog does what its negative button does.
 */
public final class ErrorEventCancelListener implements DialogInterface.OnCancelListener {
    public final ErrorEvent event;

    public ErrorEventCancelListener(ErrorEvent event) {
        this.event = event;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // An event with no negative action, or an action with no callback, makes cancelling do
        // nothing.
        if (event.negativeAction != null && event.negativeAction.callback != null) {
            event.negativeAction.callback.run();
        }
    }
}
