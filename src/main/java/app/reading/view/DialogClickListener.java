/*
 * Handles a button press in the rate-the-app dialogs, and the integer passed to the constructor
 * decides what happens. Actions 0, 2 and 4 record through the shared AppRatingContext settings
 * that the review was asked for this version. Action 1 opens a second dialog whose buttons are new
 * listeners with actions 3 and 4, and action 2 opens a feedback dialog.
 */
package app.reading.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.china.R;

import app.navigation.Navigator2;
import app.settings.DiagnosticsDialogListener;

import java.util.Objects;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AppRatingContext host;

    public DialogClickListener(AppRatingContext appRatingContext, int i) {
        this.action = i;
        this.host = appRatingContext;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the clicked button index are ignored, so only the action fixed at
        // construction matters.
        switch (this.action) {
            case 0:
                AppRatingContext appRatingContext = this.host;
                appRatingContext.settings.markReviewAskedForVersion();
                Objects.requireNonNull(appRatingContext.analytics);
                // Opens the store app's page for this package through its market URI. If starting
                // it throws anything, for example because no app handles that scheme, the same
                // intent is started again with the store's web address, and a failure of that
                // second start propagates.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + appRatingContext.context.getPackageName()));
                try {
                    appRatingContext.context.startActivity(intent);
                    return;
                } catch (Throwable unused) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appRatingContext.context.getPackageName()));
                    appRatingContext.context.startActivity(intent);
                    return;
                }
            case 1:
                AppRatingContext appRatingContext2 = this.host;
                AlertDialog.Builder builder = new AlertDialog.Builder(appRatingContext2.context);
                builder.setTitle(R.string.rate_us);
                builder.setMessage(appRatingContext2.context.getString(R.string.rate_us_later));
                builder.setPositiveButton(R.string.rate_ask_later, new DialogClickListener(this.host, 3));
                builder.setNegativeButton(R.string.rate_no_thanks, new DialogClickListener(this.host, 4));
                builder.create().show();
                return;
            case 2:
                AppRatingContext appRatingContext3 = this.host;
                Objects.requireNonNull(appRatingContext3.analytics);
                appRatingContext3.settings.markReviewAskedForVersion();
                // The feedback dialog is built on the Activity found from the context, with its
                // own theme, and its yes and no buttons go to DiagnosticsDialogListener with 0 and
                // 1.
                Activity activity = Navigator2.getActivity(appRatingContext3.context);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);
                builder2.setTitle(R.string.more_send_us_feedback);
                builder2.setMessage(R.string.more_send_us_feedback_logs);
                builder2.setPositiveButton(R.string.btn_yes, new DiagnosticsDialogListener(activity, 0));
                builder2.setNegativeButton(R.string.btn_no, new DiagnosticsDialogListener(activity, 1));
                builder2.show();
                return;
            case 3:
                // Action 3, the ask-later button, only checks that analytics is non-null, so the
                // review is not marked as asked.
                Objects.requireNonNull(this.host.analytics);
                return;
            default:
                // Action 4 and any other value behave alike and mark the review as asked.
                AppRatingContext appRatingContext4 = this.host;
                Objects.requireNonNull(appRatingContext4.analytics);
                appRatingContext4.settings.markReviewAskedForVersion();
                return;
        }
    }
}
