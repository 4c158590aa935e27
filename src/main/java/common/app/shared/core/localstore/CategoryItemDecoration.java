/*
 * Gives each category tile its horizontal gaps, taken from the tile's adapter position and the
 * page's filter side padding.
 */
package common.app.shared.core.localstore;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.localstore.LocalStoreMainPhone;

import app.ui.UiUtils;

/**
 * Spacing of the category tiles: the first starts at the page's side padding, the others keep
 * 8 dp apart.
 */
public class CategoryItemDecoration extends RecyclerView.ItemDecoration {
    public final LocalStoreMainPhone page;

    public CategoryItemDecoration(LocalStoreMainPhone page) {
        this.page = page;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = position == 0 ? page.filterConfig.horizontalPadding : UiUtils.dpToPx(8);
        // Only the last tile gets end padding, so a single tile gets the side padding on both
        // sides.
        outRect.right = position == state.getItemCount() - 1 ? page.filterConfig.horizontalPadding : 0;
    }
}
