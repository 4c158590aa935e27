// Stand-in for the data transport runtime's per-source metrics (renamed): the dropped-event counts of one transport.
package u4;

import java.util.List;

public final class d_2 {
    public static final int c = 0;

    public final String a;
    public final List<c_2> b;

    public d_2(String logSource, List<c_2> logEventDropped) {
        this.a = logSource;
        this.b = logEventDropped;
    }
}
