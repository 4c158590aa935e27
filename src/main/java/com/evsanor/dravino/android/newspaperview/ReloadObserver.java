package com.evsanor.dravino.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

/**
 * A page region item: type 0 an article title, 1 a link or article region, 3 a media region. A
 * selected item is filled; titles and media pulse with the shared animators.
 */
public class ReloadObserver extends LatestIssuesLoadCallback {
    public final int type;
    public final Object target;

    public ReloadObserver(RectF rect, int type, Object target) {
        super(rect);
        this.type = type;
        this.target = target;
    }

    @Override
    public RectF draw(Canvas canvas, float left, float top, float pageScale, float viewScale, boolean selected, float progress) {
        RectF r = onCanvas(left, top, pageScale);
        int alpha;
        if (selected) {
            alpha = 70;
        } else if (type == 0 || type == 3) {
            // Pulses between 10 and 50 as progress goes from 0 to 1.
            alpha = 10 + (int) (40 * progress);
        } else {
            return null;
        }
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(type == 3 ? Color.RED : Color.BLUE);
        paint.setAlpha(alpha);
        canvas.drawRect(r, paint);
        return r;
    }

    @Override
    public Object getTarget() {
        return target;
    }
}
