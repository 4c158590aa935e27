package app.loader;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.accountsettings.AccountSettingsMigration;
import app.accountsettings.MergeMode;
import app.callbacks.CallbackDispatcher;
import app.interests2.InterestsRepository;
import app.paging.PagingParams;
import app.service.rx.ServiceResultFunction;

import com.evsanor.dravino.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.internal.operators.single.SingleFlatMapCompletable;

public final class PublicationLoader implements AccountSettingsMigration {
    public final MergeMode strategy;

    public PublicationLoader(MergeMode mergeMode) {
        // The strategy must be non-null; a null one fails here at construction rather than later.
        Intrinsics.checkNotNullParameter(mergeMode, "strategy");
        this.strategy = mergeMode;
    }

    @Override // app.accountsettings.AccountSettingsMigration
    public Completable migrate(String str, Service service) {
        // User tags are fetched twice with the same paging (100, 3): once for str and once with
        // null. Both results go to Single.zip with a CallbackDispatcher bound to this loader.
        return new SingleFlatMapCompletable<>(Single.zip(new InterestsRepository(new PagingParams(100, 3)).fetchUserTags(service, str), new InterestsRepository(new PagingParams(100, 3)).fetchUserTags(service, null), new CallbackDispatcher(this)), new ServiceResultFunction(service, 8));
    }
}
