// Stand-in for Flurry's device status frame (renamed): each status value goes in a one-entry map.
package app.frames;

import java.util.Collections;
import java.util.Map;

public final class DeviceStatusFrame {
    public final PayloadHolder payload;

    public DeviceStatusFrame(PayloadHolder payload) {
        this.payload = payload;
    }

    public static Map<String, String> asValueMap(String value) {
        return Collections.singletonMap("value", value);
    }
}
