package app.client.core.common.data.cover;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * How an issue's own cover images sit in its cell: which sides they stretch to (fit) and, on a
 * side they don't stretch to, where they sit (position: a 3x3 grid read row by row, 0 top left,
 * 4 centre, 8 bottom right).
 */
public class ContentFlags {

    public enum Fit {
        WIDTH,
        HEIGHT,
        FULL_SIZE
    }

    public final Fit fit;
    public final int position;

    public ContentFlags(Fit fit, int position) {
        this.fit = fit;
        this.position = position;
    }

    /**
     * A document the reader added brings its own cover, which fills its cell; issues of a
     * service bring none (null).
     */
    public static ContentFlags of(MyLibraryItem item) {
        return item.isCustom ? new ContentFlags(Fit.FULL_SIZE, 0) : null;
    }
}
