package common.app.shared.core.localstore;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.localstore.LocalStoreMainPhone;

import app.ui.UiUtils;

/**
 * Spacing of a store section's cells: the first column starts at the page's side padding (less
 * the cover shadow), the others keep 8 dp apart, and the last one keeps the side padding at the end.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public final LocalStoreMainPhone page;

    public GridItemDecoration(LocalStoreMainPhone page) {
        this.page = page;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof androidx.recyclerview.widget.GridLayoutManager) {
            spanCount = ((androidx.recyclerview.widget.GridLayoutManager) manager).getSpanCount();
        }
        int column = position / Math.max(1, spanCount);
        int sidePadding = Math.max(0, page.filterConfig.horizontalPadding - page.shadowPadding.left);
        outRect.left = column == 0 ? sidePadding : UiUtils.dpToPx(8);
        int count = state.getItemCount();
        int lastColumn = (count - 1) / Math.max(1, spanCount);
        outRect.right = column == lastColumn ? sidePadding : 0;
    }
}
