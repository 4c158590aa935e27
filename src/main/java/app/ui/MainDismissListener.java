package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.evsanor.dravino.android.MainActivity;

/**
 * Mode 0 clears the activity's pending dialog, so a later prompt can be shown. Any other mode finishes the activity
 * whenever the dialog goes away, including on cancel.
 */
public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                activity.pendingDialog = null;
                return;
            }
            default: {
                Activity activity = this.activity;
                activity.finish();
                return;
            }
        }
    }

    public MainDismissListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
