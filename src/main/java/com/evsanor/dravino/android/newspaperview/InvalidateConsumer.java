/*
 * Consumer that ignores the value it receives and asks the held view to redraw through
 * postInvalidate, which may be called from any thread.
 */
package com.evsanor.dravino.android.newspaperview;

import android.view.View;

public class InvalidateConsumer implements io.reactivex.functions.Consumer<Object> {
    public final View view;

    public InvalidateConsumer(SearchHighlighter highlighter, View view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) throws Exception {
        this.view.postInvalidate();
    }
}
