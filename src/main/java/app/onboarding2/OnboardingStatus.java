package app.onboarding2;

/**
 * The onboarding status a service keeps for the user; value is the number sent and read under
 * "status" (the debug "re-enable onboarding" posts 2, which is read as cancelled).
 */
public enum OnboardingStatus {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    public static final Companion Companion = new Companion();

    private final int value;

    OnboardingStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The status with this value; UNKNOWN for any other number. */
    public static OnboardingStatus fromCode(int code) {
        for (OnboardingStatus status : values()) {
            if (status.value == code) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public static final class Companion {
        private Companion() {
        }

        public OnboardingStatus fromValue(int value) {
            return fromCode(value);
        }
    }
}
