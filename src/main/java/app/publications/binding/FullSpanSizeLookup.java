/*
 * Span lookup in which every position takes one span, whatever spanCount the constructor receives.
 */
package app.publications.binding;

import androidx.recyclerview.widget.GridLayoutManager;

public final class FullSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public FullSpanSizeLookup(int spanCount) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
