package app.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lets the reader drag the row that holds the touched view up or down among its siblings. The
 * first sibling (the post editor's title) keeps its place. A touch that doesn't move past the
 * touch slop is a click on the view.
 */
public class TouchDragListener implements View.OnTouchListener {
    public final int touchSlop;
    public float downY;
    public boolean dragging;

    public TouchDragListener(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getRawY() - downY) > touchSlop) {
                    dragging = true;
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    moveRow(view, event.getRawY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    view.performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the view's row to the index of the sibling under the given screen height.
     */
    public void moveRow(View view, float rawY) {
        if (!(view.getParent() instanceof View) || !(((View) view.getParent()).getParent() instanceof ViewGroup)) {
            return;
        }
        View row = (View) view.getParent();
        ViewGroup container = (ViewGroup) row.getParent();
        int from = container.indexOfChild(row);
        int[] location = new int[2];
        for (int i = 1; i < container.getChildCount(); i++) {
            View sibling = container.getChildAt(i);
            sibling.getLocationOnScreen(location);
            if (rawY >= location[1] && rawY < location[1] + sibling.getHeight()) {
                if (i != from) {
                    container.removeViewAt(from);
                    container.addView(row, i);
                }
                return;
            }
        }
    }
}
