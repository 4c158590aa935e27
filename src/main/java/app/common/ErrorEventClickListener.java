package app.common;

import android.content.DialogInterface;

/**
 * A button of an error dialog: which 0 runs the event's positive action, any other value its
 * negative action.
 */
public final class ErrorEventClickListener implements DialogInterface.OnClickListener {
    public final ErrorEvent event;
    public final int which;

    public ErrorEventClickListener(ErrorEvent event, int which) {
        this.event = event;
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        ErrorAction action = which == 0 ? event.positiveAction : event.negativeAction;
        if (action != null && action.callback != null) {
            action.callback.run();
        }
    }
}
