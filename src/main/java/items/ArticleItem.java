package items;

import app.article.model.Article;
import app.social.ReloadObserver;

import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

/**
 * An article of a feed with the social info and section it came with. padding, columnSpan and
 * splitLine are set by the adapter when it lays articles out side by side.
 */
public class ArticleItem extends FeedItem {

    public final Article article;
    public final ReloadObserver socialInfo;
    public final HomeFeedSection section;
    public final String token;

    public int padding;
    public int columnSpan = 2;
    public boolean splitLine;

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
}
