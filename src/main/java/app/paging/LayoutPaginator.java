package app.paging;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import items.AdItem;
import items.ArticleItem;
import items.FeedItem;
import items.GroupItem;
import items.ViewItem;

/**
 * Lays the articles of a feed out in composite rows on large screens: two columns in portrait,
 * three in landscape. A section may name its own row layouts for its first page; the other
 * articles are grouped a full row at a time.
 */
public class LayoutPaginator {

    /** Composite row codes (as HomefeedViewHolderFactory builds them) and the articles each shows. */
    public static final Map<Integer, Integer> ARTICLE_COUNTS = new HashMap<>();

    static {
        int[][] counts = {
                {201, 2}, {202, 1}, {203, 2}, {204, 3}, {205, 4}, {206, 3}, {207, 4}, {208, 1},
                {209, 2}, {210, 3}, {211, 2},
                {301, 3}, {302, 3}, {303, 3}, {304, 3}, {305, 3}, {306, 1}, {307, 2}, {308, 2},
                {309, 2}, {310, 2}, {311, 4}, {312, 5}, {313, 6}, {314, 3},
                {401, 3}, {402, 4}, {403, 4}, {404, 3}, {405, 5}, {406, 4}, {407, 4}, {408, 8},
                {409, 6}, {410, 3}, {411, 3}, {412, 3}, {413, 3}, {414, 3}, {415, 3}, {416, 4}};
        for (int[] count : counts) {
            ARTICLE_COUNTS.put(count[0], count[1]);
        }
    }

    public final Point displaySize;
    public final int orientation;
    public final int columns;
    /** The list whose first run the section's layouts were last applied to. */
    public List<FeedItem> laidOut;

    public LayoutPaginator(Context context, Point displaySize, int orientation) {
        this.displaySize = displaySize;
        this.orientation = orientation;
        this.columns = orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
    }

    /**
     * The index after the run of articles that starts at start.
     */
    public int findArticleRunEnd(List<FeedItem> items, int start) {
        int end = start;
        while (end < items.size() && items.get(end).getType() == FeedItem.TYPE_ARTICLE) {
            end++;
        }
        return end;
    }

    /**
     * Fills the section's layouts, in order, with the first run of articles and returns how many
     * articles they took. It stops at a layout it does not know or that needs more articles than
     * the run has left. Later runs of the same list get no section layouts (0).
     */
    public int applyLayouts(List<ViewItem> out, List<FeedItem> items, List<Integer> layouts) {
        if (items == laidOut) {
            return 0;
        }
        laidOut = items;
        int start = 0;
        while (start < items.size() && items.get(start).getType() != FeedItem.TYPE_ARTICLE) {
            start++;
        }
        int end = findArticleRunEnd(items, start);
        int index = start;
        for (Integer layout : layouts) {
            Integer count = ARTICLE_COUNTS.get(layout);
            if (count == null || index + count > end) {
                break;
            }
            out.add(new ViewItem(group(layout, items.subList(index, index + count))));
            index += count;
        }
        return index - start;
    }

    /**
     * Pass 1 lays out every full row and takes its articles out of the list. Pass 2 places what is
     * left: in a shorter row of its own when the list is laid out in full (reprocessAll) or an
     * advert closes the run, else it is kept in reprocessed to start the next page's rows.
     */
    public void fillPage(List<ViewItem> out, int pass, List<FeedItem> articles, List<FeedItem> reprocessed,
                         AdItem adItem, boolean reprocessAll) {
        if (pass == 1) {
            int full = articles.size() / columns * columns;
            for (int i = 0; i < full; i += columns) {
                out.add(new ViewItem(group(rowLayout(columns), articles.subList(i, i + columns))));
            }
            articles.subList(0, full).clear();
        } else if (!articles.isEmpty()) {
            if (reprocessAll || adItem != null) {
                out.add(new ViewItem(group(rowLayout(articles.size()), articles)));
            } else {
                reprocessed.addAll(articles);
            }
            articles.clear();
        }
    }

    /**
     * The plain row for count articles side by side.
     */
    public int rowLayout(int count) {
        if (columns == 3) {
            return count == 1 ? 306 : count == 2 ? 309 : 303;
        }
        return count == 1 ? 202 : 201;
    }

    public static GroupItem group(int layout, List<FeedItem> articles) {
        List<GroupItem.Entry> entries = new ArrayList<>(articles.size());
        for (FeedItem item : articles) {
            ArticleItem article = (ArticleItem) item;
            entries.add(new GroupItem.Entry(article.article, article.display));
        }
        return new GroupItem(layout, entries);
    }
}
