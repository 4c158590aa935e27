// Stand-in for the data transport runtime's generated event class (renamed): b_2 is the event builder, its code in b.
package q4;

import java.util.HashMap;

public final class i_2 {
    private i_2() {
    }

    public static final class b_2 extends n_2.a_2 {
        public Integer b;

        @Override
        public n_2 b() {
            if (transportName == null || payload == null) {
                throw new IllegalStateException("Missing required properties: transportName or encodedPayload");
            }
            return new n_2(transportName, b, payload, eventMillis, uptimeMillis, new HashMap<>(metadata));
        }
    }
}
