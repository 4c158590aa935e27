// Stand-in for Play Core's internal service connection manager (renamed): e holds the pending task sources, guarded by f.
package e8;

import java.util.HashSet;
import java.util.Set;

public final class k_2 {
    public final Set<j8.g_2> e = new HashSet<>();
    public final Object f = new Object();
}
