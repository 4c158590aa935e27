package data;

import java.util.ArrayList;

/**
 * The first entries of a channel's list (its collections, followers or followed channels) and
 * how many the list holds in all.
 */
public class ChannelList<T> extends ArrayList<T> {

    public int total;
}
