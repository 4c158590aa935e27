/*
 * Handles the two buttons of an error dialog for a DetailsPresenter. Action 0 cancels the dialog
 * and has the presenter's view model run checkConfirmation again. Any other action cancels the
 * dialog and reports false through onResult.
 */
package app.ui2;

import android.content.DialogInterface;

import nn.Intrinsics;

import payment.confirm.SollaViaViewModel;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DetailsPresenter host;

    public DialogButtonListener(DetailsPresenter detailsPresenter, int i) {
        this.action = i;
        this.host = detailsPresenter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // ResultObserver builds this with 0 for the retry button and 1 for the cancel button, so
        // every non-zero action behaves as cancel.
        switch (this.action) {
            case 0:
                final DetailsPresenter presenter = this.host;
                Intrinsics.e(presenter, "this$0");
                dialogInterface.cancel();
                SollaViaViewModel sollaViaViewModel = presenter.viewModel;
                if (sollaViaViewModel != null) {
                    sollaViaViewModel.checkConfirmation();
                    return;
                } else {
                    // This is reached only when the presenter's viewModel field is still null, so
                    // the presenter must have its view model set before the dialog can be
                    // answered.
                    Intrinsics.l("viewModel");
                    throw null;
                }
            default:
                final DetailsPresenter presenter2 = this.host;
                Intrinsics.e(presenter2, "this$0");
                dialogInterface.cancel();
                presenter2.onResult(false);
                return;
        }
    }
}
