package app.radio.model;

/**
 * A radio source's article list was loaded or extended; count is the number of articles added
 * before the current one.
 */
public final class ArticlesLoaded extends RadioItem {
    public final int count;

    public ArticlesLoaded(int count) {
        this.count = count;
    }
}
