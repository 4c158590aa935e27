package items;

/**
 * A row showing one article; separatorType names the separator drawn above it (0 for none).
 */
public class ArticleViewItem extends ViewItem {

    public int separatorType;

    public ArticleViewItem(ArticleItem item) {
        super(item);
    }
}
