package items;

/**
 * The promotion banners row of the publications home (row type 17).
 */
public class BannersItem extends FeedItem {

    public static final int TYPE_BANNERS = 17;

    @Override
    public int getType() {
        return TYPE_BANNERS;
    }
}
