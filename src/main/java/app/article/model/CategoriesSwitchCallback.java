package app.article.model;

/**
 * A page the reader moves between: its index and labels, the issue layout it belongs to, its box
 * on the page and the zoom levels it offers. Subclasses say which way the pages run.
 */
public abstract class CategoriesSwitchCallback {
    public int pageIndex;
    public String label;
    public String pageLabel;
    public DocumentEvent layout;
    public PageRect layoutRect;
    public int[] zoomLevels;

    public abstract boolean hasPrevious();

    public abstract boolean hasNext();

    /**
     * Moves the issue to the page before this one.
     */
    public abstract void moveBack();
}
