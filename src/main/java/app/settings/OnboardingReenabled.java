/*
 * An immutable value that holds a single int status. Equality, hash and string form all come from
 * that status alone, so two instances with the same status compare equal and hash alike, with the
 * status itself as the hash.
 */
package app.settings;

public final class OnboardingReenabled {
    public OnboardingReenabled(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OnboardingReenabled)) {
            return false;
        } else {
            OnboardingReenabled that = (OnboardingReenabled)other;
            return this.status == that.status;
        }
    }

    @Override
    public int hashCode() {
        return this.status;
    }

    @Override
    public String toString() {
        return "OnboardingReenabled(status=" + this.status + ')';
    }

    public final int status;
}
