/*
 * Handles a dialog button click for a TrialPresenter, choosing a branch from the kind passed to
 * the constructor. Kinds 0, 1 and 3 close the dialog and then run the presenter's dismissAction.
 * Kind 2 clears the saved dialog state and closes the dialog. Every other value closes the dialog
 * and runs cancelAction. Exceptions thrown by either action are printed and do not propagate.
 */
package app.callbacks4;

import android.content.DialogInterface;

import java.util.Objects;

import io.reactivex.functions.Action;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * The constructor accepts any int; values other than 0 to 3 go to the default branch.
     */
    public final int kind;
    public final TrialPresenter owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                TrialPresenter presenter = this.owner;
                // Throws straight away for a null presenter, before the dialog is touched.
                Objects.requireNonNull(presenter);
                // The dialog closes before the action runs, so it is gone even if the action
                // fails.
                dialog.dismiss();
                Action dismissAction = presenter.dismissAction;
                if (dismissAction != null) {
                    try {
                        // The action is read at click time, so a value replaced on the presenter
                        // after construction is the one that runs.
                        dismissAction.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 1: {
                TrialPresenter presenter = this.owner;
                Objects.requireNonNull(presenter);
                dialog.dismiss();
                Action dismissAction = presenter.dismissAction;
                if (dismissAction != null) {
                    try {
                        dismissAction.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 2: {
                TrialPresenter presenter = this.owner;
                // Kind 2 clears the saved dialog state and closes the dialog without running an
                // action. It throws if the presenter has no activity.
                presenter.dialogState.clear();
                Objects.requireNonNull(presenter.activity);
                dialog.dismiss();
                return;
            }
            case 3: {
                TrialPresenter presenter = this.owner;
                Objects.requireNonNull(presenter);
                dialog.dismiss();
                Action dismissAction = presenter.dismissAction;
                if (dismissAction != null) {
                    try {
                        dismissAction.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default: {
                TrialPresenter presenter = this.owner;
                // Any other kind runs cancelAction instead of dismissAction, after closing the
                // dialog. It throws on a null activity.
                Objects.requireNonNull(presenter.activity);
                dialog.dismiss();
                Action cancelAction = presenter.cancelAction;
                if (cancelAction != null) {
                    try {
                        cancelAction.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }

    /**
     * Both values are stored unchanged; the presenter's actions are not captured here.
     */
    public DismissClickListener(TrialPresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
