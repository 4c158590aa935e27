package overscroll;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import fq.OverScrollAdapter;

/**
 * Tells the over-scroll decor when a NestedScrollView sits at its top or bottom, so a pull past
 * that edge drags the view instead of scrolling it.
 */
public class NestedScrollViewOverScrollAdapter implements OverScrollAdapter {
    public final NestedScrollView view;

    public NestedScrollViewOverScrollAdapter(NestedScrollView view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !view.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !view.canScrollVertically(1);
    }
}
