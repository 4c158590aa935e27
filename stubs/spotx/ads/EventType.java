// Stand-in for the SpotX SDK's ad event names (renamed): the runtime's event string, matched without case.
package spotx.ads;

import java.util.Locale;

public enum EventType {
    ADGROUPSTART,
    ADGROUPEND,
    ADSTARTED,
    ADPLAYING,
    ADPAUSED,
    ADTIMECHANGE,
    ADCLICKTHRU,
    ADVIDEOCOMPLETE,
    ADSKIPPED,
    ADUSERCLOSE,
    ADERROR,
    UNKNOWN;

    public static EventType fromString(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.US));
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
    }
}
