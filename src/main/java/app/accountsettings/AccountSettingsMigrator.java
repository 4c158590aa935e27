/*
 * Builds a migration that fetches two lists at the same time. One list comes from the default
 * service for the given account name, and the other comes from the target service.
 * DispatchCallback combines the two, and ServiceResultFunction then turns the combined value into
 * a Completable for the target. The work runs on the computation scheduler.
 */
package app.accountsettings;

import io.reactivex.Single;

import com.evsanor.dravino.android.core.Service;

import app.callback.DispatchCallback;

import app.di3.AppComponent2;

import app.service.rx.ServiceResultFunction;

import app.store.TaskDispatcher;

import nn.Intrinsics;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;

public final class AccountSettingsMigrator implements AccountSettingsMigration {
    /**
     * Fixed at construction; the constructor rejects null.
     */
    public final MergeMode strategy;

    public AccountSettingsMigrator(MergeMode strategy) {
        Intrinsics.checkNotNullParameter(strategy, "strategy");
        this.strategy = strategy;
    }

    @Override
    public io.reactivex.Completable migrate(final String str, final Service service) {
        Single zip = Single
                .zip(
                        new TaskDispatcher(18).fetchMyNewspapers(AppComponent2.current().getDbManager().getDefault(), str),
                        new TaskDispatcher(18).fetchMyNewspapers(service, null),
                        new DispatchCallback(this, service));
        ServiceResultFunction resultFunction = new ServiceResultFunction(service, 1);
        // The fetch Singles are created during this call, but they are only subscribed, on
        // computation threads, when the caller subscribes to the returned Completable.
        return new SingleFlatMapCompletable<>(zip, resultFunction).subscribeOn(Schedulers.computation());
    }
}
