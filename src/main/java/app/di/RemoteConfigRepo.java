/*
 * Loads remote key-value settings for a service and publishes each map through configSubject;
 * getIntConfig and getBooleanConfig read from it on each call. The constructor starts a
 * TaskCallable load at once. It also starts a ServiceCallable load, either immediately for the
 * default service or, when there is none, for each ServiceAddedEvent that passes RepoTask's
 * filter. Every callback is a RepoTask chosen by id, and results are delivered on the main thread.
 */
package app.di;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evsanor.dravino.android.core.Service;

import utils.ViewConstants;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.common.ServiceRegistry;
import app.events.ServiceAddedEvent;
import app.callback.TaskCallable;
import nn.Intrinsics;
import app.rx.EventBus;
import app.services.ServiceCallable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.flowable.FlowableFilter;

/**
 * Holds the remote configuration key-value pairs of a service and keeps a copy of them in a private file.
 */
public final class RemoteConfigRepo {
    public final Context context;
    /**
     * The simple class name, also used as the name of the private file that fetched maps are
     * written to.
     */
    public String tag;
    /**
     * Set only when a non-empty map arrives from loadRemoteConfig; from then on, added services no
     * longer trigger loads.
     */
    public boolean ready;

    public final xm.a_2<Map<String, String>> configSubject;

    public RemoteConfigRepo(Context context, ServiceRegistry serviceManager) {
        Intrinsics.e(context, "context");
        Intrinsics.e(serviceManager, "serviceManager");
        this.context = context;

        tag = RemoteConfigRepo.class.getSimpleName();
        configSubject = new xm.a_2<>();

        // The initial load runs on Schedulers.io(), and its result goes to RepoTask 2 on the main
        // thread.
        new SingleFromCallable<>(new TaskCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer) new RepoTask(this, 2));

        if (serviceManager.getDefault() == null) {
            new FlowableFilter<>(EventBus.instance.ofType(ServiceAddedEvent.class).toFlowable(io.reactivex.BackpressureStrategy.BUFFER), new RepoTask(this, 0))
                    .subscribe(new RepoTask(this, 1));
        } else {
            loadRemoteConfig(serviceManager.getDefault());
        }
    }

    /**
     * Returns defaultValue unless the current map holds key. A present value goes through
     * ViewConstants.parseInt with defaultValue as its fallback.
     */
    public final int getIntConfig(String key, int defaultValue) {
        Map<String, String> config = configSubject.v();

        if (config != null && config.containsKey(key)) {
            defaultValue = ViewConstants.parseInt(configSubject.v().get(key), defaultValue);
        }

        return defaultValue;
    }

    /**
     * Unlike getIntConfig, a present key is parsed with Boolean.parseBoolean, so any value other
     * than "true" in some letter case gives false rather than defaultValue.
     */
    public final boolean getBooleanConfig(String key, boolean defaultValue) {
        Map<String, String> config = configSubject.v();

        if (config != null && config.containsKey(key)) {
            defaultValue = Boolean.parseBoolean(configSubject.v().get(key));
        }

        return defaultValue;
    }

    @SuppressLint("CheckResult")
    public final void loadRemoteConfig(Service service) {
        if (service == null) {
            return;
        }

        // The fetch and the file write (RepoTask 3) both run on the io scheduler; only the result
        // delivery (RepoTask 4) moves to the main thread.
        new SingleFromCallable<>(new ServiceCallable(service, 4))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSuccess(new RepoTask(this, 3))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer) new RepoTask(this, 4));
    }

}
