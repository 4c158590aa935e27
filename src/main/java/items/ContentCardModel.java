package items;

import java.util.Date;

/**
 * A titled section header of the publications home (row type 15): its title, the id of what it
 * heads, when it was built, and whether its "see all" action is hidden (nothing to show yet).
 */
public class ContentCardModel extends ContentCardItemModel {

    public static final int TYPE_TITLED_HEADER = 15;

    public final String title;
    public final String id;
    public final Date date;
    public final boolean hideAction;

    public ContentCardModel(SectionType sectionType, String title, String id, Date date, boolean hideAction) {
        super(sectionType);
        this.title = title;
        this.id = id;
        this.date = date;
        this.hideAction = hideAction;
    }

    @Override
    public int getType() {
        return TYPE_TITLED_HEADER;
    }
}
