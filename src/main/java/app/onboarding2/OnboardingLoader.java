/*
 * An account-settings migration step that fetches the onboarding status from two places, the
 * default service and the target service, and combines the two results. The combination is then
 * turned into the Completable that is returned for the target service.
 */
package app.onboarding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.accountsettings.AccountSettingsMigration;
import app.accountsettings.MergeMode;
import app.books2.ResultMapper;
import app.dravino.dispatch.ServiceProvider;
import app.service.rx.ServiceResultFunction;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import app.callbacks.CallbackDispatcher;

public final class OnboardingLoader implements AccountSettingsMigration {

    @NonNull public final MergeMode strategy;

    public OnboardingLoader(@NonNull MergeMode strategy) {
        this.strategy = strategy;
    }

    @Override
    public Completable migrate(@Nullable String onboardedServiceResponse, @NonNull Service service) {
        Service sourceSvc = ServiceProvider.getDefaultService();
        sourceSvc = sourceSvc == null ? ServiceProvider.getDefaultService() : sourceSvc;
        ServiceRequest2 sourceRequest = new ServiceRequest2(sourceSvc, "onboarding");
        // The response string from the caller becomes the query of the default-service request
        // exactly as given, since it is set through encodedQuery.
        sourceRequest.uriBuilder.encodedQuery(onboardedServiceResponse);
        // Each fetch is retried up to three times, and an error that remains becomes UNKNOWN, so a
        // failed request does not make the zip below fail.
        Single<OnboardingStatus> cn = sourceRequest
            .toSingle()
            .map(ResultMapper.statusFromJson)
            .retry(3L)
            .onErrorReturnItem(OnboardingStatus.UNKNOWN);

        ServiceRequest2 apiRequest = new ServiceRequest2(service, "onboarding");
        Single<OnboardingStatus> api = apiRequest
            .toSingle()
            .map(ResultMapper.statusFromJson)
            .retry(3L)
            .onErrorReturnItem(OnboardingStatus.UNKNOWN);

        // The pair of statuses is combined by a CallbackDispatcher built with this loader, and the
        // result is flat-mapped by ServiceResultFunction with kind 9 into the returned
        // Completable.
        Single v = Single.zip(cn, api, new CallbackDispatcher(this));
        return new SingleFlatMapCompletable<>(v, new ServiceResultFunction(service, 9));
    }
}
