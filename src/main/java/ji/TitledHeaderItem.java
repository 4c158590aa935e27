package ji;

import items.ContentCardItemModel;

/**
 * A section header that carries its own title, and whether its "see all" action is hidden.
 */
public class TitledHeaderItem extends ContentCardItemModel {

    public final String title;
    public final boolean hideAction;

    public TitledHeaderItem(SectionType sectionType, String title, boolean hideAction) {
        super(sectionType);
        this.title = title;
        this.hideAction = hideAction;
    }
}
