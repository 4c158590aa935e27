/*
 * Shows an alert asking the user to update payment details when it receives a Service. The
 * positive button passes the router and service to DialogClickListener, and the negative button
 * uses the shared dismiss listener.
 */
package app.articles;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import accounts.DialogClickListener;
import app.common.DialogDismissListener;
import dialog.DialogView;
import io.reactivex.functions.Consumer;

public final class PaymentProblemDialogHandler implements DialogView.Listener, Consumer {

    public final OrderFragment viewController;

    @Override
    public void accept(Object o) {
        // The value must be a Service; any other type throws ClassCastException.
        Service service = (Service) o;
        Activity activity = viewController.getActivity();
        // Nothing is shown when the controller has no activity, for example once it has been
        // detached.
        if (activity != null) {
            Router router = viewController.getRouter();
            // The dialog uses the app's info alert theme, and its title and positive button share
            // one string.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    R.style.Theme_Dravino_Info_Dialog_Alert);
            builder.setTitle(R.string.update_payment_details);
            builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
            builder.setPositiveButton(R.string.update_payment_details, new DialogClickListener(router, service));
            builder.setNegativeButton(R.string.dismiss, DialogDismissListener.DISMISS_PRIMARY);
            builder.show();
        }
    }

    public PaymentProblemDialogHandler(OrderFragment viewController, int kind) {
        this.viewController = viewController;
    }
}
