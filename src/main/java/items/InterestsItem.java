package items;

import java.util.List;

import app.interests.model.Category;

/**
 * The row of recommended interests (row type 25), shown once in a feed; a tap on one opens its
 * section.
 */
public class InterestsItem extends FeedItem {

    public static final int TYPE_INTERESTS = 25;

    public final List<Category> interests;

    public InterestsItem(List<Category> interests) {
        this.interests = interests;
    }

    @Override
    public int getType() {
        return TYPE_INTERESTS;
    }
}
