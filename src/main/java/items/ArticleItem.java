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
    /**
     * The row's display flags as the feed's mapper sets them (related stories attached).
     */
    public ArticleTag tag;
    /**
     * The item's type code, and the single-article row layout (101-106) it asks for; 0 leaves
     * the row to the type.
     */
    public int type = TYPE_ARTICLE;
    public int layoutId;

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
        return layoutId != 0 ? layoutId : type;
    }

    /**
     * An expanded row gives the title and summary their full four lines beside the image; a
     * compact one fits the image to the title.
     */
    public static class Display {
        public boolean expanded;
    }

    /**
     * Six display flags of an article row, in the order the feed's mapper passes them.
     */
    public static class ArticleTag {
        public final boolean[] flags;

        public ArticleTag(boolean... flags) {
            this.flags = flags;
        }
    }
}
