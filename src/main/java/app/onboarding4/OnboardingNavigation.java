package app.onboarding4;

import android.os.Bundle;

/**
 * Where the onboarding picker goes next: leave it for a destination screen (with whether the
 * selection changed), or open a screen for a result.
 */
public abstract class OnboardingNavigation {

    private OnboardingNavigation() {
    }

    /**
     * Leaves the picker for destination (DESTINATION_SCREEN_BACK, _HOME or _LOCAL_STORE).
     */
    public static final class ScreenResult extends OnboardingNavigation {
        public final String destination;
        public final boolean hasChanges;

        public ScreenResult(String destination, boolean hasChanges) {
            this.destination = destination;
            this.hasChanges = hasChanges;
        }
    }

    /**
     * Opens the screen described by bundle; its result comes back under requestCode.
     */
    public static final class ActivityLaunch extends OnboardingNavigation {
        public final Bundle bundle;
        public final int requestCode;

        public ActivityLaunch(Bundle bundle, int requestCode) {
            this.bundle = bundle;
            this.requestCode = requestCode;
        }
    }
}
