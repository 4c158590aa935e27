package com.evsanor.dravino.android;

import com.evsanor.dravino.android.pageslider.PageSliderView;

public class PageSliderListener implements PageSliderView.Listener {

    public final NewspaperView.PageSliderCallback outer;

    public PageSliderListener(NewspaperView.PageSliderCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSlidingChanged(boolean userScrolling) {
        // Auto-hide is turned off while the user drags and is not turned back on here. When
        // sliding stops, the toolbars are shown.
        if (userScrolling) {
            outer.newspaperView.autoHideEnabled = false;
        } else {
            outer.newspaperView.setToolbarsVisible(true);
        }

        outer.newspaperView.updateToolbars();
    }

    @Override
    public void onPageSelected(int pageNum) {
        outer.newspaperView.goToPage(pageNum);
    }
}
