package app.feed.viewholder;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a paged list loaded so far: every item received, in order, and the total the
 * server reports.
 */
public class PageAccumulator {

    public int total;
    public final List<Object> items = new ArrayList<>();
}
