package items;

import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

/**
 * The ad slot that closes a home feed section; section may be null.
 */
public class AdItem extends FeedItem {

    public final HomeFeedSection section;

    public AdItem(HomeFeedSection section) {
        this.section = section;
    }

    @Override
    public int getType() {
        return TYPE_AD;
    }
}
