/*
 * Gathers the authorization screen's callbacks for RxJava results, dialog dismissal and device
 * authorization. Completion records an "email" service connection on success. It then finishes the
 * screen with result -1 whether or not it succeeded. As a consumer, type 0 takes the chosen
 * external provider, type 1 shows a fixed authorization error, and other types show the
 * throwable's message. On dismiss, types 2, 3 and 5 each close the screen in their own way, and
 * other types dismiss the progress dialog first.
 */
package app.authorization;

import android.app.Activity;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.bluelinelabs.conductor.Controller;

import app.analytics2.CompositeTracker;
import app.auth.DeviceAuthorization;
import app.common.DialogController;
import auth.ExternalAuthProvider;
import io.reactivex.functions.Consumer;
import app.ui.SimpleDialogListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * One callback class serves several roles. The type selects the branch in accept and onDismiss,
 * while onAuthFinished ignores it.
 */
public final class ResultCallback implements Consumer, DialogController.DismissListener, DeviceAuthorization.AuthCompletionListener {
    public final int type;
    /**
     * Every branch acts on this screen. The null check in each only guards the reference captured
     * at construction.
     */
    public final AuthorizationController owner;

    public ResultCallback(final AuthorizationController owner, final int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onAuthFinished(final boolean success, final Service service) {
        final AuthorizationController screen = owner;
        Intrinsics.checkNotNullParameter(screen, "this$0");
        if (success) {
            final CompositeTracker accountManager = screen.accountManager;
            Intrinsics.checkNotNullExpressionValue(service, "service");
            accountManager.onServiceConnected("email", service);
        }
        // -1 matches Android's RESULT_OK value. It is passed even when success is false, so a
        // failed login still closes the screen with that code.
        screen.finishWithResult(-1, false);
    }

    @Override
    public void accept(final Object o) {
        switch (type) {
            case 0: {
                final AuthorizationController screen = owner;
                final ExternalAuthProvider provider = (ExternalAuthProvider) o;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                // The progress dialog closes first in all cases. A null provider closes it and
                // does nothing more.
                screen.dismissProgressDialog();
                if (provider != null) {
                    screen.onProviderSelected(provider);
                }
                break;
            }
            case 1: {
                final AuthorizationController screen = owner;
                final Throwable throwable = (Throwable) o;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                final Activity activity = screen.getActivity();
                // No dialog is shown when the screen has no activity or its activity is finishing,
                // so errors arriving during teardown are dropped silently.
                if (activity != null && !activity.isFinishing()) {
                    screen.errorDialogFactory.createAlertDialog(activity, -1, activity.getString(R.string.error_dialog_title), activity.getString(R.string.error_user_authorization)).show();
                }
                break;
            }
            default: {
                final AuthorizationController screen = owner;
                final Throwable throwable = (Throwable) o;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                screen.dismissProgressDialog();
                screen.setRecoveryLoading(false);
                final Activity activity = screen.getActivity();
                // Unlike type 1, this branch needs an attached activity. checkNotNull throws if it
                // is missing.
                Intrinsics.checkNotNull(activity);

                final androidx.appcompat.app.d_2.a_2 aVar = new androidx.appcompat.app.d_2.a_2(activity);
                aVar.i(R.string.error_dialog_title);
                // getMessage can return null, and that null is stored unchanged for the dialog.
                aVar.a.f = throwable.getMessage();
                final Activity activity2 = screen.getActivity();
                Intrinsics.checkNotNull(activity2);
                aVar.g(activity2.getString(R.string.btn_ok), SimpleDialogListener.dismissAction1);
                aVar.k();
                break;
            }
        }
    }

    @Override
    public void onDismiss() {
        switch (type) {
            // Type 2 is the recovery dialog's dismiss path from SignInClickListener. It calls the
            // target controller's onActivityResult with zeros and null, then finishes.
            case 2: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                final Controller targetController = screen.getTargetController();
                if (targetController != null) {
                    targetController.onActivityResult(0, 0, null);
                }
                screen.finish();
                break;
            }
            case 3: {
                // Only the Controller side of the owner is used here. Its router pops it without
                // sending any result.
                final Controller screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                screen.getRouter().popController(screen);
                break;
            }
            case 5: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                screen.finishWithResult(0, false);
                break;
            }
            // Covers types 0, 1, 4 and any other value. It closes the progress dialog before
            // finishing with result 0.
            default: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                screen.dismissProgressDialog();
                screen.finishWithResult(0, false);
                break;
            }
        }
    }
}
