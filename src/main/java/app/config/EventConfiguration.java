/*
 * Gson model of one event's setting: the JSON key "isEnabled" fills the enabled flag, and
 * equality, hashing and toString all derive from that single flag.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public final class EventConfiguration {

    @SerializedName("isEnabled")
    private boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EventConfiguration)) {
            return false;
        }
        boolean z = this.enabled;
        boolean otherEnabled = ((EventConfiguration) object).enabled;
        return z == otherEnabled;
    }

    /**
     * The hash is 1 when enabled and 0 when not, which keeps it consistent with equals on the
     * flag.
     */
    public int hashCode() {
        boolean z = this.enabled;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    public String toString() {
        return "EventConfiguration(enabled=" + this.enabled + ')';
    }
}
