/*
 * Holds the stroke and fill paints plus border, color, size and corner settings for a
 * rounded-corner shape, filled from XML attributes by readAttributes. The corner radius is either
 * an absolute dimension or a fraction of a size, and resolveRadius turns it into pixels.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.ui.ThemeAttrs;

public class RoundCornerStyle {
    public Paint strokePaint;
    public Paint fillPaint;
    public int borderWidth;
    public int borderColor;
    public int backgroundColor;
    public int textColor;
    public int maxWidth;
    public int maxHeight;
    public CornerMode cornerMode = CornerMode.RoundAllCorners;
    public float cornerRadius;
    public RadiusUnit radiusUnit;

    public RoundCornerStyle() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke paint is built from the fill paint, so both start anti-aliased.
        strokePaint = new Paint(fillPaint);
    }

    /**
     * A relative radius is multiplied by size with the fraction capped at 1: size 200 with 0.25
     * gives 50, with 1.5 gives 200. An absolute or unset radius is returned as is.
     */
    public float resolveRadius(int size) {
        float radius = cornerRadius;
        return radiusUnit == RadiusUnit.RELATIVE ? size * Math.min(1F, radius) : radius;
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ThemeAttrs.roundCornerAttrs);

        TypedValue value = new TypedValue();

        // A dimension value gives an absolute radius and a plain float a relative one; any other
        // type leaves radius and unit unchanged.
        if (ta.getValue(2, value)) {
            if (value.type == TypedValue.TYPE_DIMENSION) {
                cornerRadius = ta.getDimension(2, 0);
                radiusUnit = RadiusUnit.ABSOLUTE;
            } else if (value.type == TypedValue.TYPE_FLOAT) {
                cornerRadius = ta.getFloat(2, 0);
                radiusUnit = RadiusUnit.RELATIVE;
            }
        }

        borderWidth = (int)ta.getDimension(1, 0);
        borderColor = ta.getColor(0, 0);
        // Index 3 set to true rounds only the top corners; absent or false rounds all four.
        cornerMode = ta.getBoolean(3, false)
                ? CornerMode.RoundTopCorners
                : CornerMode.RoundAllCorners;

        ta.recycle();
    }

    public enum CornerMode {
        RoundAllCorners,
        RoundTopCorners
    }

    public enum RadiusUnit {
        ABSOLUTE,
        RELATIVE
    }
}
