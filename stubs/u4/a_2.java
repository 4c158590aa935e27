// Stand-in for the data transport runtime's client metrics (renamed): the window, the per-source drops, the global metrics and the app's namespace; a_3 is its builder.
package u4;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    public final f_2 a;
    public final List<d_2> b;
    public final b_2 c;
    public final String d;

    public a_2(f_2 window, List<d_2> logSourceMetrics, b_2 globalMetrics, String appNamespace) {
        this.a = window;
        this.b = logSourceMetrics;
        this.c = globalMetrics;
        this.d = appNamespace;
    }

    public static final class a_3 {
        public f_2 a;
        public final List<d_2> b = new ArrayList<>();
        public b_2 c;
        public String d;
    }
}
