package onboarding2;

import android.os.Bundle;

/**
 * What the onboarding view model tells its screen: start a step, show progress, pop, or that the
 * current event is done (an idle value that follows each one).
 */
public abstract class OnboardingEvent {

    private OnboardingEvent() {
    }

    /** The onboarding content loaded: the screen hides its buttons and its progress bar. */
    public static final class OnboardingLoadedEvent extends OnboardingEvent {
        public static final OnboardingLoadedEvent INSTANCE = new OnboardingLoadedEvent();
    }

    /** Work is going on: the screen shows its progress bar. */
    public static final class OnboardingProgressEvent extends OnboardingEvent {
        public static final OnboardingProgressEvent INSTANCE = new OnboardingProgressEvent();
    }

    /** Opens step, handing payload and extras (a request code or a delay, -1 for none) to it. */
    public static final class OnboardingStartEvent extends OnboardingEvent {
        public final OnboardingStep step;
        public final Bundle payload;
        public final int extras;

        public OnboardingStartEvent(OnboardingStep step, Bundle payload, int extras) {
            this.step = step;
            this.payload = payload;
            this.extras = extras;
        }
    }

    /** Pops the controller on top of the onboarding screen, or finishes the screen itself. */
    public static class OnboardingPopEvent extends OnboardingEvent {
        public static final OnboardingPopEvent INSTANCE = new OnboardingPopEvent();
    }

    /** The onboarding ended or was left (hideOnboarding): that pop, under the view model's name. */
    public static final class OnboardingCancelled extends OnboardingPopEvent {
        public static final OnboardingCancelled INSTANCE = new OnboardingCancelled();
    }

    public static final class Dismiss extends OnboardingEvent {
        public static final Dismiss INSTANCE = new Dismiss();
    }

    /** Follows each event, so a screen that comes back does not see the last one again. */
    public static final class OnboardingDone extends OnboardingEvent {
        public static final OnboardingDone INSTANCE = new OnboardingDone();
    }

    public enum OnboardingStep {
        AuthorizeAccount,
        GetStarted,
        Onboarding,
        OnboardingIntro
    }
}
