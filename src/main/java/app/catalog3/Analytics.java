package app.catalog3;

import java.util.List;

/**
 * A named group of titles of one service (a row of newspaper_group): the cids it holds and the
 * fewest of them that must be present for the group to show.
 */
public class Analytics {
    public long serviceId;
    public int minItems;
    public String name;
    public List cids;
}
