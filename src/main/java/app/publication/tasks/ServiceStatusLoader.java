package app.publication.tasks;

import com.evsanor.dravino.android.core.Service;

import app.common.SubscriptionState;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * A service's subscription status as a Maybe: the state once fetched, or empty when the server
 * gives none. Runs on the io scheduler.
 */
public final class ServiceStatusLoader {

    private ServiceStatusLoader() {
    }

    public static Maybe<SubscriptionState> load(Service service) {
        final ServiceUserInfoHandler handler = new ServiceUserInfoHandler(service, 0);
        final Maybe<SubscriptionState> status = Maybe.<SubscriptionState>create(handler::emitResult).subscribeOn(Schedulers.io());
        return new Maybe<SubscriptionState>() {
            @Override
            protected void subscribeActual(MaybeObserver<? super SubscriptionState> observer) {
                status.subscribe(observer);
            }
        };
    }
}
