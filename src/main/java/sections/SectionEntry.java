package sections;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.util.List;

import app.common.Resource;
import app.di3.AppComponent2;
import app.subscription.IxnoTorSubscription;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import session.SessionSource;

/**
 * The current service's auto-delivery subscriptions, kept for the whole app. INSTANCE holds the
 * last state: Idle until the first load, Loading while one runs, then Success or Error.
 * manager().refresh() loads the list again.
 */
public final class SectionEntry {
    public static final xm.a_2<Resource<List<IxnoTorSubscription>>> INSTANCE = xm.a_2.u(new Resource.Idle<>());

    private static final SectionEntry MANAGER = new SectionEntry();

    private Disposable loading;

    private SectionEntry() {
    }

    public static SectionEntry manager() {
        return MANAGER;
    }

    /**
     * A load still running is dropped for the new one. With no current service there is nothing
     * to load, and the state stays as it is.
     */
    public synchronized void refresh() {
        final Service service = AppComponent2.current().getDbManager().getCurrentService();
        if (service == null) {
            return;
        }
        if (loading != null) {
            loading.dispose();
        }
        Resource<List<IxnoTorSubscription>> last = INSTANCE.v();
        INSTANCE.onNext(new Resource.Loading<>(last == null ? null : last.data));
        Single<List<IxnoTorSubscription>> request = new ServiceRequest2(service, "v1/autodelivery/subscriptions").get()
                .map(json -> SessionSource.parse(service, json));
        loading = request
                .subscribeOn(Schedulers.io())
                .subscribe(list -> INSTANCE.onNext(new Resource.Success<List<IxnoTorSubscription>>(list)),
                        error -> INSTANCE.onNext(new Resource.Error<List<IxnoTorSubscription>>(error.getMessage(), true)));
    }
}
