/*
 * Handles account data for one service. As a three-argument function it merges profile,
 * notification-settings and social-profile JSON into a UserInfo, persists it, attaches it to the
 * service and publishes an update event. As a consumer it copies share info onto the service and
 * saves the service only when something changed.
 */
package app.publication.tasks;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.model.UserInfo;

import app.common.ShareInfo;
import app.common.SubscriptionState;
import app.db.OfflineActionDbAdapter;
import app.rx.EventBus;
import app.events.UserInfoUpdatedEvent;
import nn.h_2;

public final class ServiceUserInfoHandler implements io.reactivex.functions.Function3, io.reactivex.functions.Consumer {
    public final Service service;

    /**
     * A non-null state is delivered as success, and then completion is attempted. The emitter is
     * disposed by the success, so the completion after it does nothing. A null state only
     * completes.
     */
    public void emitResult(io.reactivex.MaybeEmitter emitter) {
        SubscriptionState result = SubscriptionRepository.fetchSubscriptionStatus(service);
        if (result != null) {
            emitter.onSuccess(result);
        }
        emitter.onComplete();
    }

    @Override
    public void accept(Object o) {
        ShareInfo info = (ShareInfo) o;
        h_2.e(service, "$service");
        // The service's nickname, region and label are compared with the info's url, text and
        // title; any one difference rewrites all three fields and saves the service once.
        boolean changed = !h_2.a(service.nickname, info.url)
                || !h_2.a(service.region, info.text)
                || !h_2.a(service.label, info.title);
        if (!changed) {
            return;
        }
        service.label = info.title;
        service.nickname = info.url;
        service.region = info.text;
        OfflineActionDbAdapter.updateService(service);
    }

    @Override
    public Object apply(Object profile, Object notifications, Object socProfile) {
        // Each argument must be a JsonElement that holds a JSON object, or getAsJsonObject throws.
        UserInfo userInfo = new UserInfo(((JsonElement)profile).getAsJsonObject(), ((JsonElement) notifications).getAsJsonObject(), ((JsonElement)socProfile).getAsJsonObject());
        OfflineActionDbAdapter.updateUserInfo(service.serviceId, userInfo.serialize());
        // The field is set before the event is published, so listeners find the new UserInfo on
        // the service.
        service.userInfo = userInfo;
        EventBus.instance.bus.onNext(new UserInfoUpdatedEvent(service));
        return userInfo;
    }

    public ServiceUserInfoHandler(Service service, int i) {
        // Both branches store the service in the same way, so the int does not change behaviour.
        switch (i) {
            case 1: {
                this.service = service;
                return;
            }
            default: {
                this.service = service;
            }
        }
    }
}
