/*
 * Drives device and user authorization on top of DialogController. start chooses a service: the
 * default one when url is empty, otherwise the registered service with the same url. It then
 * finishes directly, authorizes the device over the network, or handles being offline. Each
 * network step is an RxJava Single built on a callable that runs on the io scheduler and delivers
 * on the Android main thread; its subscription is kept in disposable for cancelRequest, and its
 * results go to AuthStepHandler, AuthActionHandler or LoginResultHandler instances that call back
 * into this object. Results reach the AuthCompletionListener through dispatchResult or
 * proceedWithStorage, while errors become dialogs, or an immediate failed result when
 * finishOnError is set.
 */
package app.auth;

import io.reactivex.Single;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;


import app.accounts.DialogClickListener;
import app.analytics2.CompositeTracker;
import app.callback.ActionHandler;
import app.callback.DispatchCallback;
import app.common.DialogClickListener2;
import app.common.DialogController;
import app.common.ErrorDialog;
import app.common.MutableValue;
import app.common.NetworkUtils;
import app.common.ServiceRegistry;
import app.common.StorageHelper;
import app.devices.DeviceLimitCancelListener;
import app.di3.AppComponent2;
import logging.Logger;
import app.login.CredentialsCheck;
import app.navigation.Navigator2;
import app.publication.tasks.StatusCodes;
import app.di.AppPreferences;
import app.di.GeneralInfo;
import app.tasks.BackgroundTask;
import app.ui.DialogActionListener;
import app.ui.MainActivityCallbacks;
import app.ui.MappingFunction;
import app.ui.SimpleDialogListener;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.auth.AuthManager;
import com.evsanor.dravino.android.core.auth.AuthorizationException;
import com.evsanor.dravino.android.core.net.exception.DeviceLimitException;
import com.evsanor.dravino.android.core.net.exception.ResponseException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceAuthorization extends DialogController {
    /**
     * An empty url makes start use the default service and makes authorizeDevice use
     * DeviceAuthSource; a non-empty url is matched against registered service urls and fetched
     * through BackgroundTask.
     */
    public String url;
    public AuthCompletionListener listener;
    /**
     * Holds the most recently started request; only that request is disposed by cancelRequest.
     */
    public io.reactivex.disposables.Disposable disposable;
    public ProgressListener progressListener;
    /**
     * Set by start when a flow begins; cleared by dispatchResult, proceedWithStorage, the error
     * handlers and the offline dialog's dismissal.
     */
    public boolean loading = false;
    public Service service = null;
    public ServiceListener serviceListener = new AuthStepHandler(this, 0);
    /**
     * When offline with no service, a true value asks the dialog state to subscribe to updates
     * instead of showing an error dialog.
     */
    public boolean useFallback;
    /**
     * When true, errors end the flow at once with a failed result instead of showing dialogs, and
     * the internal-memory prompt in proceedWithStorage is skipped.
     */
    public boolean finishOnError;
    public AuthManager authManager;
    public ServiceRegistry services;
    public CompositeTracker tracker;
    public GeneralInfo preferences;
    public AppPreferences session;
    public Navigator2 router;

    /**
     * All collaborators are taken from AppComponent2.current() at construction, so the component
     * must be ready before this object is created.
     */
    public DeviceAuthorization(Context context, boolean useFallback, boolean finishOnError) {
        super(context);
        this.useFallback = useFallback;
        this.finishOnError = finishOnError;
        AppComponent2 component = AppComponent2.current();
        authManager = component.getAuthManager();
        services = component.getServiceRegistry();
        tracker = component.getAnalyticsTracker();
        preferences = component.generalInfo;
        session = component.getPreferencesManager();
        component.getAppConfiguration();
        Navigator2 navigator = component.getNavigator();
        // Construction fails while the object graph has no navigator.
        Objects.requireNonNull(navigator);
        router = navigator;
    }

    /**
     * For example, an IOException gives error_connection, and a ResponseException with code 403
     * and message "Denied" gives "403: Denied"; an empty message falls back to
     * error_device_authorization. A Throwable that is not an Exception gets an empty message and,
     * unless finishOnError is set, no dialog.
     */
    public static void onDeviceAuthError(DeviceAuthorization authorization, Throwable error) {
        authorization.loading = false;
        authorization.stopProgress();
        Logger.error("DeviceAuthorization", error);
        boolean isNetworkError = error instanceof IOException;
        String string;
        if (isNetworkError) {
            string = authorization.context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            String message = error.getMessage();
            String text = TextUtils.isEmpty(message)
                    ? authorization.context.getString(R.string.error_device_authorization) : message;
            string = ((ResponseException) error).code + ": " + text;
        } else if (error instanceof Exception) {
            string = authorization.context.getString(R.string.error_device_authorization);
        } else {
            string = "";
        }
        // With finishOnError the request is disposed and the listener gets false with whatever
        // service is stored. Otherwise network errors get a retry dialog without sign-in, and
        // other exceptions get one with sign-in.
        if (authorization.finishOnError) {
            new AuthorizationException(string, error);
            authorization.cancelRequest();
            authorization.dispatchResult(false, authorization.service);
        } else if (isNetworkError) {
            authorization.showRetryDialog(false, string);
        } else if (error instanceof Exception) {
            authorization.showRetryDialog(true, string);
        }
    }

    /**
     * Progress is shown first; each path's success and error handlers are AuthStepHandler kinds
     * that finish the flow or report the error.
     */
    public final void authorizeDevice() {
        startProgress();
        if (!TextUtils.isEmpty(this.url)) {
            String url = this.url;
            BackgroundTask task = new BackgroundTask((Service) null, url);
            // MappingFunction transforms the task's result on the io thread before delivery
            // switches to the main thread.
            Single single = new SingleFromCallable<>(task).subscribeOn(Schedulers.io()).map(new MappingFunction(this)).observeOn(AndroidSchedulers.mainThread());
            AuthStepHandler onSuccess = new AuthStepHandler(this, 3);
            AuthStepHandler onError = new AuthStepHandler(this, 4);
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            disposable = observer;
        } else {
            DeviceAuthSource source = new DeviceAuthSource(this, 0);
            Single single = new SingleFromCallable<>(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            AuthStepHandler onSuccess = new AuthStepHandler(this, 5);
            AuthStepHandler onError = new AuthStepHandler(this, 6);
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            disposable = observer;
        }
    }

    public void loginWithCredentials(String user, String password, String key) {
        startProgress();
        AuthSource source = new AuthSource(this, user, password, key);
        Single single = new SingleFromCallable<>(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The same credentials go to both handlers, told apart by the last argument: 0 handles
        // success, 1 handles errors.
        LoginResultHandler onSuccess = new LoginResultHandler(this, user, password, key, 0);
        LoginResultHandler onError = new LoginResultHandler(this, user, password, key, 1);
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        disposable = observer;
    }

    public void authorizeService(String user, String password, String key, String serviceId) {
        startProgress();
        Service service = services.servicesByKey.get(serviceId);
        AuthSource task = new AuthSource(this, service, user, password);
        // ActionHandler sits upstream of the scheduler switch, so it runs on the io thread as soon
        // as the callable fails. Only then does AuthActionHandler kind 1 show the error on the
        // main thread with a retry.
        disposable = new SingleFromCallable<>(task).doOnError(new ActionHandler(this, serviceId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthStepHandler(this, 9), new AuthActionHandler(this, user, password, key, serviceId));
    }

    public void authorizeCurrent(String user, String password, String key) {
        startProgress();
        Service service = services.getDefault();
        AuthSource source = new AuthSource(this, service, user, password);
        // Both terminal consumers are empty, so all handling happens in the doOn hooks.
        // DispatchCallback sees errors on the io thread, while kind 10 and CredentialsCheck run on
        // the main thread.
        disposable = new SingleFromCallable<>(source).doOnError(new DispatchCallback(this, service)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new AuthStepHandler(this, 10))
                .doOnError(new CredentialsCheck(this, user, password)).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    public void dispatchResult(boolean success, Service service) {
        // loading is cleared before the listener runs, so the listener may call start again.
        loading = false;
        AuthCompletionListener listener = this.listener;
        if (listener != null) {
            listener.onAuthFinished(success, service);
        }
    }

    public void cancelRequest() {
        io.reactivex.disposables.Disposable disposable = this.disposable;
        // Nulling after dispose makes repeated calls harmless.
        if (disposable != null) {
            disposable.dispose();
            this.disposable = null;
        }
    }

    public void start() {
        // Guards against starting a second flow while one is active or an offline dialog is
        // showing.
        if (loading) {
            return;
        }
        Service service;
        if (TextUtils.isEmpty(this.url)) {
            service = services.getDefault();
        } else {
            // look up the registered service whose url matches
            String url = this.url;
            service = null;
            if (!TextUtils.isEmpty(url)) {
                Iterator<Service> iterator = services.servicesByKey.values().iterator();
                while (iterator.hasNext()) {
                    Service candidate = iterator.next();
                    // Objects.equals accepts services without a url; the first match in the map's
                    // iteration order is used.
                    if (Objects.equals(url, candidate.getUrl())) {
                        service = candidate;
                        break;
                    }
                }
            }
        }
        // When no service is found and the network is up, authorizeDevice runs. When offline, the
        // isAuthHandled hook, the fallback or an error dialog decides what happens.
        if (service == null) {
            if (!NetworkUtils.isNetworkConnected()) {
                if (isAuthHandled()) {
                    return;
                }
                if (useFallback) {
                    DialogController.DialogState state = this.state;
                    // The state must implement MainActivityCallbacks for this cast to succeed.
                    // loading stays false on this path, so start can run again later.
                    if (state != null) {
                        ((MainActivityCallbacks) state).subscribeToUpdates();
                    }
                } else {
                    // loading is set before the dialog appears so that repeated start calls are
                    // ignored. The kind 2 dismiss listener clears it, and the kind 1 cancel
                    // listener starts authorizeDevice.
                    loading = true;
                    ErrorDialog dialog = new ErrorDialog(context);
                    dialog.cancelListener = new AuthStepHandler(this, 1);
                    dialog.dismissListener = new AuthStepHandler(this, 2);
                    dialog.title = title;
                    dialog.showError();
                }
            } else {
                loading = true;
                authorizeDevice();
            }
        } else {
            // A known service needs no network call; it goes straight to the storage check with
            // authorized set to false.
            this.service = service;
            loading = true;
            proceedWithStorage(false);
        }
    }

    /**
     * Returns the builder rather than showing it, so callers can add buttons first, as the
     * device-limit branch of showAuthError does.
     */
    public final androidx.appcompat.app.d_2.a_2 createErrorDialog(String message, int titleId) {
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(context);
        androidx.appcompat.app.d_2.b_2 params = builder.a;
        params.d = params.a.getText(titleId);
        builder.a.f = message;
        builder.g(context.getString(R.string.btn_ok), SimpleDialogListener.dismissAction1);
        return builder;
    }

    public final void proceedWithStorage(boolean authorized) {
        stopProgress();
        // The internal-memory prompt appears only when finishOnError is off, external storage is
        // not writable and the user has not already chosen internal memory.
        if (!finishOnError && !StorageHelper.externalWritable && !session.isUseInternalMemory()) {
            // free space in megabytes
            String freeSpace = Long.toString(
                    StorageHelper.getAvailableSpace(StorageHelper.getFallbackDir(context)) / 1048576L);
            String message = context.getString(R.string.dlg_confirm_use_internal_memory, freeSpace);
            // Both button listeners share this holder along with authorized, so the result is
            // delivered from the chosen button.
            MutableValue handled = new MutableValue<>(Boolean.FALSE);
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(context,
                    R.style.Theme_Dravino_Info_Dialog_Alert);
            androidx.appcompat.app.d_2.b_2 params = builder.a;
            params.m = false;
            params.f = message;
            builder.f(R.string.btn_yes, new StorageDialogListener(this, handled, authorized, 0));
            builder.c(R.string.btn_no, new StorageDialogListener(this, handled, authorized, 1));
            builder.k();
        } else {
            // Without the prompt, the result goes straight to the listener, as in dispatchResult.
            Service service = this.service;
            loading = false;
            AuthCompletionListener listener = this.listener;
            if (listener != null) {
                listener.onAuthFinished(authorized, service);
            }
        }
    }

    public final void showAuthError(Throwable error, io.reactivex.functions.Action retry) {
        Logger.error("Authorization", error);
        stopProgress();
        // Message choice: IOException gives error_connection; a ResponseException with code 200 or
        // 201 gets its own string; other codes use the server message unless it is empty or the
        // code is 0 or in StatusCodes.validCodes, which fall back to error_user_authorization. For
        // example, code 0 with message "Bad login" shows error_user_authorization.
        boolean isNetworkError = error instanceof IOException;
        String string;
        if (isNetworkError) {
            string = context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            ResponseException responseError = (ResponseException) error;
            int code = responseError.code;
            if (code != 200) {
                if (code != 201) {
                    string = responseError.getMessage();
                    if (!TextUtils.isEmpty(string)) {
                        // the server message is not shown for these codes
                        if (code == 0 || StatusCodes.validCodes.contains(Integer.valueOf(code))) {
                            string = context.getString(R.string.error_user_authorization);
                        }
                    } else {
                        string = context.getString(R.string.error_user_authorization);
                    }
                } else {
                    string = context.getString(R.string.error_response_201);
                }
            } else {
                string = context.getString(R.string.error_response_200);
            }
        } else {
            string = context.getString(R.string.error_user_authorization);
        }
        if (finishOnError) {
            new AuthorizationException(string, error);
            cancelRequest();
            dispatchResult(false, service);
        } else if (isNetworkError) {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(context);
            androidx.appcompat.app.d_2.b_2 params = builder.a;
            params.f = string;
            params.m = false;
            builder.g(context.getString(R.string.btn_retry), new DialogActionListener(retry));
            builder.d(context.getString(R.string.btn_cancel), new AuthDialogListener(this, 1));
            builder.k();
        } else if (error instanceof ResponseException) {
            ResponseException responseError = (ResponseException) error;
            int code = responseError.code;
            // Code 200 shows a plain titled dialog. Code 201 shows the device-limit dialog only
            // for a DeviceLimitException and otherwise shows nothing. Every other code gets a
            // retry and cancel dialog whose retry uses SimpleDialogListener.dismissAction2 rather
            // than the retry action.
            if (code != 200) {
                if (code != 201) {
                    androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(context);
                    androidx.appcompat.app.d_2.b_2 params = builder.a;
                    params.f = string;
                    params.m = false;
                    builder.g(context.getString(R.string.btn_retry), SimpleDialogListener.dismissAction2);
                    builder.d(context.getString(R.string.btn_cancel), new AuthDialogListener(this, 3));
                    builder.k();
                } else if (responseError instanceof DeviceLimitException) {
                    Bundle extras = ((DeviceLimitException) responseError).extras;
                    androidx.appcompat.app.d_2.a_2 builder = createErrorDialog(string, R.string.error_access_not_available);
                    // These extras include the user name that AuthActionHandler kind 1 stored
                    // before calling this method.
                    builder.f(R.string.manage_devices, new DialogClickListener2(this, extras));
                    builder.c(R.string.btn_cancel, new AuthDialogListener(this, 4));
                    DeviceLimitCancelListener cancelListener = new DeviceLimitCancelListener(this);
                    builder.a.n = cancelListener;
                    builder.k();
                }
            } else {
                createErrorDialog(string, R.string.error_dialog_title).k();
            }
        } else {
            // For any other error type the dialog always shows error_user_authorization, whatever
            // message was chosen above.
            error.printStackTrace();
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(context);
            String message = context.getString(R.string.error_user_authorization);
            androidx.appcompat.app.d_2.b_2 params = builder.a;
            params.f = message;
            params.m = false;
            builder.g(context.getString(R.string.btn_retry), SimpleDialogListener.dismissAction2);
            builder.d(context.getString(R.string.btn_cancel), new AuthDialogListener(this, 2));
            builder.k();
        }
    }

    public final void stopProgress() {
        // Without a progress listener this does nothing; startProgress follows the same rule.
        ProgressListener progressListener = this.progressListener;
        if (progressListener != null) {
            progressListener.hideProgress();
        }
    }

    public final void showError(String message) {
        createErrorDialog(message, R.string.error_dialog_title).k();
    }

    public void showRetryDialog(boolean signInAvailable, String message) {
        // set once the first dialog action has been handled
        MutableValue flag = new MutableValue<>(Boolean.FALSE);
        // Exceptions while building or showing the dialog are printed and swallowed, so the error
        // path itself does not throw.
        try {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this.context);
            builder.i(R.string.error_device_authorization);
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if ((Boolean) flag.value) {
                        return;
                    }
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    DeviceAuthorization.this.cancelRequest();
                    DeviceAuthorization.this.onCancelled();
                }
            };
            builder.a.n = cancelListener;
            builder.g(this.context.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ((Boolean) flag.value) {
                        return;
                    }
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    DeviceAuthorization.this.authorizeDevice();
                }
            });
            builder.d(this.context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ((Boolean) flag.value) {
                        return;
                    }
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    DeviceAuthorization.this.cancelRequest();
                    DeviceAuthorization.this.onCancelled();
                }
            });
            // onDeviceAuthError passes true for non-network errors, which adds a sign-in button
            // and puts the sign-in prompt above the message; network errors get a feedback button
            // and the bare message.
            if (signInAvailable) {
                builder.e(R.string.sing_in, new DialogClickListener(this, flag));
                String text = this.context.getString(R.string.error_device_authorization_signin) + "\n" + message;
                builder.a.f = text;
            } else {
                builder.e(R.string.pref_feedback, new DialogClickListener2(this, flag));
                builder.a.f = message;
            }
            builder.k();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startProgress() {
        ProgressListener progressListener = this.progressListener;
        if (progressListener != null) {
            progressListener.showProgress();
        }
    }

    /**
     * Hook that AuthStepHandler kind 3 calls when the URL response is up to date; empty here.
     */
    public void onUrlLoaded(String url) {}

    /**
     * Called when the user cancels the authorization; does nothing here.
     */
    public void onCancelled() {}

    /**
     * A subclass returns true to make start stop silently when offline with no service, without
     * the fallback or the error dialog.
     */
    public boolean isAuthHandled() {
        return false;
    }

    /**
     * Marker interfaces with no methods; they only type the handler objects.
     */
    public interface AuthResultListener {}

    public interface ServiceListener {}

    public interface ProgressListener {
        void showProgress();

        void hideProgress();
    }

    /**
     * success is false on errors that end the flow early; service is whatever this object holds at
     * that moment and may be null.
     */
    public interface AuthCompletionListener {
        void onAuthFinished(boolean success, Service service);
    }
}
