package items;

/**
 * One entry of a loaded feed. Its type code picks the row that shows it (see
 * HomefeedViewHolderFactory): 1 section header, 2 article, 3 collection, 4 opinion, 5 no results,
 * 6 end of feed, 8 page set, 9 ad slot, -2 loading, -4 load more, Integer.MAX_VALUE a block that
 * has no row of its own.
 */
public abstract class FeedItem {

    public static final int TYPE_SECTION_HEADER = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_COLLECTION = 3;
    public static final int TYPE_OPINION = 4;
    public static final int TYPE_NO_RESULTS = 5;
    public static final int TYPE_FEED_END = 6;
    public static final int TYPE_PAGE_SET = 8;
    public static final int TYPE_AD = 9;
    public static final int TYPE_LOADING = -2;
    public static final int TYPE_LOAD_MORE = -4;
    public static final int TYPE_UNKNOWN_BLOCK = Integer.MAX_VALUE;

    public abstract int getType();
}
