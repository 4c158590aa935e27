package items;

/**
 * A plain text row, such as the header over the articles of one issue; pageIndex is the page it
 * stands for.
 */
public class PlainBlockItem extends FeedItem {

    public final int pageIndex;
    public final String text;

    public PlainBlockItem(int pageIndex, String text) {
        this.pageIndex = pageIndex;
        this.text = text;
    }

    @Override
    public int getType() {
        return TYPE_TEXT_BLOCK;
    }
}
