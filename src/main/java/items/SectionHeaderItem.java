package items;

import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

/**
 * The header row put before the first block of a home feed section.
 */
public class SectionHeaderItem extends FeedItem {

    public final HomeFeedSection section;

    public SectionHeaderItem(HomeFeedSection section) {
        this.section = section;
    }

    @Override
    public int getType() {
        return TYPE_SECTION_HEADER;
    }
}
