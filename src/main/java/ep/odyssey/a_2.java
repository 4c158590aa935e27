package ep.odyssey;

/** The page restrictions of a PDF issue, under the name a renaming tool gave them. */
public interface a_2 {

    /** Whether the page (1-based) may be shown in full. */
    boolean g(int page);
}
