package ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    public int bottomSpacing;
    @SuppressWarnings("rawtypes")
    public List<Class> excludedClasses = new ArrayList<>();

    public BottomSpacingDecoration(int bottomSpacing) {
        super();
        this.bottomSpacing = bottomSpacing;
    }

    /*
    -Bottom margin will be defined according to bottomSpacing definition
    -Bottom margin will be not defined for any view class in excluded classes list
    * */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // Matching is by exact class, so a subclass of an excluded class still gets the bottom
        // spacing. Classes must be added before layout to take effect.
        if (!excludedClasses.contains(view.getClass())) {
            outRect.bottom = bottomSpacing;
        }
        parent.getChildLayoutPosition(view);
        parent.getLayoutManager();

    }
}
