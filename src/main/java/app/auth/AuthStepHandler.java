/*
 * Receives the results of DeviceAuthorization's background steps and the events of its error
 * dialog, and writes shared state back into that object: service, loading and disposable. Kind 3
 * handles the URL auth response: it either finishes at once when the response is up to date or
 * runs a follow-up task whose outcome returns as kinds 7 and 8. Kinds 5 and 7 store the resolved
 * service and go on to the storage check with authorized set to true. Kinds 4, 6 and 8 send errors
 * to onDeviceAuthError. Kind 9 and the default branch store the service and report success only
 * for a registered user.
 */
package app.auth;

import io.reactivex.Single;

import app.common.DialogController;
import app.publication.tasks.AuthResponse;
import app.tasks.BackgroundTask;

import com.evsanor.dravino.android.core.Service;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One handler class serves several steps of DeviceAuthorization. The kind value picks the branch
 * in accept. onCancel2 and onDismiss behave the same for every kind.
 */
public final class AuthStepHandler implements DeviceAuthorization.ServiceListener,
        DialogController.CancelListener, DialogController.DismissListener, io.reactivex.functions.Consumer {
    /**
     * Values in use are 3 and 4 from the URL path of authorizeDevice, 5 and 6 from its default
     * path, 7 and 8 from the follow-up task, 9 from authorizeService and 10 from authorizeCurrent.
     * Kind 0 is the default serviceListener, and 1 and 2 are the offline error dialog's listeners;
     * kinds 0, 1, 2 and 10 reach accept's default branch.
     */
    public final int kind;
    public final DeviceAuthorization own;

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 3: {
                DeviceAuthorization auth = own;
                AuthResponse response = (AuthResponse) o;
                // When the response is up to date, loading is cleared and progress hidden before
                // the onUrlLoaded hook receives the current url, so the hook sees a finished flow.
                if (response.upToDate) {
                    auth.loading = false;
                    auth.stopProgress();
                    auth.onUrlLoaded(auth.url);
                } else {
                    // Otherwise a second BackgroundTask runs on the io scheduler and delivers its
                    // result on the main thread. Its observer replaces disposable so that
                    // cancelRequest reaches this follow-up request rather than the finished first
                    // one.
                    BackgroundTask task = new BackgroundTask(auth, response);
                    Single single = new SingleFromCallable<>(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    AuthStepHandler onSuccess = new AuthStepHandler(auth, 7);
                    AuthStepHandler onError = new AuthStepHandler(auth, 8);
                    io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(observer);
                    auth.disposable = observer;
                }
                return;
            }
            case 4:
                DeviceAuthorization.onDeviceAuthError(own, (Throwable) o);
                return;
            case 5: {
                DeviceAuthorization auth = own;
                auth.service = (Service) o;
                auth.proceedWithStorage(true);
                return;
            }
            case 6:
                DeviceAuthorization.onDeviceAuthError(own, (Throwable) o);
                return;
            case 7: {
                DeviceAuthorization auth = own;
                auth.service = (Service) o;
                auth.proceedWithStorage(true);
                return;
            }
            case 8:
                DeviceAuthorization.onDeviceAuthError(own, (Throwable) o);
                return;
            case 9: {
                DeviceAuthorization auth = own;
                Service service = (Service) o;
                auth.service = service;
                // Progress is hidden even when the user is not registered, but in that case
                // dispatchResult is not called and the completion listener is not notified from
                // here.
                auth.stopProgress();
                if (service.isRegisteredUser()) {
                    auth.dispatchResult(true, service);
                }
                return;
            }
            // Same as kind 9 except that progress is left as it is.
            default: {
                DeviceAuthorization auth = own;
                Service service = (Service) o;
                auth.service = service;
                if (service.isRegisteredUser()) {
                    auth.dispatchResult(true, service);
                }
                return;
            }
        }
    }

    @Override
    public void onDismiss() {
        DeviceAuthorization auth = own;
        auth.loading = false;
        DialogController.DismissListener dismissListener = auth.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public AuthStepHandler(DeviceAuthorization own, int kind) {
        this.kind = kind;
        this.own = own;
    }

    @Override
    public void onCancel2() {
        // Cancelling the offline error dialog shown by start launches device authorization again
        // rather than ending the flow.
        own.authorizeDevice();
    }
}
