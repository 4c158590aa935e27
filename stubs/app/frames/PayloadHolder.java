// Stand-in for Flurry's payload frame (renamed): a map of values with its kind, or a time zone.
package app.frames;

import java.util.Map;

public final class PayloadHolder {
    public final Map values;
    public final int kind;
    public final String timeZone;

    public PayloadHolder(Map values, int kind) {
        this.values = values;
        this.kind = kind;
        this.timeZone = null;
    }

    public PayloadHolder(String timeZone) {
        this.values = null;
        this.kind = 0;
        this.timeZone = timeZone;
    }
}
