package qi;

import java.util.ArrayList;

/**
 * One page of a member's profile list (type 0 opinions, 1 trends the member leads), with the
 * number of entries the server holds in all.
 */
public final class PagedList<T> extends ArrayList<T> {

    public final int total;
    public final int type;

    public PagedList(int capacity, int total, int type) {
        super(capacity);
        this.total = total;
        this.type = type;
    }
}
