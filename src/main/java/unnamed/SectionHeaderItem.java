package unnamed;

import items.ContentCardItemModel;

/**
 * A section header of the publications home with its own title and description (the interests
 * block's "recommended" header); it is drawn as the header of its section type.
 */
public class SectionHeaderItem extends ContentCardItemModel {

    public final String title;
    public final String description;

    public SectionHeaderItem(SectionType sectionType, String title, String description) {
        super(sectionType);
        this.title = title;
        this.description = description;
    }
}
