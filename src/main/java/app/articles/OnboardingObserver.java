/*
 * Observes onboarding live data for an onboarding fragment, and the kind passed at construction
 * picks the stream. For kind 0 the value is an onboarding event. A loaded event hides both buttons
 * and posts a progress-bar update, and a progress event posts another. A start event pushes the
 * screen for its step. A pop event either pops the top controller or finishes the fragment. Any
 * other kind maps a Boolean to the sign-in button's visibility. Every handler works through the
 * owning fragment's view, progress bar, router and view model.
 */
package app.articles;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.google.android.material.button.MaterialButton;
import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;
import app.navigation.Navigator2;
import kotlin.jvm.internal.Intrinsics;
import onboarding2.OnboardingEvent;
import onboarding2.OnboardingViewModel;
import progress.ProgressBarRunnable;

public final class OnboardingObserver implements Observer {
    public final int kind;
    public final OnboardingFragment owner;

    public OnboardingObserver(OnboardingFragment onboardingFragment, int kind) {
        this.kind = kind;
        this.owner = onboardingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        View signInButton = null;
        switch (this.kind) {
            case 0:
                OnboardingFragment onboardingFragment = this.owner;
                OnboardingEvent event = (OnboardingEvent) obj;
                Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
                if (event instanceof OnboardingEvent.OnboardingLoadedEvent) {
                    View view = onboardingFragment.getView();
                    if (view != null) {
                        ((MaterialButton) view.findViewById(R.id.onboarding_get_started_button)).setAlpha(0.0f);
                        view.findViewById(R.id.onboarding_sign_in_button).setAlpha(0.0f);
                    }
                    ContentLoadingProgressBar progressBar = onboardingFragment.progressBar;
                    if (progressBar != null) {
                        // View.post queues the progress-bar runnable, built with mode 2, to run on
                        // the UI thread after this callback returns.
                        progressBar.post(new ProgressBarRunnable(progressBar, 2));
                    }
                } else if (event instanceof OnboardingEvent.OnboardingProgressEvent) {
                    ContentLoadingProgressBar progressBar2 = onboardingFragment.progressBar;
                    if (progressBar2 != null) {
                        // Works like the loaded case but with mode 3, and a missing progress bar
                        // skips the update.
                        progressBar2.post(new ProgressBarRunnable(progressBar2, 3));
                    }
                } else if (event instanceof OnboardingEvent.OnboardingStartEvent) {
                    OnboardingEvent.OnboardingStartEvent onboardingStartEvent = (OnboardingEvent.OnboardingStartEvent) event;
                    OnboardingEvent.OnboardingStep onboardingStep = onboardingStartEvent.step;
                    // Any step not listed falls to default and is ignored.
                    switch (onboardingStep) {
                        case AuthorizeAccount: {
                            Navigator2 navigator = AppComponent2.current().getUserSettings();
                            Router router = onboardingFragment.getRouter();
                            // A fragment with no router throws here instead of pushing nowhere.
                            Intrinsics.checkNotNull(router);
                            navigator.pushController(router, onboardingStartEvent.payload, onboardingStartEvent.extras);
                            break;
                        }
                        case GetStarted: {
                            OnboardingViewModel onboardingViewModel = onboardingFragment.viewModel;
                            if (onboardingViewModel != null) {
                                // The content is set up with the negation of promptShown, so the
                                // argument is true only while no prompt has been shown.
                                onboardingFragment.setupContent(!onboardingViewModel.promptShown);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            break;
                        }
                        case Onboarding: {
                            Navigator2 navigator = AppComponent2.current().getUserSettings();
                            Router router = onboardingFragment.getRouter();
                            // If a controller is returned, it is given this fragment as its target
                            // controller.
                            Controller controller = navigator.pushPlainController(router, new Bundle(), -1);
                            if (controller != null) {
                                controller.setTargetController(onboardingFragment);
                            }
                            break;
                        }
                        case OnboardingIntro: {
                            // The pushed controller receives MODE_KEY set to MODE_UPGRADE.
                            Bundle args = new Bundle();
                            args.putString("MODE_KEY", "MODE_UPGRADE");
                            // The intro flag is cleared before the push, whether or not a
                            // controller comes back.
                            AppComponent2.current().getBooksProvider().setNeedShowOnboardingIntro(false);
                            Navigator2 navigator = AppComponent2.current().getUserSettings();
                            Router router = onboardingFragment.getRouter();
                            Controller controller = navigator.pushWithTransition(router, args, -1);
                            if (controller != null) {
                                controller.setTargetController(onboardingFragment);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else if (event instanceof OnboardingEvent.OnboardingPopEvent) {
                    // On an empty back stack a pop event does nothing.
                    int size = onboardingFragment.getRouter().getBackstackSize();
                    if (size > 0) {
                        Controller topController = onboardingFragment.getRouter().getBackstack().get(size - 1).controller();
                        // When another controller is on top, this fragment's view is made
                        // transparent and that controller is popped. When this fragment is on top,
                        // it finishes instead.
                        if (!Intrinsics.areEqual(topController, onboardingFragment)) {
                            View view2 = onboardingFragment.getView();
                            if (view2 != null) {
                                view2.setAlpha(0.0f);
                            }
                            onboardingFragment.getRouter().popCurrentController();
                        } else {
                            onboardingFragment.finish();
                        }
                    }
                }
                return;
            default:
                OnboardingFragment onboardingFragment2 = this.owner;
                Boolean visible = (Boolean) obj;
                Intrinsics.checkNotNullParameter(onboardingFragment2, "this$0");
                // Only Boolean.TRUE shows the button (VISIBLE, 0). False or null gives INVISIBLE
                // (4), which hides the button but keeps its space.
                int visibility = !Intrinsics.areEqual(visible, Boolean.TRUE) ? 4 : 0;
                View view3 = onboardingFragment2.getView();
                if (view3 != null) {
                    signInButton = view3.findViewById(R.id.onboarding_sign_in_button);
                }
                // With no view there is no button to find, and nothing changes.
                if (signInButton != null) {
                    signInButton.setVisibility(visibility);
                    return;
                }
                return;
        }
    }
}
