/*
 * Wraps a HighlightView as the RecyclerView holder created and bound by HighlightListAdapter.
 */
package app.bookreader2;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.books.view.HighlightView;

public final class HighlightViewHolder extends RecyclerView.ViewHolder {
    public HighlightViewHolder(HighlightView highlightView) {
        super(highlightView);
    }
}
