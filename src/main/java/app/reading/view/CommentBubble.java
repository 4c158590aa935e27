/*
 * Draws one comment's count as a round badge on the page. The bubble is placed at the first
 * rectangle of the comment's inherited title. The count comes from the comment's rowCount and
 * fixes the badge colour. The two fill paints and one text paint are static, created once when the
 * class loads from app colours, and shared by every bubble. Equality compares only the placement
 * bounds.
 */
package app.reading.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import app.article.model.Article;
import app.article.model.PageRect;
import app.article.model.RichText;
import app.di3.AppComponent2;
import com.evsanor.dravino.android.newspaperview.LatestIssuesLoadCallback;
import com.evsanor.dravino.android.china.R;

import java.util.List;

public class CommentBubble extends LatestIssuesLoadCallback {
    public final Article comment;
    public final int likeCount;
    public int index;
    /**
     * Fill used when the count is zero or more.
     */
    public static final Paint likePaint;
    /**
     * Fill used when the count is below zero.
     */
    public static final Paint hatePaint;
    /**
     * White, centred text paint shared by all bubbles; draw resets its size on each call.
     */
    public static final TextPaint textPaint;
    public Bitmap bitmap;
    /**
     * Screen density used to scale the badge; a value of zero or below counts as 1.
     */
    public float density;

    public CommentBubble(Article comment) {
        this.comment = comment;
        this.likeCount = comment.rowCount;
        RichText paragraph = comment.getTitleInherited(false);
        List<PageRect> rects = paragraph.rects;
        // Bounds are set only when the title has at least one rectangle; otherwise they keep
        // whatever the parent class gives them.
        if (rects != null && rects.size() > 0)
        {
            bounds = new RectF(paragraph.rects.get(0).toRectF());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CommentBubble) {
            CommentBubble b = (CommentBubble) obj;
            // Two bubbles at the same rectangle are equal even when their comments differ.
            return bounds.equals(b.bounds);
        }
        return false;
    }

    /**
     * A round badge on the region's top-right corner, in the like colour for a count of zero or
     * more and the hate colour below zero, with the count in its middle.
     */
    @Override
    public RectF draw(Canvas canvas, float left, float top, float pageScale, float viewScale, boolean selected, float progress) {
        RectF r = onCanvas(left, top, pageScale);
        // With density 2 the radius is 24 px; with density 0 it falls back to 12 px.
        float radius = 12 * (density > 0 ? density : 1);
        canvas.drawCircle(r.right, r.top, radius, likeCount >= 0 ? likePaint : hatePaint);
        textPaint.setTextSize(radius);
        // Centre alignment puts the text on the corner horizontally, and lowering the baseline by
        // a third of the radius (8 px when the radius is 24) roughly centres it vertically.
        canvas.drawText(String.valueOf(likeCount), r.right, r.top + radius / 3, textPaint);
        // The returned hit area is the circle's square, for example 48 by 48 px centred on the
        // corner when the radius is 24.
        return new RectF(r.right - radius, r.top - radius, r.right + radius, r.top + radius);
    }

    @Override
    public Object getTarget() {
        return comment;
    }

    static {
        textPaint = new TextPaint();
        likePaint = new Paint();
        // This runs on class load, so the app component must already be available before the first
        // bubble is created.
        likePaint.setColor(AppComponent2.current().appContext.getResources().getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);
        hatePaint = new Paint();
        hatePaint.setColor(AppComponent2.current().appContext.getResources().getColor(R.color.comment_bubble_hate));
        hatePaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
}
