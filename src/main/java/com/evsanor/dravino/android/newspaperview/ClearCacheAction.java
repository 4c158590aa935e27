/*
 * Action that pushes an empty string onto the owning SearchHighlighter's refreshSubject, so its
 * subscribers receive a new value.
 */
package com.evsanor.dravino.android.newspaperview;

public class ClearCacheAction implements io.reactivex.functions.Action {
    public final SearchHighlighter owner;

    public ClearCacheAction(SearchHighlighter highlighter) {
        this.owner = highlighter;
    }

    @Override
    public void run() throws Exception {
        this.owner.refreshSubject.onNext("");
    }
}
