/*
 * Applies a prepared color filter to the drawable at one index of a view's compound drawables, for
 * use as a posted task.
 */
package app.reading.view;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

/**
 * Applies a color filter to one compound drawable of an {@link ActionMenuItemView}.
 */
public final class ColorFilterRunnable implements Runnable {
    public final View view;
    public final int drawableIndex;
    public final PorterDuffColorFilter filter;
    /**
     * The view must be an ActionMenuItemView when run executes, or the cast throws; the index must
     * be within its compound drawable array and point to a non-null entry.
     */
    public ColorFilterRunnable(View view, int drawableIndex, PorterDuffColorFilter filter) {
        this.view = view;
        this.drawableIndex = drawableIndex;
        this.filter = filter;
    }

    @Override
    public final void run() {
        // The index is resolved at run time, so the drawable tinted is whatever sits at that slot
        // when the task runs.
        View tmpView = view;
        int drawableIndex = this.drawableIndex;
        PorterDuffColorFilter filter = this.filter;
        ((ActionMenuItemView) tmpView).getCompoundDrawables()[drawableIndex].mutate().setColorFilter(filter);
    }
}
