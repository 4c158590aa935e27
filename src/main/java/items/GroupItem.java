package items;

import java.util.List;

import app.article.model.Article;

/**
 * Several articles laid out together in one composite row (two or three columns); type is the
 * row code of the composite layout they fill, slot by slot in list order.
 */
public class GroupItem extends FeedItem {

    public final int type;
    public final List<Entry> items;

    public GroupItem(int type, List<Entry> items) {
        this.type = type;
        this.items = items;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * One slot: the article and how it is drawn (null: compact).
     */
    public static class Entry {
        public final Article article;
        public final ArticleItem.Display options;

        public Entry(Article article, ArticleItem.Display options) {
            this.article = article;
            this.options = options;
        }
    }
}
