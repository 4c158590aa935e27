/*
 * Draws a divider line for each attached RecyclerView child except the last, using a Paint built
 * once in a constructor. One constructor resolves colour, stroke width and margin resource ids
 * through the Context; the other takes a ready colour value and pixel width and always draws
 * VERTICAL with zero insets. onDraw runs before the items themselves are drawn, so the lines sit
 * beneath the item views.
 */
package ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Paint dividerPaint;
    public final Rect insets;
    public final Orientation orientation;

    public DividerDecoration(Context context,
                             @ColorRes int color,
                             @DimenRes int strokeWidth,
                             MarginDimens margins,
                             Orientation orientation) {
        super();
        this.orientation = orientation;
        // A margin id of 0 is not a resource, so it becomes a 0 inset instead of being looked up;
        // looked-up pixel sizes are truncated by the int cast, so 4.5px becomes 4.
        this.insets = new Rect(margins.left != 0 ? (int) context.getResources().getDimension(margins.left) : 0,
                margins.top != 0 ? (int) context.getResources().getDimension(margins.top) : 0,
                margins.right != 0 ? (int) context.getResources().getDimension(margins.right) : 0,
                margins.bottom != 0 ? (int) context.getResources().getDimension(margins.bottom) : 0);

        final Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, color));
        paint.setStrokeWidth(context.getResources().getDimension(strokeWidth));

        this.dividerPaint = paint;
    }

    /**
     * A line of the given colour value and width in pixels along each child's bottom edge, with no
     * insets.
     */
    public DividerDecoration(Context context, int colorValue, float strokeWidthPx) {
        super();
        this.orientation = Orientation.VERTICAL;
        this.insets = new Rect();
        final Paint paint = new Paint();
        paint.setColor(colorValue);
        paint.setStrokeWidth(strokeWidthPx);
        this.dividerPaint = paint;
    }

    /**
     * VERTICAL draws a horizontal line along each child's bottom; HORIZONTAL draws a vertical line
     * at each child's right edge.
     */
    public enum Orientation {
        HORIZONTAL,
        VERTICAL,
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Subtracting one skips the last attached child, so with zero or one child nothing is
        // drawn.
        final int totalChildCount = parent.getChildCount() - 1;
        for (int i = 0; i < totalChildCount; i++) {
            View child = parent.getChildAt(i);

            if (orientation == Orientation.VERTICAL) {
                // getX and getY include translation, so lines follow animated items; a child at x
                // 0, width 100, padding 8 on each side and no insets gets a line from x 8 to x 92.
                c.drawLine(child.getX() + child.getPaddingLeft() + insets.left,
                        child.getY() + child.getHeight() + insets.top,
                        child.getX() + child.getWidth() - child.getPaddingRight() - insets.right,
                        child.getY() + child.getHeight() - insets.bottom,
                        dividerPaint);
            } else {
                c.drawLine(child.getX() + child.getWidth() + insets.left,
                        child.getY() + child.getPaddingTop() + insets.top,
                        child.getX() + child.getWidth() - insets.right,
                        child.getY() + child.getHeight() - child.getPaddingBottom() - insets.bottom,
                        dividerPaint);
            }
        }

        super.onDraw(c, parent, state);
    }
}
