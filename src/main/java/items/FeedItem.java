package items;

/**
 * One entry of a loaded feed. Its type code picks the row that shows it (see
 * HomefeedViewHolderFactory): 1 section header, 2 article, 3 collection, 4 opinion, 5 no results,
 * 6 end of feed, 7 gift, 8 page set, 9 promoted publication, 11 section continue, 24 content
 * header, -2 loading, -4 load more, Integer.MAX_VALUE - 1 a blank row, Integer.MAX_VALUE a text
 * block.
 */
public abstract class FeedItem {

    public static final int TYPE_SECTION_HEADER = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_OPINION = 4;
    public static final int TYPE_NO_RESULTS = 5;
    public static final int TYPE_FEED_END = 6;
    public static final int TYPE_PAGE_SET = 8;
    public static final int TYPE_PROMOTED_PUBLICATION = 9;
    public static final int TYPE_SECTION_CONTINUE = 11;
    public static final int TYPE_CONTENT_HEADER = 24;
    public static final int TYPE_LOAD_MORE = -4;
    public static final int TYPE_EMPTY = Integer.MAX_VALUE - 1;
    public static final int TYPE_TEXT_BLOCK = Integer.MAX_VALUE;

    public abstract int getType();
}
