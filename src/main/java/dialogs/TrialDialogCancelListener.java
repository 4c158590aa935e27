package dialogs;

import android.content.DialogInterface;

import app.callbacks4.TrialPresenter;
import io.reactivex.functions.Action;

/**
 * Cancelling the trial confirmation (back or a touch outside) drops what the dialog kept and runs
 * the presenter's cancel action; an exception from it is printed.
 */
public final class TrialDialogCancelListener implements DialogInterface.OnCancelListener {

    public final TrialPresenter presenter;

    public TrialDialogCancelListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.dialogState.clear();
        Action cancelAction = presenter.cancelAction;
        if (cancelAction != null) {
            try {
                cancelAction.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
