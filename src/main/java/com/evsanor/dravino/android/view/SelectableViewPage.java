/*
 * A page thumbnail that draws its 1-based page number over the bottom centre of the image. When
 * checked, it also draws a frame along its edges in the theme's accent colour, or blue if the
 * theme has none. The setters store the state and invalidate, so the next onDraw shows it.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.UiUtils;

/**
 * A page thumbnail of the pages strip (PagesView) that can be picked: a picked page is framed, and
 * every page shows its number below.
 */
public class SelectableViewPage extends AppCompatImageView {
    public final Paint framePaint = new Paint();
    public final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean checked;
    /** The page's position in the strip: page 1 is at 0. */
    public int pageIndex;

    public SelectableViewPage(Context context) {
        super(context);
        // FIT_END scales the thumbnail to fit and aligns it to the bottom/right, next to the
        // number.
        setScaleType(ScaleType.FIT_END);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(UiUtils.dpToPx(3));
        TypedValue accent = new TypedValue();
        framePaint.setColor(context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : Color.BLUE);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(UiUtils.dpToPx(12));
        // The black shadow keeps the white number readable on light pages.
        numberPaint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setPageNumber(int pageIndex) {
        this.pageIndex = pageIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits half a text size above the bottom edge. With 24 px text on a 300 px
        // tall view, it falls at y 288.
        canvas.drawText(String.valueOf(pageIndex + 1), getWidth() / 2f, getHeight() - numberPaint.getTextSize() / 2, numberPaint);
        if (checked) {
            // The frame is inset by half its stroke so the full 3 dp line falls inside the view.
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }
}
