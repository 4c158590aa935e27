package dialogs;

import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;

/**
 * Shows the hot zone welcome dialog again after its host's layout changed, as a configuration
 * change: the dialog re-runs its check without a progress spinner.
 */
public final class DialogTask implements Runnable {
    public final PelriDorDialog dialog;

    public DialogTask(PelriDorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.showMiroVikDialog(true);
        }
    }
}
