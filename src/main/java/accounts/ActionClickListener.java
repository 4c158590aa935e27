/*
 * Dispatches clicks on the account details screen to an AccountDetailsController, choosing the
 * action by the integer type fixed at construction. Each branch reads the owner's fields, such as
 * service, subscriptionDetails and registrationInfo, at click time, so the listener sees any
 * change made after it was built. A branch acts on the owner's views, calls back into the owner's
 * parent controller, navigates through the owner's navigator and router, or starts background
 * work. That work reports back through ActionConsumer or AccountRefreshTask.
 */
package accounts;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.AccountLinkRequests;
import com.evsanor.dravino.android.registration.RegistrationArgs;

import app.common.SubscriptionDetails;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Controller that every branch reads and acts on; the same instance is used for every click.
     */
    public final AccountDetailsController owner;

    /**
     * Picks the branch in onClick: values 0 to 9 select a numbered case, and any other value falls
     * through to the server-login default.
     */
    public final int type;

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case 0:
                final AccountDetailsController token = owner;
                token.detailsPanel.toggle();
                break;
            case 1:
                final AccountDetailsController data = owner;
                ((AccountDetailsController.AccountDetailsHost) data.getParentController()).onBackRequested();
                break;
            case 2:
                final AccountDetailsController availableSeatIds = owner;
                availableSeatIds.subscriptionPager.showPrevious();
                break;
            case 3:
                final AccountDetailsController orders = owner;
                orders.subscriptionPager.showNext();
                break;
            case 4:
                final AccountDetailsController pendingRequest = owner;
                // The owner's current service, which may have changed since construction, is
                // handed to the navigator along with the router.
                pendingRequest.getNavigator().startIxnoTor(pendingRequest.getRouter(), pendingRequest.service);
                break;
            case 5:
                final AccountDetailsController singleton = owner;
                final Service accessToken = singleton.service;
                // Nothing happens when there is no service or the parent is not an
                // AccountsHost. Case 6 follows the same rule for an AccountDetailsHost.
                if (accessToken != null
                        && singleton.getParentController() instanceof AccountsFragment.AccountsHost) {
                    ((AccountsFragment.AccountsHost) singleton.getParentController())
                            .setCurrentService(accessToken);
                }
                break;
            case 6:
                final AccountDetailsController service = owner;
                final Service refreshToken = service.service;
                if (refreshToken != null
                        && service.getParentController() instanceof AccountDetailsController.AccountDetailsHost) {
                    ((AccountDetailsController.AccountDetailsHost) service.getParentController())
                            .onServiceUpdated(refreshToken);
                }
                break;
            case 7:
                final AccountDetailsController serviceName = owner;

                // Login opens only once subscription details are loaded; registrationInfo is
                // converted through RegistrationArgs.from and passed with the current service.
                if (serviceName.subscriptionDetails != null) {
                    serviceName.getNavigator().openLogin(serviceName.getRouter(),
                            RegistrationArgs.from(serviceName.registrationInfo), serviceName.service, 2000);
                }
                break;
            case 8:
                final AccountDetailsController localServiceId = owner;

                // service is dereferenced without a null check here, so this branch requires a
                // non-null service; unregistered users get no action.
                if (localServiceId.service.isRegisteredUser()) {
                    final SubscriptionDetails details = localServiceId.subscriptionDetails;
                    if (details != null) {
                        final String localId = details.externalAccountId;
                        // With an external account id, the linked services load asynchronously and
                        // arrive on the main thread, going to ActionConsumer type 4 on success or
                        // type 5 on error. Without an id, the subscription list opens directly for
                        // the subscription's productId.
                        if (localId != null) {
                            final Single linkedServices = AccountLinkRequests.load(localId)
                                    .observeOn(AndroidSchedulers.mainThread());
                            final ActionConsumer onSuccess = new ActionConsumer(localServiceId, 4);
                            final ActionConsumer onError = new ActionConsumer(localServiceId, 5);
                            linkedServices.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
                        } else {
                            localServiceId.getNavigator().pushSubscriptionList(localServiceId.getRouter(),
                                    localServiceId.service, null, localServiceId.subscriptionDetails.productId, 2001);
                        }
                    }
                }
                break;
            case 9:
                final AccountDetailsController accName = owner;
                // Loading is shown before the task starts. THREAD_POOL_EXECUTOR lets the refresh
                // run in parallel instead of queuing behind other AsyncTasks on the default serial
                // executor.
                accName.showLoading();
                new AccountRefreshTask(accName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            default:
                final AccountDetailsController ownerChannelId = owner;

                // Acts only while the controller is attached and not destroyed. The bundle always
                // carries toLocalStore=true. SERVER_URL is added only for an offline service, so a
                // null or online service opens server login without a preset URL.
                if ((ownerChannelId.isAttached() && !ownerChannelId.isDestroyed())) {
                    final Service revisionNumber = ownerChannelId.service;
                    final Bundle publicationCity = new Bundle();
                    publicationCity.putBoolean("toLocalStore", true);

                    if (revisionNumber != null && revisionNumber.offline) {
                        publicationCity.putString("SERVER_URL", revisionNumber.getUrl());
                    }
                    ownerChannelId.getNavigator().openServerLogin(ownerChannelId.getRouter(), publicationCity,
                            -1);
                }
                break;
        }
    }


    /**
     * The type value selects the branch that onClick will run for every click on this listener.
     */
    public ActionClickListener(final AccountDetailsController revisionGuid, final int actionType) {
        type = actionType;
        owner = revisionGuid;
    }
}
