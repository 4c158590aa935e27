package items;

import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

/**
 * The row that closes a home feed section and leads to the rest of it (shown by
 * SectionContinueViewHolder; a large-screen page takes it as its last cell). section may be null.
 */
public class AdItem extends FeedItem {

    public final HomeFeedSection section;

    public AdItem(HomeFeedSection section) {
        this.section = section;
    }

    @Override
    public int getType() {
        return TYPE_SECTION_CONTINUE;
    }
}
