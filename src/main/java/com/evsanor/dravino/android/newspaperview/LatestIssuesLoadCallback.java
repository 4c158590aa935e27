package com.evsanor.dravino.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A tappable item drawn over a page (an article region, a link, a title, a media region or a
 * comment bubble). Its bounds are in page coordinates at zoom 1; an item without bounds is never
 * visible.
 */
public abstract class LatestIssuesLoadCallback {
    public RectF bounds;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LatestIssuesLoadCallback() {
    }

    public LatestIssuesLoadCallback(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Whether the item, scaled by pageScale, meets the visible area (in the same page-relative
     * coordinates).
     */
    public boolean isVisible(RectF visibleArea, float pageScale) {
        return bounds != null && RectF.intersects(visibleArea, scaled(pageScale));
    }

    public boolean contains(float pageX, float pageY) {
        return bounds != null && bounds.contains(pageX, pageY);
    }

    public final RectF scaled(float pageScale) {
        return new RectF(bounds.left * pageScale, bounds.top * pageScale, bounds.right * pageScale, bounds.bottom * pageScale);
    }

    /**
     * Draws the item at the page's drawn origin and returns the rect drawn on the canvas, or null
     * when nothing was drawn. progress runs from 0 to 1 with the shared item animators.
     */
    public abstract RectF draw(Canvas canvas, float left, float top, float pageScale, float viewScale, boolean selected, float progress);

    /** The thing the item stands for: an Article, a link or a media region. */
    public abstract Object getTarget();

    public final RectF onCanvas(float left, float top, float pageScale) {
        RectF r = scaled(pageScale);
        r.offset(left, top);
        return r;
    }
}
