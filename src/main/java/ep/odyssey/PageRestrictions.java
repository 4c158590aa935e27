package ep.odyssey;

/** The page restrictions of a PDF issue. */
public interface PageRestrictions {

    /** Whether the page (1-based) may be shown in full. */
    boolean allowsPage(int page);
}
