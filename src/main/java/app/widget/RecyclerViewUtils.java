package app.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Position lookups on a RecyclerView that work with any layout manager.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * The highest adapter position among the laid-out children, or -1 (RecyclerView.NO_POSITION)
     * when none is laid out.
     */
    public static int lastVisiblePosition(RecyclerView recyclerView) {
        int last = RecyclerView.NO_POSITION;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            last = Math.max(last, recyclerView.getChildAdapterPosition(child));
        }
        return last;
    }
}
