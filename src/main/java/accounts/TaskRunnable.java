/*
 * Groups many unrelated completion callbacks into one RxJava Action. Each constructor stores a
 * target, an argument and a type, and run casts the two fields back and acts on them according to
 * that type. Most branches run after asynchronous work has finished and update a controller, view
 * model or view. Examples are dropping a removed product, a cancelled subscription or an
 * unregistered device from held state, saving a signed-in account, or recording a purchase. Types
 * 0 to 9 select numbered cases, and the value 10 from the payment constructor reaches the default.
 */
package accounts;

import android.app.ProgressDialog;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.view.OnlineStoriesView;
import com.evsanor.dravino.android.reading.seltanix.flows.IssueTextView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.registration.Subscription;

import account.devices.AccountDeviceViewModel;
import app.common.Resource;
import app.callbacks4.DismissClickListener;
import app.callbacks4.DismissListener;
import app.callbacks4.TrialPresenter;
import app.subscription.IxnoTorSubscription;
import session.SessionSource;
import app.subscription2.DeviceManagementViewModel;
import analytics.AnalyticsEvents;
import auth.UserAccount;
import books.BooksSectionModel;
import collections.CollectionView;
import collectionsnav.CollectionNavigator;
import data.LocaleProvider;
import app.articles.PaymentConfirmationFragment;
import purchase.UserBundleProduct;
import io.reactivex.functions.Action;
import startup.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.di3.AppComponent2;

public final class TaskRunnable implements Action {

    /**
     * Receiver of the action; its runtime class must match what the branch for type casts it to.
     */
    public final Object target;
    /**
     * Value the action applies to the target, such as a product, dialog, subscription, device
     * number or flag.
     */
    public final Object argument;

    /**
     * Set only by the constructors, one value per constructor signature, so the casts in run
     * always match the constructor used.
     */
    public final int type;

    @Override
    public final void run() throws IOException {
        switch (type) {
            case 0: {
                final AccountDetailsController accountDetailsController = (AccountDetailsController) target;
                final UserBundleProduct issueGuid = (UserBundleProduct) argument;
                // Removal relies on the product's equals. renderSubscriptions runs afterwards, so
                // it sees the shortened list.
                accountDetailsController.products.remove(issueGuid);
                accountDetailsController.renderSubscriptions();
                break;
            }
            case 1: {
                final AccountsController draviNoImageUrl = (AccountsController) target;
                final ProgressDialog draviNoDomain = (ProgressDialog) argument;
                // Nothing happens once the controller is detached or destroyed. The dialog is
                // dismissed, only if still showing, before the screen leaves the removed account.
                if ((draviNoImageUrl.isAttached() && !draviNoImageUrl.isDestroyed())) {
                    if (draviNoDomain.isShowing()) {
                        draviNoDomain.dismiss();
                    }
                    draviNoImageUrl.redirectIfLoggedOut();
                }
                break;
            }
            case 2: {
                final TrialPresenter trialLoginImageUrl = (TrialPresenter) target;
                final Service trialEndpoint = (Service) argument;
                // Eligibility on the service is replaced with a new TrialEligibilityResponse
                // before the trial-begun dialog is built with the app's info alert theme.
                trialEndpoint.setTrialEligibility(new TrialEligibilityResponse());
                final androidx.appcompat.app.d_2.a_2 cancelIfPossible = new androidx.appcompat.app.d_2.a_2(
                        trialLoginImageUrl.context, R.style.Theme_Dravino_Info_Dialog_Alert);
                cancelIfPossible.i(R.string.dravino_7day_trial_2018_BegunTitle);
                cancelIfPossible.b(R.string.dravino_7day_trial_2018_BegunBody);
                // The OK button is tied to DismissClickListener type 4 and DismissListener type 3,
                // both acting on the same TrialPresenter.
                cancelIfPossible.f(R.string.btn_ok, new DismissClickListener(trialLoginImageUrl, 4));
                final DismissListener cardChanged = new DismissListener(trialLoginImageUrl, 3);
                cancelIfPossible.a.o = cardChanged;
                cancelIfPossible.k();
                break;
            }
            case 3: {
                final SessionSource onSubscriptionCanceled = (SessionSource) target;
                final IxnoTorSubscription canceledSubscription = (IxnoTorSubscription) argument;
                // requireNonNull fails fast if the state LiveData holds no value. The new list
                // keeps every subscription whose id differs from the cancelled one; for example,
                // data [A(1), B(2)] with cancelled id 2 leaves [A]. A null data list stays null.
                final Object state = onSubscriptionCanceled.state.getValue();
                Objects.requireNonNull(state);
                final Iterable dravinoSubscriptions = (List) ((Resource) state).getData();
                List collection = null;
                if (dravinoSubscriptions != null) {
                    collection = new ArrayList();
                    for (Object pendingJson : dravinoSubscriptions) {
                        if (((IxnoTorSubscription) pendingJson).getId() != canceledSubscription.getId()) {
                            collection.add(pendingJson);
                        }
                    }
                }
                final androidx.lifecycle.MutableLiveData subscriptions = onSubscriptionCanceled.state;
                final Object current = subscriptions.getValue();
                Objects.requireNonNull(current);
                // withData builds the new Resource from the current one with the filtered list,
                // and errorLiveData is reset to FALSE afterwards.
                subscriptions.setValue(((Resource) current).withData(collection));
                onSubscriptionCanceled.errorLiveData.setValue(Boolean.FALSE);
                break;
            }
            case 4: {
                final DeviceManagementViewModel onIgnoreAnimForLoginImageCanceled = (DeviceManagementViewModel) target;
                final String cookieUrl = (String) argument;
                final androidx.lifecycle.MutableLiveData<Resource<List<AccountDeviceViewModel>>> data =
                        onIgnoreAnimForLoginImageCanceled.mutableDevices;
                // A missing Resource or null data leaves list as null, which is then posted inside
                // the new Success.
                final Resource<List<AccountDeviceViewModel>> redirectUrl = data.getValue();
                List list = null;

                if (redirectUrl != null) {
                    final Iterable activations = redirectUrl.getData();
                    if (activations != null) {
                        list = new ArrayList();
                        for (Object navController : activations) {
                            // Devices are matched on activationNumber with Objects.equals, so a
                            // null argument removes devices whose number is also null.
                            if (!Objects.equals(((AccountDeviceViewModel) navController).activationNumber, cookieUrl)) {
                                list.add(navController);
                            }
                        }
                    }
                }

                // A new Success state is always built, whatever the previous state held.
                data.postValue(new Resource.Success<>(list, false, 2));
                break;
            }
            case 5: {
                final OnlineStoriesView onOpenCollectionClick = (OnlineStoriesView) target;
                final Collection collection2 = (Collection) argument;
                onOpenCollectionClick.openCollection(collection2);
                break;
            }
            case 6: {
                final BooksSectionModel issueDownloadManagerImageUrl = (BooksSectionModel) target;
                final Boolean publicationDownloadManager = (Boolean) argument;

                // The language is refreshed from LocaleProvider only while a context is available.
                // setBooksAvailable runs either way with the received flag.
                if (issueDownloadManagerImageUrl.getContext() != null) {
                    issueDownloadManagerImageUrl.language = (String) LocaleProvider
                            .from(issueDownloadManagerImageUrl.getContext()).getLanguage();
                }
                issueDownloadManagerImageUrl.setBooksAvailable(publicationDownloadManager);
                break;
            }
            case 7: {
                final CollectionView subCollectionCollectionId = (CollectionView) target;
                final Collection collection = (Collection) argument;

                // The collection is looked up by collectionId in the download manager's catalog,
                // and this view is passed to CollectionNavigator.open.
                CollectionNavigator.open(AppComponent2.current().getDownloadManager().getCatalog(),
                        subCollectionCollectionId, collection.collectionId);
                break;
            }
            case 8: {
                final SessionManager deleteAccountWithToken = (SessionManager) target;
                final UserAccount accountManager = (UserAccount) argument;
                // The account is saved first; the signed-in flag is set and sign-in-skipped
                // cleared only after saveAccount returns.
                deleteAccountWithToken.saveAccount(accountManager);
                AppComponent2.current().getUserSettings().setSignedIn(true);
                AppComponent2.current().getUserSettings().setSignInSkipped(false);
                break;
            }
            case 9: {
                final IssueTextView countryCoverImageUrl = (IssueTextView) target;
                final CatalogItem titleBorder = (CatalogItem) argument;

                // Flips isSpecial in place and uses the new value to pick the icon:
                // ic_favorite_white when true, ic_favorite_empty_white when false.
                final boolean markerIsEnabled = titleBorder.isSpecial = !titleBorder.isSpecial;
                countryCoverImageUrl.favoriteButton.setImageResource(
                        markerIsEnabled ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
                break;
            }
            default: {
                final PaymentConfirmationFragment subscribeBtn = (PaymentConfirmationFragment) target;
                final Subscription subscriptionCard = (Subscription) argument;

                subscribeBtn.hideProgress();
                AnalyticsEvents.helper.trackEvent("Payment", "Subscription Updated");
                // The purchase is registered with the subscription's SKU and order id, an account
                // refresh is requested, and finishPayment runs last.
                AppComponent2.current().userService.registerPurchase(subscriptionCard.getSku(),
                        subscriptionCard.getOrderId());
                AppComponent2.current().userService.refreshAccount();
                subscribeBtn.finishPayment();
                break;
            }
        }
    }


    public TaskRunnable(final OnlineStoriesView cancelCatalogDownloadRunnable,
            final Collection startCatalogDownloadRunnable) {
        type = 5;
        target = cancelCatalogDownloadRunnable;
        argument = startCatalogDownloadRunnable;
    }

    public TaskRunnable(final IssueTextView o, final CatalogItem subscribing) {
        type = 9;
        target = o;
        argument = subscribing;
    }

    public TaskRunnable(final BooksSectionModel snack, final Boolean newSnack) {
        type = 6;
        target = snack;
        argument = newSnack;
    }

    public TaskRunnable(final SessionManager payload, final UserAccount syncResponseImageUrl) {
        type = 8;
        target = payload;
        argument = syncResponseImageUrl;
    }

    public TaskRunnable(final PaymentConfirmationFragment paymentController, final Subscription channel) {
        // The value 10 matches no case, so this constructor always selects the
        // payment-confirmation default branch.
        type = 10;
        target = paymentController;
        argument = channel;
    }

    public TaskRunnable(final CollectionView mainProductPurchased, final Collection allPurchasedProducts) {
        type = 7;
        target = mainProductPurchased;
        argument = allPurchasedProducts;
    }

    /**
     * Type 0 removes the given product from the controller's products and re-renders the
     * subscriptions.
     */
    public TaskRunnable(final AccountDetailsController detailsProducts, final UserBundleProduct accountRetryPos) {
        type = 0;
        target = detailsProducts;
        argument = accountRetryPos;
    }

    /**
     * Type 1 dismisses the progress dialog, if it is still showing, and redirects while the
     * controller is attached.
     */
    public TaskRunnable(final AccountsController dialog, final ProgressDialog progress) {
        type = 1;
        target = dialog;
        argument = progress;
    }

    public TaskRunnable(final SessionSource cancelEnabled, final IxnoTorSubscription subscriptionDialog) {
        type = 3;
        target = cancelEnabled;
        argument = subscriptionDialog;
    }

    public TaskRunnable(final DeviceManagementViewModel ignoreAnimForLoginImageRunnable,
            final String restoreScrollRunnable) {
        type = 4;
        target = ignoreAnimForLoginImageRunnable;
        argument = restoreScrollRunnable;
    }

    public TaskRunnable(final TrialPresenter initializer, final Service initialization) {
        type = 2;
        target = initializer;
        argument = initialization;
    }
}
