/*
 * Observes two one-shot live data values for a library fragment, and the kind passed at
 * construction picks which one. Kind 0 takes a selected library item, closes the filter panel or
 * popup, and opens a controller for the item's cid and title. Any other kind takes a service and
 * shows a dialog asking to update payment details. Both paths reset their live data to null before
 * acting, and both ignore null, so the reset itself starts no second action.
 */
package app.articles;

import android.app.Activity;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import accounts.DialogClickListener;
import app.mylibrary.MyLibraryViewModel;
import app.navigation.Navigator2;
import app.ui.SimpleDialogListener;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionObserver implements Observer {
    public final int kind;
    public final MyLibraryFragment owner;

    public SubscriptionObserver(MyLibraryFragment myLibraryFragment, int kind) {
        this.kind = kind;
        this.owner = myLibraryFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                MyLibraryFragment myLibraryFragment = this.owner;
                MyLibraryItem myLibraryItem = (MyLibraryItem) obj;
                Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
                // The null that arrives after the reset below is ignored here.
                if (myLibraryItem != null) {
                    MyLibraryViewModel myLibraryViewModel = myLibraryFragment.viewModel;
                    if (myLibraryViewModel != null) {
                        // Clearing the value first stops it from being handled again, for example
                        // when an observer is attached later and LiveData delivers the latest
                        // value to it.
                        myLibraryViewModel.bookLiveData.setValue(null);
                        // Which filter UI gets closed depends on whether the layout has an inline
                        // filter panel container; without one, the popup is dismissed if it
                        // exists.
                        if (myLibraryFragment.hasFilterPanelContainer) {
                            myLibraryFragment.setFilterPanelVisible(false);
                        } else {
                            PopupWindow popupWindow = myLibraryFragment.filterPopup;
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        }
                        Navigator2 userSettings = myLibraryFragment.getNavigator();
                        Router router = myLibraryFragment.getRouter();
                        Bundle args = new Bundle();
                        args.putString("cid", myLibraryItem.getCid());
                        args.putString("title", myLibraryItem.getTitle());
                        // The controller is pushed by class, with only cid and title as its
                        // arguments.
                        userSettings.pushControllerByClass(router, BundleArgsController.class, args);
                        return;
                    }
                    // This is reached only for a non-null item with no view model; it throws, and
                    // the throw null is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            default:
                MyLibraryFragment myLibraryFragment2 = this.owner;
                Service service = (Service) obj;
                Intrinsics.checkNotNullParameter(myLibraryFragment2, "this$0");
                if (service != null) {
                    MyLibraryViewModel myLibraryViewModel2 = myLibraryFragment2.viewModel;
                    if (myLibraryViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The service value is cleared before any dialog is built, so with no activity
                    // the value is still used up and no dialog appears.
                    myLibraryViewModel2.servicesLiveData.setValue(null);
                    Activity activity = myLibraryFragment2.getActivity();
                    if (activity != null) {
                        Router router2 = myLibraryFragment2.getRouter();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);
                        builder.setTitle(R.string.update_payment_details);
                        builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                        // The positive button passes the router and service to its click listener,
                        // and the negative button uses a shared dismiss action.
                        builder.setPositiveButton(R.string.update_payment_details, new DialogClickListener(router2, service));
                        builder.setNegativeButton(R.string.dismiss, SimpleDialogListener.dismissAction10);
                        // show builds the dialog and displays it in one step.
                        builder.show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
