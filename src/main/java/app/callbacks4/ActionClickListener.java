/*
 * Handles a positive dialog button for three different dialogs, choosing what to do from the kind
 * that its constructor sets. Each constructor stores an owner and three payload values, and
 * onClick casts them back to that constructor's types, so the fields only make sense together with
 * their kind. Kind 0 either retries or opens the subscription route for a TrialPresenter, then
 * closes the dialog and runs its dismiss action. Kind 1 cancels the dialog and logs in. Kind 2
 * starts a device authorization request in the background.
 */
package app.callbacks4;

import android.content.DialogInterface;
import android.os.Bundle;

import app.auth.AuthRequest;
import app.auth.DeviceAuthorization;
import app.subscription2.DeviceManagementFragment;
import app.subscription2.DeviceManagementViewModel;
import app.subscription2.DevicesLoadCallback;
import accounts.TaskRunnable;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Action;
import logging.Logger2;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.registration.BillingInfoUiData;
import com.evsanor.dravino.android.registration.Subscription;

import java.util.Objects;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Set by the constructor used: 0 for TrialPresenter, 1 for DeviceAuthorization and 2 for
     * DeviceManagementFragment. Kind 2 is handled by the default branch.
     */
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                TrialPresenter presenter = (TrialPresenter) owner;
                Subscription subscription = (Subscription) first;
                BillingInfoUiData billingInfo = (BillingInfoUiData) second;
                Service service = (Service) third;
                // A retry action takes priority: pushSubscription runs only when none is set.
                Action retryAction = presenter.retryAction;
                if (retryAction != null) {
                    try {
                        retryAction.run();
                    } catch (Exception ex) {
                        // The exception is printed and swallowed, so the dialog is still dismissed
                        // and the dismiss action still runs.
                        ex.printStackTrace();
                    }
                } else {
                    presenter.router.pushSubscription(presenter.getRouter(), subscription, billingInfo, service, true, -1);
                }
                // The dialog is closed before dismissAction runs, whichever path was taken above.
                dialog.dismiss();
                Action dismissAction = presenter.dismissAction;
                if (dismissAction != null) {
                    try {
                        dismissAction.run();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return;
            }
            case 1: {
                // Kind 1: the dialog is cancelled before the login runs, and first, second and
                // third are passed in that order.
                DeviceAuthorization authorization = (DeviceAuthorization) owner;
                Objects.requireNonNull(authorization);
                dialog.cancel();
                authorization.loginWithCredentials((String) first, (String) second, (String) third);
                return;
            }
            default: {
                DeviceManagementFragment fragment = (DeviceManagementFragment) owner;
                String activationNumber = (String) first;
                String clientNumber = (String) second;
                Bundle extras = (Bundle) third;
                // The progress dialog is shown before the request is built, so it is visible while
                // the background work runs.
                fragment.showProgressDialog(null, false);
                DeviceManagementViewModel viewModel = fragment.viewModel;
                CompositeDisposable disposables = viewModel.disposables;
                DeviceAuthorization authorization = viewModel.repository;
                // The username is null when there are no extras or the "username" key is absent,
                // and is passed to AuthRequest as is.
                String username = extras != null ? extras.getString("username") : null;
                Logger2.d("DeviceAuthorizationChecker", authorization.services.getActiveService() != null ? authorization.services.getActiveService().getName() : "Service is null.");
                Logger2.d("DeviceAuthorizationChecker", "mServiceManager.getServicesCount() == " + authorization.services.count());
                // Completable.fromAction requires the request to be an Action; its run method does
                // the work.
                AuthRequest request = new AuthRequest(authorization, activationNumber, clientNumber, username);
                // subscribeOn runs the request on the io scheduler and observeOn delivers the
                // result on the main thread. TaskRunnable handles completion and
                // DevicesLoadCallback handles errors. Adding the subscription to the view model's
                // CompositeDisposable means clearing that container disposes it.
                disposables.add(Completable.fromAction(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new TaskRunnable(viewModel, activationNumber), new DevicesLoadCallback(viewModel, 2)));
                // The dialog closes right after subscribing and does not wait for the request to
                // finish.
                dialog.dismiss();
                return;
            }
        }
    }

    /**
     * first, second and third must be non-null only as far as pushSubscription requires.
     * retryAction and dismissAction are read from the presenter at click time, not at
     * construction.
     */
    public ActionClickListener(TrialPresenter owner, Subscription first, BillingInfoUiData second, Service third) {
        this.kind = 0;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The three strings are passed to loginWithCredentials in the same order.
     */
    public ActionClickListener(DeviceAuthorization owner, String first, String second, String third) {
        this.kind = 1;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * first is the activation number, second the client number and third optional extras that may
     * hold a username.
     */
    public ActionClickListener(DeviceManagementFragment owner, String first, String second, Bundle third) {
        this.kind = 2;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
