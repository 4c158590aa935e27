package app.callbacks4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.analytics2.CompositeTracker;
import app.di3.AppComponent;
import app.di3.AppComponentImpl;
import app.di3.ComponentHolder;
import app.dravino.dispatch.ServiceProvider;
import app.navigation.Navigator2;
import app.publication.tasks.TrialEligibilityRepository;
import app.rx.EventBus;
import io.reactivex.functions.Action;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import events.ServiceEvent;
import app.events.ServiceResult;

import issues.repository.SubscriptionsRepository;
import issues.repository.UserProfileRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks trial eligibility for the current service and shows the trial dialog or an error.
 */
public class TrialPresenter {
    public TrialEligibilityRepository subscriptionHelper;
    public SubscriptionsRepository trialRepository;
    public UserProfileRepository catalogRepository;

    public final Activity activity;
    /** The context dialogs and requests use: the presenter's activity. */
    public final Context context;
    /** Run after a dialog's closing button, after its retry button, and on its cancel button. */
    public Action dismissAction;
    public Action retryAction;
    public Action cancelAction;
    /** What the open dialog keeps; cleared whenever the dialog goes away. */
    public final Bundle dialogState = new Bundle();
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public Navigator2 router;
    public CompositeTracker navigator;
    public io.reactivex.functions.Action errorSub;
    public io.reactivex.functions.Action eligibilitySub;
    public io.reactivex.functions.Action fetchSub;
    /** Set while the trial dialog waits for the user to sign in or pick a service. */
    public boolean awaitingAccount;
    /** When set, a failed request's message goes here instead of to the error dialog. */
    public io.reactivex.functions.Consumer<String> onErrorListener;

    public TrialPresenter(Activity activity) {
        // Dependencies come from the current app component at construction, so a presenter keeps
        // the ones that were current when it was created.
        AppComponentImpl comp = (AppComponentImpl) ComponentHolder.component;
        subscriptionHelper = comp.trialEligibilityProvider.get();
        navigator = comp.trackerProvider.get();

        trialRepository = comp.checkoutCoordinatorProvider.get();
        catalogRepository = app.di3.AppComponent2.current().userProfileRepository.get();

        this.activity = activity;
        this.context = activity;
        router = AppComponent.current().getUserSettings();

        // Both bus subscriptions live in disposables for as long as the presenter's subscriptions
        // are kept; results and events are handled by ResultConsumer variants 0 and 1.
        disposables.add(EventBus.instance.ofType(ServiceResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(this, 0)));

        disposables.add(EventBus.instance.ofType(ServiceEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(this, 1)));
    }

    public static Service currentService() {
        return ServiceProvider.current();
    }

    public final void requestTrialEligibility(boolean closeOnSuccess) {

        // The service is captured once, so the whole request uses the service current at call
        // time.
        Service service = currentService();

        // Errors from eligibility or the combined fetch go to ResultConsumer variant 2;
        // closeOnSuccess is passed to the success callback.
        disposables.add(subscriptionHelper.getTrialEligibility()
                .flatMap(new ResultMapper(this, service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new progress.ProgressTransformer<>(getThemedContext()))
                .subscribe(new MultiTypeCallback(this, closeOnSuccess), new ResultConsumer(this, 2)));
    }

    public final com.bluelinelabs.conductor.Router getRouter() {
        return Navigator2.getRouter(activity);
    }

    /** The context the progress dialog of a trial activation is shown in. */
    public Context getProgressHost() {
        return getThemedContext();
    }

    public Context getThemedContext() {
        // Creates a new themed wrapper on each call so dialogs use the Dravino theme.
        return new androidx.appcompat.view.ContextThemeWrapper(activity, R.style.Theme_Dravino);
    }

    public final void showNetworkError() {
        // Tracked before the dialog is shown.
        navigator.trackPlugin("/premiumtrial/fail/generic");

        if (onErrorListener != null) {
            try {
                onErrorListener.accept(context.getString(R.string.error_network_error));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getThemedContext());
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(R.string.error_network_error);
        builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener(this, 3));
        builder.setOnDismissListener(new DismissListener(this, 2));
        builder.show();
    }

    /**
     * A sign-in (true) or another service (false) while the trial dialog waits for an account:
     * eligibility is asked again, and with true a subscription found is opened at once.
     */
    public final void updateState(boolean closeOnSuccess) {
        if (awaitingAccount) {
            awaitingAccount = false;
            requestTrialEligibility(closeOnSuccess);
        }
    }

    public TrialPresenter reload() {
        Service s = currentService();
        // With no service or a device account, the trial dialog is pushed directly and no
        // eligibility request is made.
        if (s == null || s.isDeviceAccount()) {
            awaitingAccount = true;
            router.pushTrialDialog(getRouter(), null, true);
        } else {
            requestTrialEligibility(true);
        }
        return this;
    }
}
