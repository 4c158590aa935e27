package app.reading.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import app.article.model.Article;
import app.article.model.PageRect;
import app.article.model.RichText;
import app.di3.AppComponent2;
import com.evsanor.dravino.android.china.R;

import java.util.List;

public class CommentBubble {
    public final Article comment;
    public RectF bounds;
    public final int likeCount;
    public int index;
    public static final Paint likePaint;
    public static final Paint hatePaint;
    public static final TextPaint textPaint;
    public Bitmap bitmap;
    public float density;

    public CommentBubble(Article comment) {
        this.comment = comment;
        // The like count is taken once from rowCount and does not follow later changes.
        this.likeCount = comment.rowCount;
        RichText paragraph = comment.getTitleInherited(false);
        List<PageRect> rects = paragraph.rects;
        // Bounds come from the first rect of the inherited title. They stay null when there are no
        // rects.
        if (rects != null && rects.size() > 0)
        {
            bounds = new RectF(paragraph.rects.get(0).toRectF());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CommentBubble) {
            CommentBubble b = (CommentBubble) obj;
            // Equality depends only on bounds, not on the comment.
            return bounds.equals(b.bounds);
        }
        return false;
    }

    static {
        // The paints are built once when the class loads, from the current app component's
        // resources. That component must exist before CommentBubble is first used.
        textPaint = new TextPaint();
        likePaint = new Paint();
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
