/*
 * Drives a swipe gesture on RecyclerView rows and reports the swiped adapter position to an
 * OnSwipeListener. Moves between rows are refused, and the swipe directions come from the
 * constructor arguments. While a row is being swiped, the strip between the row's left edge and
 * the swipe offset is filled with a colored background, plus an icon once the swipe is wide
 * enough. When the swipe is canceled or there is no icon, that strip is erased instead.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import nn.h_2;
import androidx.core.content.ContextCompat;

public final class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * The CLEAR transfer mode erases whatever it is drawn over, which is used to wipe the swipe
     * strip.
     */
    public final Paint clearPaint;
    public final ColorDrawable background;
    /**
     * If this is null, every draw takes the erasing branch of onChildDraw.
     */
    public final Drawable icon;
    public final OnSwipeListener listener;

    public SwipeActionCallback(Context context, int icon,
                               int backgroundColor, int swipeDirs, OnSwipeListener listener, int defaults) {
        // bit 8 of the defaults mask selects the default swipe direction (8)
        super(0, (defaults & 8) != 0 ? 8 : swipeDirs);
        this.listener = listener;

        this.icon = ContextCompat.getDrawable(context, icon);
        this.background = new ColorDrawable(ContextCompat.getColor(context, backgroundColor));

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint = p;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        h_2.e(recyclerView, "recyclerView");
        h_2.e(viewHolder, "viewHolder");
        h_2.e(target, "target");
        // Returning false refuses every move, so rows can only be swiped, not dragged into a new
        // place.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int dir) {
        h_2.e(viewHolder, "viewHolder");
        // The position is passed on unchecked; RecyclerView reports NO_POSITION (-1) when the
        // holder is no longer bound.
        int pos = viewHolder.getAbsoluteAdapterPosition();
        listener.onPositionSwiped(pos);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        h_2.e(c, "c");
        h_2.e(recyclerView, "recyclerView");
        h_2.e(viewHolder, "viewHolder");

        View itemView = viewHolder.itemView;
        h_2.d(itemView, "viewHolder.itemView");
        int itemHeight = itemView.getBottom() - itemView.getTop();
        // A swipe counts as canceled when the row sits at zero offset with no finger down.
        boolean isCanceled = dX == 0f && !isCurrentlyActive;

        int intrinsicWidth = icon == null ? 0 : icon.getIntrinsicWidth();
        int intrinsicHeight = icon == null ? 0 : icon.getIntrinsicHeight();

        if (!isCanceled && icon != null) {
            background.setBounds(itemView.getLeft(), itemView.getTop(),
                    itemView.getLeft() + (int) dX, itemView.getBottom());
            background.draw(c);

            // The icon is centered vertically and inset from the left edge by half its height. For
            // a 100-pixel row and a 24x24 icon, its top is the row top plus 38 and its left is the
            // row left plus 12.
            int deleteIconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
            int deleteIconMargin = intrinsicHeight / 2;
            int deleteIconLeft = itemView.getLeft() + deleteIconMargin;
            int deleteIconRight = itemView.getLeft() + deleteIconMargin + intrinsicWidth;
            int deleteIconBottom = deleteIconTop + intrinsicHeight;

            // The icon is drawn only once the swipe is wider than the icon width plus the margin,
            // 36 pixels in that example.
            if (Math.abs(dX) > intrinsicWidth + deleteIconMargin) {
                icon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
                icon.draw(c);
            }

            // The superclass call moves the row by dX after the background is painted, so the row
            // is drawn on top of it.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else {
            // Paints the strip with clearPaint, erasing whatever lies beneath it before the row is
            // drawn.
            c.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom(), clearPaint);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    public interface OnSwipeListener {
        void onPositionSwiped(int pos);
    }
}
