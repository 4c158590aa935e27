/*
 * Turns a dialog button press into one of four IssueOrderHelper outcomes, picked by the kind fixed
 * at construction. Kinds 0 and 2 dismiss the dialog and call notifyProcessingDone(false), and kind
 * 0 also clears requesting. Kind 1 calls notifyProcessingDone(true) and leaves the dialog open.
 * Every other kind dismisses the dialog and opens the link held in the install_fullversion_link
 * string resource.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evsanor.dravino.android.china.R;

import app.navigation.Navigator2;

import java.util.Objects;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final IssueOrderHelper owner;

    public DialogClickListener(IssueOrderHelper issueOrderHelper, int kind) {
        this.kind = kind;
        this.owner = issueOrderHelper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is never read, so every button wired to one listener behaves the
        // same.
        switch (kind) {
            case 0: {
                IssueOrderHelper issueOrderHelper = this.owner;
                // While the activity is finishing, the click is ignored: the dialog stays,
                // requesting keeps its value and no notification is sent.
                if (!issueOrderHelper.activity.isFinishing()) {
                    dialogInterface.dismiss();
                    issueOrderHelper.requesting = false;
                    issueOrderHelper.notifyProcessingDone(false);
                    return;
                }
                return;
            }
            case 1:
                this.owner.notifyProcessingDone(true);
                return;
            // Unlike kind 0, kind 2 acts even while the activity is finishing and leaves
            // requesting unchanged.
            case 2: {
                IssueOrderHelper issueOrderHelper2 = this.owner;
                Objects.requireNonNull(issueOrderHelper2);
                dialogInterface.dismiss();
                issueOrderHelper2.notifyProcessingDone(false);
                return;
            }
            default: {
                IssueOrderHelper issueOrderHelper3 = this.owner;
                if (!issueOrderHelper3.activity.isFinishing()) {
                    dialogInterface.dismiss();
                    Navigator2 navigator = issueOrderHelper3.navigator;
                    Activity activity = issueOrderHelper3.activity;
                    Objects.requireNonNull(navigator);
                    nn.h_2.e(activity, "activity");
                    try {
                        Intent data = new Intent("android.intent.action.VIEW").setData(Uri.parse(navigator.context.getString(R.string.install_fullversion_link)));
                        nn.h_2.d(data, "Intent(Intent.ACTION_VIEW).setData(Uri.parse(context.getString(R.string.install_fullversion_link)))");
                        // When no installed activity handles the VIEW intent, a chooser titled
                        // with the install_fullversion string is started instead; any Throwable
                        // from building or starting the intent is printed and the click ends
                        // there.
                        if (data.resolveActivity(navigator.context.getPackageManager()) != null) {
                            activity.startActivity(data);
                        } else {
                            activity.startActivity(Intent.createChooser(data, navigator.context.getString(R.string.install_fullversion)));
                        }
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
        }
    }
}
