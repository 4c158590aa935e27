/*
 * Draws its children through a rounded clip and then strokes a border over them. The radius,
 * corner mode and border come from a RoundCornerStyle that setters change and every frame reads
 * again. The radius is resolved each frame against the smaller side, so it follows size changes. A
 * resolved radius of zero or less skips clipping and draws the border with square corners.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to rounded corners (all four, or the top two), with an
 * optional border, as set by RoundCornerStyle.
 */
public class RoundedFrameLayout extends FrameLayout {
    public final RoundCornerStyle style = new RoundCornerStyle();
    /**
     * The path and rect are reused each frame so drawing does not allocate. drawBorder overwrites
     * bounds after the clip has been built.
     */
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public RoundedFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            style.readAttributes(context, attrs);
        }
        setWillNotDraw(false);
    }

    public void setCornerRadius(float radius, RoundCornerStyle.RadiusUnit unit) {
        style.cornerRadius = radius;
        style.radiusUnit = unit;
        invalidate();
    }

    public void setCornerRadius(int radius, RoundCornerStyle.RadiusUnit unit) {
        setCornerRadius((float) radius, unit);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // For a 200x100 view, 100 is passed in. How that becomes a radius depends on the style's
        // radiusUnit.
        float radius = style.resolveRadius(Math.min(getWidth(), getHeight()));
        if (radius <= 0f) {
            super.dispatchDraw(canvas);
            drawBorder(canvas, 0f);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (style.cornerMode == RoundCornerStyle.CornerMode.RoundTopCorners) {
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the top two corners are rounded.
            clipPath.addRoundRect(bounds, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // Restoring to the saved count removes the clip again, so the border and anything drawn
        // after this view are not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        drawBorder(canvas, radius);
    }

    public void drawBorder(Canvas canvas, float radius) {
        if (style.borderWidth <= 0) {
            return;
        }
        style.strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        style.strokePaint.setStrokeWidth(style.borderWidth);
        style.strokePaint.setColor(style.borderColor);
        // A stroke is centred on its path, so the rect is inset by half the width. Otherwise the
        // outer half of the border would fall outside the view and be cut off.
        float half = style.borderWidth / 2f;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        // On the unclipped path the radius is 0, which draws square corners.
        canvas.drawRoundRect(bounds, radius, radius, style.strokePaint);
    }
}
