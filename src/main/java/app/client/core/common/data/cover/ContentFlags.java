package app.client.core.common.data.cover;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import ads.NewsstandInfo;

/**
 * How an issue's newsstand display images sit in its cell: which sides they stretch to (fit) and,
 * on a side they don't stretch to, where they sit (position: a 3x3 grid read row by row, 0 top
 * left, 4 centre, 8 bottom right).
 */
public class ContentFlags {

    public enum Fit {
        WIDTH,
        HEIGHT,
        FULL_SIZE,
        NONE
    }

    public final Fit fit;
    public final int position;

    public ContentFlags(Fit fit, int position) {
        this.fit = fit;
        this.position = position;
    }

    /** The placement the advertisement gives; null when it has none. */
    public static ContentFlags of(MyLibraryItem item) {
        NewsstandInfo info = item.advertisement;
        return info == null ? null : new ContentFlags(Fit.valueOf(info.stretch.name()), info.position);
    }
}
