/*
 * When the dialog is dismissed, the owning presenter's saved dialog state is cleared. Every kind
 * does exactly the same thing.
 */
package app.callbacks4;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final TrialPresenter owner;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                this.owner.dialogState.clear();
                return;
            case 1:
                this.owner.dialogState.clear();
                return;
            case 2:
                this.owner.dialogState.clear();
                return;
            default:
                this.owner.dialogState.clear();
                return;
        }
    }

    /**
     * The id only selects a branch. A null owner throws when the dialog is dismissed, not at
     * construction.
     */
    public DismissListener(TrialPresenter owner, int id) {
        this.kind = id;
        this.owner = owner;
    }
}
