package com.evsanor.dravino.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A tappable item drawn over a page (an article region, a link, a title or a media region). Its
 * rect is in page coordinates at zoom 1.
 */
public abstract class LatestIssuesLoadCallback {
    public final RectF rect;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LatestIssuesLoadCallback(RectF rect) {
        this.rect = rect;
    }

    /**
     * Whether the item, scaled by pageScale, meets the visible area (in the same page-relative
     * coordinates).
     */
    public boolean isVisible(RectF visibleArea, float pageScale) {
        return RectF.intersects(visibleArea, scaled(pageScale));
    }

    public boolean contains(float pageX, float pageY) {
        return rect.contains(pageX, pageY);
    }

    public final RectF scaled(float pageScale) {
        return new RectF(rect.left * pageScale, rect.top * pageScale, rect.right * pageScale, rect.bottom * pageScale);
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
