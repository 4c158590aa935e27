// Stand-in for the swipe-reveal-layout library's binder helper (renamed): keeps each row's open state, layout and lock across recycling.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class b_2 {
    // Row states, row layouts, locked rows, and whether only one row may be open.
    public final Map<String, Integer> a = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, SwipeRevealLayout> b = Collections.synchronizedMap(new HashMap<>());
    public final Set<String> c = Collections.synchronizedSet(new HashSet<>());
    public volatile boolean d = false;
}
