package ui.layout;

import androidx.recyclerview.widget.GridLayoutManager;

import app.hub.adapters.RssFeedAdapter;

/**
 * Grid layout of the RSS stories list.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    /**
     * On a large screen the stories share a line, one column each, and the header rows take the
     * whole line; on a small screen every row takes the whole line.
     */
    public static GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final boolean isLargeScreen, final RssFeedAdapter adapter, final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!isLargeScreen || position < adapter.headerCount) {
                    return spanCount;
                }
                return 1;
            }
        };
    }
}
