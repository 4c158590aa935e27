/*
 * Process-wide onboarding coordinator with several jobs. It listens on the event bus for added
 * services, fetches the status from the default service for callers, reports local completion or
 * abandonment back to that service, and applies a received status to preferences. Subscriptions it
 * starts itself are kept in its own CompositeDisposable, while fetchStatus adds to the one the
 * caller passes in. statusCallback, which does nothing by default, is told whether onboarding
 * ended as cancelled.
 */
package app.onboarding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.books2.ResultMapper;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.events.ServiceAddedEvent;
import app.dravino.dispatch.ServiceProvider;
import app.rx.EventBus;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import requests.OnboardingStatusRequests;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.callbacks.CallbackDispatcher;

public final class OnboardingManager {
    @Nullable
    public static final OnboardingManager EMPTY = null;

    @NonNull
    public static OnboardingManager instance = new OnboardingManager();

    @NonNull
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Can be replaced by callers; reportStatus and onStatusChanged invoke it, and the default
     * instance ignores its argument.
     */
    @NonNull
    public Function1<? super Boolean, Unit> statusCallback = StatusCallbackDefault.INSTANCE;

    public OnboardingManager() {
        // ServiceAddedEvent values are delivered on the main thread to a CallbackDispatcher that
        // holds this manager, and the subscription is kept in disposables so it is disposed
        // together with them.
        disposables.add(
            EventBus.INSTANCE.ofType(ServiceAddedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this))
        );
    }

    public final void fetchStatus(
        @Nullable Service service,
        @NonNull final CompositeDisposable disposable,
        @NonNull final Function1<? super OnboardingStatus, Unit> completion
    ) {
        // A null service skips the network entirely and calls completion synchronously with
        // UNKNOWN.
        if (service != null) {
            // The status is requested from the default service
            Service svc = ServiceProvider.getDefaultService();
            svc = svc == null ? ServiceProvider.getDefaultService() : svc;
            ServiceRequest2 request = new ServiceRequest2(svc, "onboarding");

            // Up to three retries are made, and an error that remains maps to UNKNOWN, so a failed
            // request still reaches completion on the main thread as UNKNOWN.
            disposable.add(
                request.toSingle()
                    .map(ResultMapper.statusFromJson)
                    .retry(3L)
                    .onErrorReturnItem(OnboardingStatus.UNKNOWN)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletionCallback(completion, 0), Functions.ON_ERROR_MISSING));
        } else {
            completion.invoke(OnboardingStatus.UNKNOWN);
        }
    }

    /**
     * Sends the onboarding status to the default service.
     *
     * @param inCompletion - true if onboarding was left before it was passed
     */
    public final void reportStatus(boolean inCompletion) {
        // The status follows a precedence: onboarding that has been passed gives COMPLETED even
        // when inCompletion is true, otherwise inCompletion gives CANCELLED_OR_ABORTED, and when
        // neither holds the status is UNKNOWN.
        final OnboardingStatus status;

        AppPreferences prefs = AppComponent2.current().getBooksProvider();
        if (prefs.isOnboardingPassed()) {
            status = OnboardingStatus.COMPLETED;
        }
        else if (inCompletion) {
            status = OnboardingStatus.CANCELLED_OR_ABORTED;
        }
        else {
            status = OnboardingStatus.UNKNOWN;
        }

        // UNKNOWN is never sent; the other two statuses are posted to the default service's
        // onboarding endpoint under the key "status", with up to three retries and a subscription
        // that has no callbacks.
        if (status != OnboardingStatus.UNKNOWN) {
            final Service defaultService = ServiceProvider.getDefaultService();
            final Service source = defaultService != null ?
                    defaultService : ServiceProvider.getDefaultService();

            JsonObject body = new JsonObject();
            ServiceRequest2 request = OnboardingStatusRequests.create(status, body, "status", source, "onboarding");
            request.setBody(body);
            disposables.add(request.toCompletable()
                .retry(3L)
                .subscribe());
        }

        // The callback is only ever called here with true; a false inCompletion never reaches it.
        if (inCompletion) {
            statusCallback.invoke(inCompletion);
        }
    }

    public final void onStatusChanged(@NonNull OnboardingStatus status) {
        AppPreferences prefs = AppComponent2.current().getBooksProvider();
        // COMPLETED marks onboarding as done; every other status clears the need to show
        // onboarding, stores the passed flag as false and refreshes the banner dates.
        if (status == OnboardingStatus.COMPLETED) {
            prefs.completeOnboarding();
        } else {
            prefs.clearNeedShowOnboarding();
            prefs.statePrefs.edit().putBoolean("is_onboarding_passed", false).apply();
            prefs.updateBannerDates();
        }

        // The callback receives true only for CANCELLED_OR_ABORTED.
        statusCallback.invoke(status == OnboardingStatus.CANCELLED_OR_ABORTED);
    }
}
