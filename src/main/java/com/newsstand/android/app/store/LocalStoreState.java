package com.newsstand.android.app.store;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

/**
 * What a local store page shows and where it was: its filter and the first visible position.
 */
public class LocalStoreState implements Cloneable {
    public NewspaperFilter filter;
    public int firstVisiblePosition;

    public LocalStoreState(NewspaperFilter filter) {
        this.filter = filter;
    }

    /** A copy with its own filter. */
    @Override
    public Object clone() {
        try {
            LocalStoreState copy = (LocalStoreState) super.clone();
            copy.filter = filter == null ? null : filter.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
