package layout;

import android.content.Context;

import app.article.model.Article;
import app.article.model.Article2;
import app.article.model.PageRect;

import com.evsanor.dravino.android.china.R;

/**
 * Sizes of the area that article previews are laid out in, and the pick of each article's lead
 * image among its media regions.
 */
public class ArticleLayoutManager {

    public final int width;
    public final int height;
    /**
     * Space between two previews side by side, and around a full-width one.
     */
    public final int itemPadding;

    public ArticleLayoutManager(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        this.itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin);
    }

    /**
     * The lead image of a preview: the article's largest media region, null when it has none.
     */
    public Article2 buildLead(Article article) {
        Article2 lead = null;
        long leadArea = 0;
        if (article.mediaItems != null) {
            for (Article2 item : article.mediaItems) {
                long area = area(item);
                if (area > leadArea) {
                    lead = item;
                    leadArea = area;
                }
            }
        }
        return lead;
    }

    /**
     * The hero image of the article page: the largest media region that, drawn at the full width,
     * still fits the height; when none fits, the lead image.
     */
    public Article2 selectHeroImage(Article article) {
        Article2 hero = null;
        long heroArea = 0;
        if (article.mediaItems != null && width > 0) {
            for (Article2 item : article.mediaItems) {
                long area = area(item);
                if (area > heroArea && (long) item.rect.height * width <= (long) height * item.rect.width) {
                    hero = item;
                    heroArea = area;
                }
            }
        }
        return hero != null ? hero : buildLead(article);
    }

    private static long area(Article2 item) {
        PageRect rect = item == null ? null : item.rect;
        return rect == null || rect.width <= 0 || rect.height <= 0 ? 0 : (long) rect.width * rect.height;
    }
}
