/*
 * Rx mapping steps for an IssueOrderHelper's order flow, chosen by kind. Kind 0 stores fetched
 * subscription state in the order. For an online service with an active trial it also loads the
 * library profile and attaches an external provider through kind 1; otherwise it passes the order
 * state through unchanged. Kind 2 returns the purchase result directly unless isPending3ds is set.
 * In that case it opens the help controller and waits for the next SubscriptionChangeEvent, which
 * kind 3 turns into a Boolean, clearing purchase flags when it is active.
 */
package app.common;

import android.os.Bundle;

import app.bookdetails.ResultMapper;
import app.di3.AppComponent2;
import app.events.SubscriptionChangeEvent;
import app.navigation.Navigator2;
import app.publication.tasks.SubscriptionRepository;
import app.rx.EventBus;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import sollavia.ThreeDsResponse;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

public final class IssueLoadFunction implements io.reactivex.functions.Function {
    public final int kind;
    public final IssueOrderHelper owner;

    @Override
    public final Object apply(Object obj) {
        IssueOrderHelper.OrderState orderState;
        IssueOrderHelper.OrderState orderState2;
        switch (this.kind) {
            case 0:
                final IssueOrderHelper issueOrderHelper = this.owner;
                SubscriptionState subscriptionState = (SubscriptionState) obj;
                orderState = issueOrderHelper.orderState;
                orderState.issueInfo = subscriptionState;
                Service service = orderState.service;
                io.reactivex.Single single;
                // The profile is requested only for an online service with an active trial. A
                // failed request becomes an empty ExternalProvider, so the chain still emits the
                // order state.
                if (service == null || !service.trialActive || service.offline) {
                    single = new SingleJust<>(orderState);
                } else {
                    ServiceRequest2 serviceRequest2 = new ServiceRequest2(service, "user/library/profile");
                    serviceRequest2.signRequest = true;
                    single = serviceRequest2.execute().map(ResultMapper.OPTIONAL_FIRST).onErrorReturnItem(new SubscriptionRepository.ExternalProvider()).map(new IssueLoadFunction(issueOrderHelper, 1));
                }
                return single;
            case 1:
                orderState2 = this.owner.orderState;
                orderState2.externalSubscription = (SubscriptionRepository.ExternalProvider) obj;
                return orderState2;
            case 2:
                final IssueOrderHelper issueOrderHelper2 = this.owner;
                final ThreeDsResponse threeDsResponse = (ThreeDsResponse) obj;
                if (threeDsResponse.isPending3ds) {
                    Bundle bundle = threeDsResponse.toBundle();
                    AppComponent2.current().getUserSettings().pushHelpController(Navigator2.getRouter(issueOrderHelper2.activity), bundle);
                    // Emits the first SubscriptionChangeEvent posted after the screen is pushed,
                    // or an error if the bus ends first. Subscribing on io keeps the wait off the
                    // calling thread.
                    return EventBus.instance.ofType(SubscriptionChangeEvent.class).firstOrError().map(new IssueLoadFunction(issueOrderHelper2, 3)).subscribeOn(Schedulers.io());
                }
                return io.reactivex.Single.just((Boolean) threeDsResponse.response);
            default:
                IssueOrderHelper issueOrderHelper3 = this.owner;
                SubscriptionChangeEvent subscriptionChangeEvent = (SubscriptionChangeEvent) obj;
                boolean active = subscriptionChangeEvent.active;
                if (active) {
                    issueOrderHelper3.clearPurchaseFlags();
                }
                return active;
        }
    }

    public IssueLoadFunction(IssueOrderHelper issueOrderHelper, int i) {
        this.kind = i;
        this.owner = issueOrderHelper;
    }
}
