/*
 * Gives every item a left offset of spacing, except that outside a GridLayoutManager the item at
 * adapter position 0 gets none; in a grid the first item is offset too.
 */
package ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StartSpacingDecoration extends RecyclerView.ItemDecoration{
    public int spacing = 0;

    public StartSpacingDecoration(int spacing){
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
                return;
            }
        }
        outRect.left = spacing;
    }
}
