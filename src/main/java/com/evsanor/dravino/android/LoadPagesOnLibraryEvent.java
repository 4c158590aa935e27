package com.evsanor.dravino.android;

import com.evsanor.dravino.android.newspaperview.BaseRenderView;

import hd.MyLibraryEvent;

/**
 * Run on the UI thread when the issue being read gets its pages or its PDF (My Library event
 * types 16 and 128): the shown pages that have no image yet start loading.
 */
public final class LoadPagesOnLibraryEvent implements Runnable {
    public final NewspaperView newspaperView;
    public final MyLibraryEvent event;

    public LoadPagesOnLibraryEvent(NewspaperView newspaperView, MyLibraryEvent event) {
        this.newspaperView = newspaperView;
        this.event = event;
    }

    @Override
    public void run() {
        BaseRenderView renderView = newspaperView.renderView;
        // The event may arrive after the reader moved to another issue or lost its render view.
        if (!newspaperView.isFinishing() && event.item == newspaperView.issue && renderView != null) {
            renderView.loadPages();
        }
    }
}
