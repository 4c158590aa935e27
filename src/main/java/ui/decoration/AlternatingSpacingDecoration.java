/*
 * Insets every other RecyclerView item: items at even layout positions get SPACING on the left
 * when leftSide is true, otherwise on the right, while odd positions keep no offset.
 */
package ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.UiUtils;

public class AlternatingSpacingDecoration extends RecyclerView.ItemDecoration {
    public static final int SPACING = UiUtils.dpToPx(8);
    public boolean leftSide;

    public AlternatingSpacingDecoration(boolean leftSide) {
        this.leftSide = leftSide;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Positions 1, 3, 5 leave outRect unset; positions 0, 2, 4 go on to get the inset.
        if (position % 2 != 0) {
            return;
        }

        if (leftSide) {
            outRect.left = SPACING;
        } else {
            outRect.right = SPACING;
        }
    }
}
