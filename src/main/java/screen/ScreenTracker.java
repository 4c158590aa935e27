package screen;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid helpers of the search results list: how wide each row is, and its laid-out cells by line.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    /**
     * On a large screen the article rows share a line, one column each, while the section rows,
     * the placeholders and the footer take the whole line; on a small screen every row does.
     */
    public static GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final boolean isLargeScreen,
                                                                       final SearchResultsArticlesAdapter adapter,
                                                                       final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!isLargeScreen || position < adapter.totalCount || position >= adapter.data.size()
                        || adapter.getItemViewType(position) != items.FeedItem.TYPE_ARTICLE) {
                    return spanCount;
                }
                return 1;
            }
        };
    }

    /**
     * The laid-out cells of the adapter positions start to start + count - 1, one array per line
     * (cells sharing a top edge), lines top to bottom. Positions not laid out are left out.
     */
    public static View[][] getViewGrid(RecyclerView recyclerView, int start, int count) {
        Map<Integer, List<View>> lines = new LinkedHashMap<>();
        for (int position = start; position < start + count; position++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                continue;
            }
            View cell = holder.itemView;
            List<View> line = lines.get(cell.getTop());
            if (line == null) {
                line = new ArrayList<>();
                lines.put(cell.getTop(), line);
            }
            line.add(cell);
        }
        View[][] grid = new View[lines.size()][];
        int i = 0;
        for (List<View> line : lines.values()) {
            grid[i++] = line.toArray(new View[0]);
        }
        return grid;
    }
}
