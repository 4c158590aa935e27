/*
 * Handles the cancel button of the accounts controller's dialogs. Kind 0 reports a false toggle to
 * the analytics tracker before dismissing; any other kind only dismisses.
 */
package accounts;

import android.content.DialogInterface;

import app.di3.AppComponent2;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final AccountsController fragment;
    public final int kind;

    public DismissClickListener(AccountsController accountsController, int kind) {
        this.kind = kind;
        this.fragment = accountsController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                AccountsController accountsController = this.fragment;
                Intrinsics.checkNotNullParameter(accountsController, "this$0");
                // The analytics report runs even when the activity is gone; only the dismiss is
                // skipped in that case.
                AppComponent2.current().analyticsTracker.onNotificationsToggled(false);
                if (!accountsController.isActivityGone()) {
                    dialogInterface.dismiss();
                    return;
                }
                return;
            default:
                AccountsController accountsController2 = this.fragment;
                Intrinsics.checkNotNullParameter(accountsController2, "this$0");
                if (!accountsController2.isActivityGone()) {
                    dialogInterface.dismiss();
                    return;
                }
                return;
        }
    }
}
