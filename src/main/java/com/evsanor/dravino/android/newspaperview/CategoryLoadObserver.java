/*
 * Overlay item whose bounds are the first rect of the article's title, turned into a RectF when it
 * is built. Drawing underlines that rect in blue, and a tap on it resolves to the article itself.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.article.model.Article;

/**
 * A title link item: the first rect of an article's title, underlined so that it reads as a link
 * to the article.
 */
public class CategoryLoadObserver extends LatestIssuesLoadCallback {
    public final Article article;

    public CategoryLoadObserver(Article article) {
        super(new RectF(article.getTitleInherited(false).rects.get(0).toRect()));
        this.article = article;
    }

    @Override
    public RectF draw(Canvas canvas, float left, float top, float pageScale, float viewScale, boolean selected, float progress) {
        // The rect is scaled by pageScale and shifted to the page's drawn origin before any
        // painting.
        RectF r = onCanvas(left, top, pageScale);
        paint.setColor(Color.BLUE);
        // Selection adds a faint fill (alpha 60 of 255) under the underline.
        if (selected) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(60);
            canvas.drawRect(r, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(160);
        // Stroke width follows viewScale but never drops below one pixel. At viewScale 0.3 it is
        // max(1, 0.6) = 1; at 2 it is 4.
        paint.setStrokeWidth(Math.max(1f, 2f * viewScale));
        // The line runs along the bottom edge of the drawn rect, so it sits under the title.
        canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        return r;
    }

    @Override
    public Object getTarget() {
        return article;
    }
}
