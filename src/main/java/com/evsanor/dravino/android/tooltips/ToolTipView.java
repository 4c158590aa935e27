package com.evsanor.dravino.android.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A tip bubble placed next to a target on screen. It is put at the first of the offered places
 * where it fits inside the viewport without covering an excluded area; where none fits, it is
 * hidden. Its arrow points at the target.
 */
public class ToolTipView extends FrameLayout {

    /** Where the bubble goes relative to its target. */
    public enum Placement {
        TopEnd, TopStart, BottomEnd, BottomStart, Right, Left
    }

    /** The same places, as the order screen names them. */
    public enum Position {
        Right, BottomEnd, TopEnd, Left
    }

    public final TextView textView;
    /** The bubble, in its row: screens set its gravity there. */
    public final View container;
    public final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int arrowSize;
    /** Which sides carry an arrow: left, top, right, bottom. */
    public final boolean[] arrows = new boolean[4];
    /** Where along its side the arrow stands, from the bubble's left or top edge. */
    public float arrowOffset = -1f;

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowSize = (int) (8 * density);
        int padding = (int) (10 * density);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xE6333333);
        bubble.setCornerRadius(6 * density);
        textView.setBackground(bubble);
        // The bubble sits in a full-width row, so a screen can move it along the row (gravity).
        android.widget.LinearLayout row = new android.widget.LinearLayout(context);
        row.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(arrowSize, arrowSize, arrowSize, arrowSize);
        row.addView(textView, params);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = textView;
        arrowPaint.setColor(0xE6333333);
        setWillNotDraw(false);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setArrowVisibility(boolean left, boolean top, boolean right, boolean bottom) {
        arrows[0] = left;
        arrows[1] = top;
        arrows[2] = right;
        arrows[3] = bottom;
        invalidate();
    }

    public void show(List<Rect> exclude, Rect anchor, Rect viewport, Position[] positions) {
        Placement[] placements = new Placement[positions.length];
        for (int i = 0; i < positions.length; i++) {
            placements[i] = Placement.valueOf(positions[i].name());
        }
        showAt(exclude, anchor, viewport, placements);
    }

    public void positionAround(List<Rect> exclude, Rect target, Rect viewport, Placement[] placements) {
        showAt(exclude, target, viewport, placements);
    }

    /**
     * Puts the bubble at the first placement that fits (target and viewport in the parent's
     * coordinates) and adds the area it takes to exclude; hides it when none fits.
     */
    public void showAt(List<Rect> exclude, Rect target, Rect viewport, Placement[] placements) {
        View parent = (View) getParent();
        int widthSpec = MeasureSpec.makeMeasureSpec(parent != null ? parent.getWidth() : viewport.width(), MeasureSpec.AT_MOST);
        measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (Placement placement : placements) {
            Rect place = placeFor(placement, target, width, height);
            if (!viewport.contains(place) || overlaps(exclude, place)) {
                continue;
            }
            setArrowVisibility(placement == Placement.Right, placement == Placement.BottomEnd || placement == Placement.BottomStart,
                    placement == Placement.Left, placement == Placement.TopEnd || placement == Placement.TopStart);
            arrowOffset = placement == Placement.Right || placement == Placement.Left
                    ? target.centerY() - place.top : target.centerX() - place.left;
            setX(place.left);
            setY(place.top);
            setVisibility(VISIBLE);
            exclude.add(place);
            return;
        }
        setVisibility(GONE);
    }

    public static Rect placeFor(Placement placement, Rect target, int width, int height) {
        switch (placement) {
            case TopEnd:
                return new Rect(target.right - width, target.top - height, target.right, target.top);
            case TopStart:
                return new Rect(target.left, target.top - height, target.left + width, target.top);
            case BottomEnd:
                return new Rect(target.right - width, target.bottom, target.right, target.bottom + height);
            case BottomStart:
                return new Rect(target.left, target.bottom, target.left + width, target.bottom + height);
            case Right:
                return new Rect(target.right, target.centerY() - height / 2, target.right + width, target.centerY() + height / 2);
            default:
                return new Rect(target.left - width, target.centerY() - height / 2, target.left, target.centerY() + height / 2);
        }
    }

    public static boolean overlaps(List<Rect> exclude, Rect place) {
        for (Rect rect : exclude) {
            if (Rect.intersects(rect, place)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float alongX = arrowOffset >= 0 ? Math.max(2 * arrowSize, Math.min(w - 2 * arrowSize, arrowOffset)) : w / 2f;
        float alongY = arrowOffset >= 0 ? Math.max(2 * arrowSize, Math.min(h - 2 * arrowSize, arrowOffset)) : h / 2f;
        Path path = new Path();
        if (arrows[0]) {
            triangle(path, 0, alongY, arrowSize, alongY - arrowSize, arrowSize, alongY + arrowSize);
        }
        if (arrows[1]) {
            triangle(path, alongX, 0, alongX - arrowSize, arrowSize, alongX + arrowSize, arrowSize);
        }
        if (arrows[2]) {
            triangle(path, w, alongY, w - arrowSize, alongY - arrowSize, w - arrowSize, alongY + arrowSize);
        }
        if (arrows[3]) {
            triangle(path, alongX, h, alongX - arrowSize, h - arrowSize, alongX + arrowSize, h - arrowSize);
        }
        canvas.drawPath(path, arrowPaint);
    }

    public static void triangle(Path path, float x1, float y1, float x2, float y2, float x3, float y3) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
    }
}
