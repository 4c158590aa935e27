/*
 * Handles a click on a confirmation dialog button for a PublicationDetailsController. Both
 * branches dismiss the dialog and then start the download through the controller's view model.
 * Kind 0 passes true to downloadPublication and any other kind passes false.
 */
package publications.ui;

import android.content.DialogInterface;

import app.search.PublicationDetailsViewModel;

import nn.Intrinsics;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final PublicationDetailsController controller;

    public ConfirmDialogClickListener(PublicationDetailsController publicationDetailsController, int kind) {
        this.kind = kind;
        this.controller = publicationDetailsController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                PublicationDetailsController publicationDetailsController = this.controller;
                Intrinsics.e(publicationDetailsController, "this$0");
                // The dialog is dismissed before the view model is read, so it closes even when a
                // missing view model then ends the click in a throw.
                dialogInterface.dismiss();
                PublicationDetailsViewModel publicationDetailsViewModel = publicationDetailsController.viewModel;
                if (publicationDetailsViewModel != null) {
                    publicationDetailsViewModel.downloadPublication(true);
                    return;
                } else {
                    Intrinsics.l("viewModel");
                    throw null;
                }
            default:
                PublicationDetailsController publicationDetailsController2 = this.controller;
                Intrinsics.e(publicationDetailsController2, "this$0");
                dialogInterface.dismiss();
                // Same steps as kind 0; only the flag passed to downloadPublication differs.
                PublicationDetailsViewModel publicationDetailsViewModel2 = publicationDetailsController2.viewModel;
                if (publicationDetailsViewModel2 != null) {
                    publicationDetailsViewModel2.downloadPublication(false);
                    return;
                } else {
                    Intrinsics.l("viewModel");
                    throw null;
                }
        }
    }
}
