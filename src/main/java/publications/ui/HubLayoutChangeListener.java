/*
 * Re-binds publication rows of a sections adapter when the RecyclerView's measured width changes.
 * On each layout change it compares the view's measured width with the width stored on the owner's
 * adapter. Only when they differ does it store the new width and walk the items, notifying each
 * maximal run of consecutive PublicationsRow items as one changed range. Nothing happens while the
 * owner has no adapter.
 */
package publications.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.model.HubItemView;

import app.hub.adapters.PublicationsSectionsAdapter;

public final class HubLayoutChangeListener extends Object implements View.OnLayoutChangeListener {

    public final PublicationsHubViewController owner;
    public final RecyclerView recyclerView;

    public HubLayoutChangeListener(PublicationsHubViewController owner, RecyclerView recyclerView) {
        super();
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PublicationsSectionsAdapter adapter = this.owner.sectionsAdapter;
        if (adapter != null) {
            int width = this.recyclerView.getMeasuredWidth();
            if (adapter.width != width) {
                adapter.width = width;
                int start = -1;
                int n = adapter.getItemCount();

                if (n > 0) {
                    int i = 0;

                    // Example with [Header, Row, Row, Other, Row]: rows 1 and 2 are notified as
                    // (1, 2) on reaching Other. The trailing row 4 is left open and is closed by
                    // the tail check as (4, 1). The continue jumps straight to the loop condition.
                    do {
                        int index = i++;
                        if ((HubItemView) adapter.getItem(index) instanceof HubItemView.PublicationsRow) {
                            if (start == -1) {
                                start = index;
                            }
                            continue;
                        }

                        // Not a PublicationsRow
                        int end = index;
                        if (start != -1) {
                            adapter.notifyItemRangeChanged(start, end - start);
                            start = -1;
                        }
                    } while (i < n);
                }

                // Finish a chunk or the last PublicationsRow-s in the tail
                if (start != -1) {
                    adapter.notifyItemRangeChanged(start, adapter.getItemCount() - start);
                }
            }
        }
    }
}
