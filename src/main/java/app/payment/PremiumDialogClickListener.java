/*
 * Handles both buttons of the premium confirmation dialog, chosen by mode. Each click first
 * finishes the dialog with a result code, then may open the newspaper from the dialog's info in
 * the activity taken from it. Supplements follow the INCLUDE_SUPPLEMENTS argument.
 */
package app.payment;

import android.view.View;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import app.callbacks.MyLibraryUtils;
import app.ui.ReaderBaseActivity;
import nn.Intrinsics;

public final class PremiumDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final app.payment.PremiumConfirmationFragment dialog;

    public PremiumDialogClickListener(app.payment.PremiumConfirmationFragment dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // Mode 0, the action button, finishes with -1 and, if the info is valid, opens the
            // newspaper passing true as the last flag.
            case 0: {
                app.payment.PremiumConfirmationFragment this$0 = dialog;
                Intrinsics.e(this$0, "this$0");
                ReaderBaseActivity activity = this$0.getMainActivity();
                this$0.setResultAndFinish(-1, null);

                if (this$0.hasValidInfo()) {
                    NewspaperInfo newspaperInfo = this$0.newspaperInfo;
                    if (newspaperInfo != null) {
                        MyLibraryUtils.openNewspaper(activity, newspaperInfo, this$0.getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), true);
                    }
                }
            }
            break;
            // Every other mode finishes with 0. When skipDownload is set nothing more happens;
            // otherwise a valid issue is opened passing false.
            default: {
                app.payment.PremiumConfirmationFragment this$0 = dialog;
                Intrinsics.e(this$0, "this$0");
                ReaderBaseActivity activity = this$0.getMainActivity();
                this$0.setResultAndFinish(0, null);
                if (this$0.skipDownload) {
                    return;
                }
                if (this$0.hasValidInfo()) {
                    NewspaperInfo newspaperInfo = this$0.newspaperInfo;
                    if (newspaperInfo != null) {
                        MyLibraryUtils.openNewspaper(activity, newspaperInfo, this$0.getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), false);
                    }
                }
            }
            break;
        }
    }
}
