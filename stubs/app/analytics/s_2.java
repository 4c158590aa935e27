// Stand-in for the measurement SDK's command set (renamed): the command names in a, and a(name, context, arguments) runs one.
package app.analytics;

import com.google.android.gms.internal.measurement.d_2;

import java.util.ArrayList;
import java.util.List;

public abstract class s_2 {
    public final List<d_2> a = new ArrayList<>();

    public abstract l_2 a(String name, e2.g_2 context, List arguments);
}
