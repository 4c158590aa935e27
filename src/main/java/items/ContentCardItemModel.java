package items;

/**
 * The header row over one kind of content (a section header, row type 24); its type picks the
 * title, the "see all" label and the icon.
 */
public class ContentCardItemModel extends FeedItem {

    public enum SectionType {
        NEWSPAPER,
        RSS,
        HEADER,
        DOWNLOADED,
        BOOKMARKS,
        INTERESTS,
        SEARCH_PUBLICATIONS,
        SEARCH_INTERESTS,
        SEARCH_STORIES,
        SEARCH_BOOKS
    }

    public final SectionType sectionType;

    public ContentCardItemModel(SectionType sectionType) {
        this.sectionType = sectionType;
    }

    @Override
    public int getType() {
        return TYPE_CONTENT_HEADER;
    }
}
