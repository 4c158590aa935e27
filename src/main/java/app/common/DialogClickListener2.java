/*
 * Packs six different dialog button actions into one click listener, chosen by a kind number that
 * each constructor overload fixes from its owner and argument types. The owner is the object whose
 * state or methods the action uses, and the argument is its extra data. Both are stored untyped
 * and cast back in onClick, so a kind must always be paired with the types its constructor takes.
 * Kinds 0, 2 and 5 share a MutableValue flag with other listeners of the same dialog, so only the
 * first of them acts.
 */
package app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import app.auth.DeviceAuthorization;
import app.callback.ActionHandler;
import app.catalog.DetailsPresenter;
import app.settings.DiagnosticsDialogListener;
import app.subscription.IxnoTorSubscription;
import ixnotor.IxnotorController;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import app.navigation.Navigator2;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    public final int kind;

    public final Object owner;
    public final Object argument;

    @Override
    public final void onClick(final DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 1: {
                // Kind 1 dismisses the dialog before opening the issue, passing FALSE as the
                // second argument to openIssueView.
                IssueOrderHelper helper = (IssueOrderHelper) owner;
                GetIssuesResponse response = (GetIssuesResponse) argument;
                dialogInterface.dismiss();
                helper.openIssueView(response, Boolean.FALSE);
                break;
            }

            case 0: {
                DialogController dialog = (ErrorDialog) owner;
                MutableValue cancelled = (MutableValue) argument;
                // The flag is shared with CancelDialogListener and the retry button, so a cancel
                // followed by a click notifies the dismiss listener only once.
                if (!(Boolean) cancelled.value) {
                    cancelled.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    DialogController.DismissListener dismissListener = dialog.dismissListener;
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
                break;
            }

            case 2: {
                DialogController dialog = (DeviceAuthorization) owner;
                MutableValue cancelled = (MutableValue) argument;
                // On the first click the current dialog is closed and a yes/no feedback prompt is
                // shown in its place, with DiagnosticsDialogListener kinds 0 and 1 on its two
                // buttons.
                if (!(Boolean) cancelled.value) {
                    cancelled.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    Context context = dialog.context;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,
                            R.style.Theme_Dravino_Info_Dialog_Alert);
                    builder.setTitle(R.string.more_send_us_feedback);
                    builder.setMessage(R.string.more_send_us_feedback_logs);
                    builder.setPositiveButton(R.string.btn_yes, new DiagnosticsDialogListener(context, 0));
                    builder.setNegativeButton(R.string.btn_no, new DiagnosticsDialogListener(context, 1));
                    builder.show();
                }
                break;
            }

            case 3: {
                DeviceAuthorization authorization = (DeviceAuthorization) owner;
                Bundle args = (Bundle) argument;
                // Navigation happens before the dismiss, using the activity found from the stored
                // context: device management opens with the limit's extras.
                authorization.router.pushBundleController(Navigator2.getRouter(Navigator2.getActivity(authorization.context)), args);
                dialogInterface.dismiss();
                break;
            }

            case 4: {
                IxnotorController controller = (IxnotorController) owner;
                IxnoTorSubscription subscription = (IxnoTorSubscription) argument;
                // Kind 4 does not dismiss the clicked dialog. It hands the subscription to a new
                // ErrorDialog whose showOrRetry runs the ActionHandler at once when a network is
                // connected, or shows the connection error otherwise.
                ErrorDialog errorDialog = new ErrorDialog(controller.getActivity());
                errorDialog.cancelListener = new ActionHandler(controller, subscription);
                errorDialog.showOrRetry();
                break;
            }

            // Kind 5 (DetailsPresenter): confirmation runs at most once for each flag.
            default: {
                DetailsPresenter presenter = (DetailsPresenter) owner;
                MutableValue cancelled = (MutableValue) argument;
                if (!(Boolean) cancelled.value) {
                    cancelled.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    presenter.onDownloadedDialogConfirmed();
                }
                break;
            }
        }
    }

    /**
     * Each constructor sets kind to match the branch in onClick that casts owner and argument back
     * to these same types.
     */
    public DialogClickListener2(IssueOrderHelper owner, GetIssuesResponse argument) {
        kind = 1;
        this.owner = owner;
        this.argument = argument;
    }

    public DialogClickListener2(ErrorDialog owner, MutableValue argument) {
        kind = 0;
        this.owner = owner;
        this.argument = argument;
    }

    public DialogClickListener2(DetailsPresenter owner, MutableValue argument) {
        kind = 5;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * The two DeviceAuthorization overloads differ only by argument type: a Bundle selects
     * navigation (kind 3) and a MutableValue selects the feedback prompt (kind 2).
     */
    public DialogClickListener2(DeviceAuthorization owner, Bundle argument) {
        kind = 3;
        this.owner = owner;
        this.argument = argument;
    }

    public DialogClickListener2(DeviceAuthorization owner, MutableValue argument) {
        kind = 2;
        this.owner = owner;
        this.argument = argument;
    }

    public DialogClickListener2(IxnotorController owner, IxnoTorSubscription argument) {
        kind = 4;
        this.owner = owner;
        this.argument = argument;
    }
}
