/*
 * Button handler for dialogs raised by the main activity. The mode set at construction decides
 * whether the button also asks the user settings to open issues for the activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.evsanor.dravino.android.MainActivity;

import app.di3.AppComponent2;

/**
 * Mode 0 navigates through the router after dismissing. Any other mode only dismisses. Both modes
 * clear pendingDialog.
 */
public final class MainClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                dialogInterface.dismiss();
                AppComponent2.current().getUserSettings().openIssuesForContext(activity, false, false, null);
                // Cleared only after dismissal, so the activity can raise another dialog. If the
                // call to open issues throws, this line is skipped and the reference stays set.
                activity.pendingDialog = null;
                return;
            }
            default: {
                MainActivity activity = this.activity;
                dialogInterface.dismiss();
                activity.pendingDialog = null;
                return;
            }
        }
    }

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
