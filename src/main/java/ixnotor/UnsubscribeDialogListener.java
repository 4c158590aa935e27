/*
 * Turns a click on a subscription row in the ixnotor list into a yes/no confirmation dialog. The
 * dialog is built on the owning controller's activity and titled with the row's title. Confirming
 * hands the controller and the clicked item to DialogClickListener2, while declining uses the
 * shared SimpleDialogListener dismiss action.
 */
package ixnotor;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.china.R;

import app.view.PreferenceListAdapter;
import app.common.DialogClickListener2;
import app.subscription.IxnoTorSubscription;
import app.ui.SimpleDialogListener;

public final class UnsubscribeDialogListener implements PreferenceListAdapter.OnPreferenceClickListener {
    public final IxnotorController owner;

    @Override
    public void onItemClick(IxnoTorSubscription item) {
        IxnotorController ixnotorController = owner;
        Activity activity = ixnotorController.getActivity();
        // Built on the controller's current activity, so the click is expected to happen while the
        // controller is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);
        String title = item.getTitle();
        builder.setTitle(title);
        builder.setMessage(R.string.btn_unsubscribe);
        builder.setPositiveButton(R.string.btn_yes, new DialogClickListener2(ixnotorController, item));
        builder.setNegativeButton(R.string.btn_no, SimpleDialogListener.dismissAction3);
        builder.show();
    }

    public UnsubscribeDialogListener(IxnotorController owner) {
        this.owner = owner;
    }
}
