// Stand-in for the measurement SDK's rule function value (renamed): c(context, arguments) runs it.
package app.analytics;

import java.util.List;

public interface k_2 extends l_2 {
    l_2 c(e2.g_2 context, List<l_2> arguments);
}
