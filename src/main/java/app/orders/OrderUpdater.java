package app.orders;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import app.issues.IssueLookup;
import app.settings.SettingToggler;
import app.subscription.IxnoTorSubscription;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes a title's auto-delivery subscription on the service: subscribes it (with or without its
 * supplements) or ends it. The outcome reaches the callback on the main thread.
 */
public final class OrderUpdater {

    private OrderUpdater() {
    }

    /**
     * wasIncludingSupplements is the supplements choice before this change; a subscription that is
     * kept with the same choice is not sent again.
     */
    public static void update(final String cid, final boolean wasIncludingSupplements, final boolean subscribe,
                              final boolean includeSupplements, final Service service, final SettingToggler.Callback callback) {
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                IxnoTorSubscription current = IssueLookup.find(cid, service);
                if (subscribe) {
                    if (current == null || wasIncludingSupplements != includeSupplements) {
                        ServiceRequest2 request = new ServiceRequest2(service, "v1/autodelivery/subscriptions");
                        JsonObject body = new JsonObject();
                        body.addProperty("cid", cid);
                        body.addProperty("includeSupplements", includeSupplements);
                        request.setBody(body);
                        request.post().blockingGet();
                    }
                } else if (current != null) {
                    new ServiceRequest2(service, "v1/autodelivery/subscriptions/" + current.getId()).delete().blockingGet();
                }
                return Boolean.TRUE;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> callback.onSuccess(), error -> callback.onError(error.getMessage()));
    }
}
