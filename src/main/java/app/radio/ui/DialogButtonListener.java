package app.radio.ui;

import android.content.DialogInterface;

/**
 * Runs the action of one button of the radio's confirm dialog (0 cancel, 1 positive, 2 neutral);
 * a button without action only closes the dialog.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final Runnable action;
    public final int button;

    public DialogButtonListener(Runnable action, int button) {
        this.action = action;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }
}
