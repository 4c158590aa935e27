/*
 * Forwards page slider events to NewspaperView. Scrolling by the user turns off toolbar auto-hide,
 * the end of sliding shows the toolbars, and both cases refresh them. Selecting a page jumps to
 * it.
 */
package com.evsanor.dravino.android;

import com.evsanor.dravino.android.pageslider.PageSliderView;

public class PageSliderListener implements PageSliderView.Listener {

    public final NewspaperView newspaperView;

    public PageSliderListener(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void onSlidingChanged(boolean userScrolling) {
        if (userScrolling) {
            newspaperView.autoHideEnabled = false;
        } else {
            newspaperView.setToolbarsVisible(true);
        }

        newspaperView.updateToolbars();
    }

    @Override
    public void onPageSelected(int pageNum) {
        newspaperView.goToPage(pageNum);
    }
}
