/*
 * Pairs a fixed index with mutable page bounds.
 */
package app.article.model;

public class ItemIndex {

    public final int index;
    public PageRect bounds;

    public ItemIndex(Article article, int index) {
        this.index = index;
    }
}
