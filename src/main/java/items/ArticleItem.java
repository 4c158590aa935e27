package items;

import app.article.model.Article;
import app.social.ReloadObserver;

import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

/**
 * An article of a feed with the social info and section it came with. padding, columnSpan,
 * splitLine, width and isLeft are set by the adapter and its paginator when they lay articles out
 * side by side (width 0 until then).
 */
public class ArticleItem extends FeedItem {

    public final Article article;
    public final ReloadObserver socialInfo;
    public final HomeFeedSection section;
    public final String token;

    public int padding;
    public int columnSpan = 2;
    public boolean splitLine;
    public int width;
    public boolean isLeft;
    /**
     * How the row is drawn; null (compact) until the layout sets it.
     */
    public Display display;

    public ArticleItem(Article article) {
        this(article, null, null, null);
    }

    public ArticleItem(Article article, ReloadObserver socialInfo, HomeFeedSection section, String token) {
        this.article = article;
        this.socialInfo = socialInfo;
        this.section = section;
        this.token = token;
    }

    @Override
    public int getType() {
        return TYPE_ARTICLE;
    }

    /**
     * An expanded row gives the title and summary their full four lines beside the image; a
     * compact one fits the image to the title.
     */
    public static class Display {
        public boolean expanded;
    }
}
