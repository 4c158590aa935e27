package app.screen;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Finds the on-screen cells of a list, row by row, for animating them in turn.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    /**
     * The laid-out item views of adapter positions start..start+count-1, one array per row (views
     * with the same top edge), rows from top to bottom and cells left to right. Positions without
     * a view on screen are left out.
     */
    public static View[][] collectViews(RecyclerView list, int start, int count) {
        TreeMap<Integer, List<View>> rows = new TreeMap<>();
        for (int position = start; position < start + count; position++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                continue;
            }
            View view = holder.itemView;
            List<View> row = rows.get(view.getTop());
            if (row == null) {
                row = new ArrayList<>();
                rows.put(view.getTop(), row);
            }
            row.add(view);
        }
        View[][] result = new View[rows.size()][];
        int index = 0;
        for (Map.Entry<Integer, List<View>> entry : rows.entrySet()) {
            List<View> row = entry.getValue();
            row.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
            result[index++] = row.toArray(new View[0]);
        }
        return result;
    }
}
