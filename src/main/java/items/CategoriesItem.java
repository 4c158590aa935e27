package items;

import java.util.List;

/**
 * The catalog categories row of the publications home (row type 23), under its title.
 */
public class CategoriesItem extends FeedItem {

    public static final int TYPE_CATEGORIES = 23;

    public final List<?> categories;
    public final String title;

    public CategoriesItem(List<?> categories, String title) {
        this.categories = categories;
        this.title = title;
    }

    @Override
    public int getType() {
        return TYPE_CATEGORIES;
    }
}
