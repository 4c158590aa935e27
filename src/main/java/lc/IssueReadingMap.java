package lc;

import java.util.ArrayList;
import java.util.List;

/**
 * What was seen of an issue's pages in one reading session: for each page on screen, the part of
 * it that was visible, as fractions of the page's width and height.
 */
public class IssueReadingMap {

    public final String issueId;
    public final List<Entry> entries = new ArrayList<>();

    public IssueReadingMap(String issueId) {
        this.issueId = issueId;
    }

    /** The visible part of one page: 0 is the page's left or top edge, 1 its right or bottom edge. */
    public static class Entry {
        public final int page;
        public final float left;
        public final float top;
        public final float right;
        public final float bottom;

        public Entry(int page, float left, float top, float right, float bottom) {
            this.page = page;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
