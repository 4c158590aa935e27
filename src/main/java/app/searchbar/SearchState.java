package app.searchbar;

import java.util.ArrayList;
import java.util.List;

/**
 * What the search bar's list shows: the items, and whether they are search results
 * (searchMode) or the plain list.
 */
public class SearchState {
    public boolean searchMode;
    public final List<Object> items = new ArrayList<>();
}
