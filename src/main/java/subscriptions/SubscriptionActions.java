package subscriptions;

import app.di3.AppComponent2;
import app.events.SubscriptionEvent;
import app.orders.OrderUpdater;
import app.rx.EventBus;
import app.settings.SettingToggler;
import app.subscription.IxnoTorSubscription;

import com.evsanor.dravino.android.core.Service;

import logging.Logger;

/**
 * Changes an auto-delivery subscription of the list on its service: keeps it (with or without the
 * title's supplements) or ends it. Once the service has answered, the service's subscription status
 * is loaded again.
 */
public final class SubscriptionActions {

    private SubscriptionActions() {
    }

    public static void update(IxnoTorSubscription subscription, boolean subscribe, boolean includeSupplements) {
        final Service service = AppComponent2.current().getServiceManager().findByKey(subscription.getServiceName());
        if (service == null) {
            return;
        }
        OrderUpdater.update(subscription.getCid(), includeSupplements, subscribe, includeSupplements, service, new SettingToggler.Callback() {
            @Override
            public void onSuccess() {
                EventBus.instance.post(new SubscriptionEvent(service));
            }

            @Override
            public void onError(String message) {
                Logger.error("SubscriptionActions", message);
            }
        });
    }
}
