// Stand-in for Braze's (Appboy) internal triggered action manager (bo.app, renamed): keeps the actions it is handed.
package bo.app;

import java.util.ArrayList;
import java.util.List;

public final class l3_2 {
    public final List<g3_2> actions = new ArrayList<>();

    public static void l(l3_2 manager, g3_2 action) {
        synchronized (manager.actions) {
            manager.actions.add(action);
        }
    }
}
