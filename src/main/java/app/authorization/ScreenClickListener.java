/*
 * Handles the authorization screen's button clicks, with the type picking the action. Types 0, 2
 * and any unknown value finish the screen. Type 1 pushes the home controller with a chosen
 * argument bundle, and 3 validates and submits the form. Types 4 and 6 finish with result 2. Type
 * 5 hides the keyboard and goes back through the router or the activity.
 */
package app.authorization;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Router;

import app.di3.AppComponent2;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenClickListener implements View.OnClickListener {
    public final int type;
    public final AuthorizationController owner;

    public ScreenClickListener(final AuthorizationController owner, final int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case 0: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                screen.finish();
                break;
            }
            case 1: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                final Router childRouter = screen.getRouter();
                // The transition listener is added only while authentication is enabled and a
                // router exists. Otherwise the push below runs with no listener watching it.
                if (!screen.appConfig.authentication.disabled && childRouter != null) {
                    final ControllerTransitionListener listener = new ControllerTransitionListener(screen, childRouter);
                    childRouter.addChangeListener(listener);
                }

                final Bundle args = screen.getArgs();
                Intrinsics.checkNotNullExpressionValue(args, "args");
                // Either forward all arguments or start from an empty bundle
                final Bundle bundle;
                // With copyArguments, every screen argument is forwarded. Either way, the four
                // flags below are then set.
                if (screen.copyArguments) {
                    bundle = new Bundle(args);
                } else {
                    bundle = new Bundle();
                }

                // Each of the four flags is written explicitly with false as the default, so the
                // bundle always holds all four keys. For example, if show_skip_button is missing
                // from the args, the bundle gets false for it.
                for (String str : kotlin.collections.CollectionsKt.listOf(new String[]{"navigate_to_trial_dialog", "show_skip_button", "show_onboarding_text", "skip_registration_confirmation"})) {
                    bundle.putBoolean(str, screen.getArgs().getBoolean(str, false));
                }

                // With no router, the bundle is built but nothing is pushed, and the click has no
                // visible effect.
                if (childRouter != null) {
                    AppComponent2.current().getUserSettings().pushHomeController(childRouter, bundle, screen.getRequestedCode());
                    break;
                }
                break;
            }
            case 2: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                screen.finish();
                break;
            }
            case 3: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                screen.validateAndSubmit();
                break;
            }
            case 4: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                // Types 4 and 6 finish with the same result code 2.
                screen.finishWithResult(2, false);
                break;
            }
            case 5: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                // The keyboard is hidden before navigating, so it doesn't stay open over the
                // screen that comes back.
                screen.toggleKeyboard(false, null);
                final Router router = screen.getRouter();
                // When the router is missing or its back stack is empty, the activity's back
                // handling runs instead. Nothing happens if no activity is attached.
                if (router != null && router.getBackstackSize() > 0) {
                    router.handleBack();
                } else {
                    final Activity activity = screen.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
                break;
            }
            case 6: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                screen.finishWithResult(2, false);
                break;
            }
            default: {
                final AuthorizationController screen = owner;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                // Unknown types finish the screen, the same as types 0 and 2.
                screen.finish();
                break;
            }
        }
    }
}
