/*
 * A no-argument function that sets the target's Y so its centre lines up with the anchor's centre.
 * alignBelow chooses the base Y: the anchor's parent-relative Y when true, or its window Y when
 * false.
 */
package app.authorization;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewAlignAction extends Lambda implements Function0 {
    public final View anchor;
    public final boolean alignBelow;
    public final View target;

    public ViewAlignAction(final View anchor, final boolean alignBelow, final View target) {
        super(0);
        this.anchor = anchor;
        this.alignBelow = alignBelow;
        this.target = target;
    }

    // Centres the target vertically on the anchor
    @Override
    public Object invoke() {
        final int[] loc = new int[2];
        // loc is filled on both paths but read only when alignBelow is false.
        anchor.getLocationInWindow(loc);
        final float y;
        if (alignBelow) {
            y = anchor.getY();
        } else {
            y = (float) loc[1];
        }

        // The halves use integer division: Y 100, anchor height 51 and target height 20 give 100 +
        // 25 - 10 = 115.
        target.setY(y + anchor.getHeight() / 2 - target.getHeight() / 2);
        // Unit is returned because Function0 needs an object result. The work is the setY call
        // above.
        return Unit.INSTANCE;
    }
}
