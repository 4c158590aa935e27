// Stand-in for the swipe-reveal-layout library's row state listener (renamed): records the row's state and, when only one row may be open, closes the others.
package com.chauthai.swipereveallayout;

import java.util.Map;

public class a_2 implements SwipeRevealLayout.DragStateChangeListener {
    public final b_2 helper;
    public final String id;
    public final SwipeRevealLayout layout;

    public a_2(b_2 helper, String id, SwipeRevealLayout layout) {
        this.helper = helper;
        this.id = id;
        this.layout = layout;
    }

    @Override
    public void onDragStateChanged(int state) {
        helper.a.put(id, state);
        if (helper.d && state != SwipeRevealLayout.STATE_CLOSE && state != SwipeRevealLayout.STATE_CLOSING) {
            synchronized (helper.b) {
                for (Map.Entry<String, SwipeRevealLayout> entry : helper.b.entrySet()) {
                    if (!entry.getKey().equals(id) && entry.getValue() != layout) {
                        entry.getValue().e(true);
                    }
                }
            }
        }
    }
}
