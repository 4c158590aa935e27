/*
 * Rx consumer that feeds one of several issue-ordering callbacks back into an IssueOrderHelper,
 * with the branch chosen by the kind given to the constructor. Kind 0 receives the loaded order
 * state and either orders straight away, shows an error or credit-confirmation dialog, or sends
 * the user to a redirect or account page. Kinds 2 and 3 pass a get-issues result or failure to
 * onIssuesResponse. Kind 1 publishes a SubscriptionEvent when the current account matches the
 * selected purchase, and kind 4 syncs a finished order with the purchase listener. Any other kind
 * drops the external subscription and retries.
 */
package app.common;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.articledetails.ArticleDetailsCallbacks;
import app.di3.AppComponent2;
import app.events.SubscriptionEvent;
import app.rx.EventBus;
import app.sponsorship.SponsorshipInfo;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.net.exception.ResponseException;

import java.util.ArrayList;

public final class IssueActionConsumer implements io.reactivex.functions.Consumer {
    /**
     * Selects the branch in accept. The object accepted must match that branch: OrderState for 0,
     * GetIssuesResponse for 1 and 2, Throwable for 3, OrderRequest for 4; any other kind ignores
     * it.
     */
    public final int kind;
    public final IssueOrderHelper owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                IssueOrderHelper issueOrderHelper = this.owner;
                IssueOrderHelper.OrderState orderState = (IssueOrderHelper.OrderState) obj;
                SubscriptionState subscriptionState = issueOrderHelper.orderState.issueInfo;
                SponsorshipInfo sponsorshipInfo = issueOrderHelper.serviceRepository.currentInfo;
                IssueOrderHelper.OrderState orderState2 = issueOrderHelper.orderState;
                // The catalog lookup needs both the order's service and its issue id. With no
                // order state or no service, the item stays null and the issue is treated as not
                // free.
                CatalogItem catalogItem = orderState2 != null && orderState2.service != null ? issueOrderHelper.issueRepository.findItem(orderState2.service, orderState2.issueId) : null;
                final boolean z = catalogItem != null && catalogItem.isFree();
                // One flag object is shared by the listeners of whichever dialog gets shown below;
                // it starts false.
                final MutableValue mutableValue = new MutableValue(Boolean.FALSE);
                // Missing subscription info or a missing service is handled as a server error: a
                // retry/cancel dialog is offered instead of ordering.
                if (subscriptionState == null || issueOrderHelper.orderState.service == null) {
                    // Every dialog here is skipped while the activity is finishing, so nothing is
                    // attached to a closing window.
                    if (!issueOrderHelper.activity.isFinishing()) {
                        new AlertDialog.Builder(issueOrderHelper.activity).setTitle(R.string.error_dialog_title).setMessage(R.string.error_contacting_server).setPositiveButton(R.string.btn_retry, new ActionDialogClickListener(issueOrderHelper, mutableValue, 0)).setNegativeButton(R.string.btn_cancel, new UpdateDialogClickListener(issueOrderHelper, mutableValue, 0)).show();
                    }
                } else if (z) {
                    // A free issue is ordered directly, with no check of credits or subscription.
                    issueOrderHelper.retryOrder();
                } else if (subscriptionState.remainingCredits <= 0 || !subscriptionState.hasAccess || subscriptionState.isSubscriptionActive() || sponsorshipInfo.isPrimarySponsor() || !issueOrderHelper.accountState.smartSettings.enabled) {
                    // Ordering goes ahead when the account is paid, has access, or the service is
                    // a device account. Otherwise the user is sent somewhere to resolve the
                    // account.
                    boolean z2 = subscriptionState.isPaid() || subscriptionState.hasAccess || issueOrderHelper.orderState.service.isDeviceAccount();
                    if (!z2) {
                        if (!issueOrderHelper.activity.isFinishing()) {
                            // A redirect URL from the subscription state takes priority. Failing
                            // that, a non-empty account links URL opens in a custom tab, and only
                            // when both are empty is the inactive-subscription dialog shown.
                            if (TextUtils.isEmpty(subscriptionState.redirectUrl)) {
                                String str = issueOrderHelper.accountState.links.url;
                                if (str.isEmpty()) {
                                    AlertDialog.Builder aVar = new AlertDialog.Builder(issueOrderHelper.activity);
                                    aVar.setTitle(issueOrderHelper.activity.getString(R.string.account_status));
                                    aVar.setMessage(issueOrderHelper.activity.getString(R.string.dlg_inactive_subscription));
                                    aVar.setPositiveButton(issueOrderHelper.activity.getString(R.string.btn_ok), new ActionDialogClickListener(issueOrderHelper, mutableValue, 1));
                                    aVar.show();
                                } else {
                                    AppComponent2.current().getUserSettings().openCustomTab(issueOrderHelper.activity, str);
                                }
                            } else {
                                issueOrderHelper.openPelriDor(subscriptionState.redirectUrl);
                            }
                        }
                    } else {
                        issueOrderHelper.retryOrder();
                    }
                } else {
                    // Builds a two-row summary of plan and remaining credits, with two tabs
                    // between each label and its value and a blank line between the rows. With 3
                    // credits, the second row is the credits label, two tabs, then
                    // remaining_credits_format filled with 3.
                    Activity activity = issueOrderHelper.activity;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(activity.getString(R.string.subscription_plan));
                    stringBuilder.append("\t\t");
                    stringBuilder.append(activity.getString(R.string.trial_subscription));
                    stringBuilder.append("\n\n");
                    stringBuilder.append(activity.getString(R.string.remaining_credits));
                    stringBuilder.append("\t\t");
                    stringBuilder.append(activity.getString(R.string.remaining_credits_format, new Object[]{Integer.valueOf(subscriptionState.remainingCredits)}));
                    String stringBuilder2 = stringBuilder.toString();
                    if (!issueOrderHelper.activity.isFinishing()) {
                        AlertDialog.Builder aVar2 = new AlertDialog.Builder(issueOrderHelper.activity);
                        aVar2.setTitle(issueOrderHelper.activity.getString(R.string.account_status));
                        aVar2.setMessage(stringBuilder2);
                        // Cancelable, so dismissing by back or outside tap closes the dialog
                        // without pressing either button.
                        aVar2.setCancelable(true);
                        aVar2.setPositiveButton(issueOrderHelper.activity.getString(R.string.btn_confirm), new RetryClickListener(issueOrderHelper, mutableValue));
                        aVar2.setNegativeButton(issueOrderHelper.activity.getString(R.string.btn_cancel), new ConfirmClickListener(issueOrderHelper, mutableValue));
                        aVar2.show();
                    }
                }
                return;
            case 1:
                IssueOrderHelper issueOrderHelper2 = this.owner;
                GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
                // Acts only when a purchase has been selected. A missing service is first resolved
                // from the catalog item, which picks its sole service when it has exactly one and
                // passes null otherwise.
                if (issueOrderHelper2.selectedIssue != null) {
                    if (issueOrderHelper2.orderState.service == null) {
                        CatalogItem findItemByCid = issueOrderHelper2.issueRepository.findItemByCid(issueOrderHelper2.orderState.issueId);
                        IssueOrderHelper.selectService(findItemByCid, findItemByCid.getServices().size() == 1 ? (Service) findItemByCid.getServices().get(0) : null, new ArrayList(), issueOrderHelper2.orderState);
                    }
                    Service currentService = AppComponent2.current().getDbManager().getCurrentService();
                    Resource<SubscriptionState> resource = AppComponent2.current().viewportProvider.getCurrentValue(currentService);
                    // A SubscriptionEvent for the order's service is published only when the
                    // current service's cached subscription state has an account id equal to the
                    // selected purchase's sku. A missing resource, data or account id skips it.
                    if (!(resource == null || resource.getData() == null || ((SubscriptionState) resource.getData()).accountId == null || !((SubscriptionState) resource.getData()).accountId.equals(issueOrderHelper2.selectedIssue.sku))) {
                        EventBus.instance.subject.onNext(new SubscriptionEvent(issueOrderHelper2.orderState.service));
                    }
                }
                return;
            case 2:
                IssueOrderHelper issueOrderHelper3 = this.owner;
                GetIssuesResponse getIssuesResponse2 = (GetIssuesResponse) obj;
                // The response is dropped if the activity is already finishing.
                if (!issueOrderHelper3.activity.isFinishing()) {
                    issueOrderHelper3.onIssuesResponse(getIssuesResponse2, null);
                }
                return;
            case 3:
                IssueOrderHelper issueOrderHelper4 = this.owner;
                Throwable th = (Throwable) obj;
                // A ResponseException is passed on as the error. Any other throwable becomes a
                // call with both arguments null.
                if (th instanceof ResponseException) {
                    issueOrderHelper4.onIssuesResponse(null, (ResponseException) th);
                } else {
                    issueOrderHelper4.onIssuesResponse(null, null);
                }
                return;
            case 4:
                IssueOrderHelper issueOrderHelper5 = this.owner;
                IssueOrderHelper.OrderRequest orderRequest = (IssueOrderHelper.OrderRequest) obj;
                // Holds the helper's monitor so that the listener and the order state are read and
                // updated together with other code synchronized on the helper.
                synchronized (issueOrderHelper5) {
                    // When a listener exists and the request's service differs from the order's,
                    // the listener's view is pointed at the request's service.
                    if (!(issueOrderHelper5.purchaseListener == null || orderRequest.service.equals(issueOrderHelper5.orderState.service))) {
                        IssueOrderHelper.PurchaseMarker purchaseListener = issueOrderHelper5.purchaseListener;
                        ((ArticleDetailsCallbacks) purchaseListener).view.service = orderRequest.service;
                    }
                    // Processing is marked done only for a request about the issue now being
                    // ordered; requests for other issues change nothing further.
                    if (issueOrderHelper5.orderState.issueId.equals(orderRequest.issueId)) {
                        issueOrderHelper5.notifyProcessingDone(true);
                    }
                }
                return;
            default:
                IssueOrderHelper issueOrderHelper6 = this.owner;
                // The external subscription is cleared first so that the retry starts without it.
                issueOrderHelper6.orderState.externalSubscription = null;
                issueOrderHelper6.retryOrder();
                return;
        }
    }

    public IssueActionConsumer(IssueOrderHelper issueOrderHelper, int i) {
        this.kind = i;
        this.owner = issueOrderHelper;
    }
}
