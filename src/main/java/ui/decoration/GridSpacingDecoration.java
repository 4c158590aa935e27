/*
 * Sets horizontal offsets for grid cells so that every column in a 2- or 3-span grid ends up the
 * same width, skipping the first headerCount adapter positions. Views tagged as placeholders get
 * zero side offsets, and views tagged as single cells get their own padding set during the offset
 * pass. With spanCount 1 or less, including the no-argument constructor, only those tag rules
 * apply.
 */
package ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.UiUtils;

import com.evsanor.dravino.android.china.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing between items.
     */
    public static final int SPACING = UiUtils.dpToPx(16);

    public int spanCount = 0;
    public int headerCount = 0;

    public GridSpacingDecoration(){
        super();
    }

    public GridSpacingDecoration(int spanCount, int headerCount) {
        this.spanCount = spanCount;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {

        //placeholder. Should be first
        if(view.getTag(R.string.home_feed_show_placeholder) != null){
            outRect.left = 0;
            outRect.right = 0;
            return;
        }

        //single cell card inside what we need padding according to one of columns left/right.
        if(view.getTag(R.string.home_feed_single_cell_is_left) != null){
            // The tag must hold a Boolean; a left cell gets SPACING on its outer side and
            // SPACING/2 toward the other column.
            boolean isLeft = (boolean) view.getTag(R.string.home_feed_single_cell_is_left);
            view.setPadding(isLeft?SPACING:SPACING/2, SPACING, isLeft?SPACING/2:SPACING, SPACING);
        }

        int position = parent.getChildAdapterPosition(view);
        if(spanCount > 1){
            int itemSpacing = view.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_item_padding_tablet);

            // The column is counted from the first non-header position: with headerCount 1 and
            // spanCount 2, position 1 gives remainder 1 and position 2 gives remainder 0.
            boolean column2 = (position - headerCount + 1) % spanCount == 1;
            boolean column1 = (position - headerCount + 1) % spanCount == 0;

            //header items get no column offsets
            if(position <= headerCount - 1 ) return;
            if(spanCount == 2){
                if(column1){
                    outRect.left = itemSpacing/2;
                    outRect.right = itemSpacing;
                } else if(column2){
                    outRect.left = itemSpacing;
                    outRect.right = itemSpacing/2;
                }
                return;
            }
            if(spanCount == 3){
                // Each case sums to 4/3 of itemSpacing (1 + 1/3, or 2/3 + 2/3), as each 2-span
                // case sums to 3/2, so every cell gives up the same total width.
                if(column1){
                    outRect.left = itemSpacing/3;
                    outRect.right = itemSpacing;
                } else if(column2){
                    outRect.left = itemSpacing;
                    outRect.right = itemSpacing/3;
                } else {
                    outRect.left = itemSpacing*2/3;
                    outRect.right = itemSpacing*2/3;
                }
                return;
            }
            // Span counts above 3 get no side offsets.
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
