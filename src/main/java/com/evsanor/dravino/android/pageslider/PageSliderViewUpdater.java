package com.evsanor.dravino.android.pageslider;

import java.util.List;

import app.article.model.ArticleMeta;
import app.dispatch2.TaskRunnable;

/**
 * The controller of a slider view: pages loaded in the background are refreshed in the slider on
 * its UI thread.
 */
public class PageSliderViewUpdater extends PageSliderController implements PageSliderController.PageSliderViewUpdater {
    public final PageSliderView slider;

    public PageSliderViewUpdater(PageSliderView slider) {
        this.slider = slider;
    }

    @Override
    public void onPagesLoaded(List<ArticleMeta> pages) {
        slider.post(new TaskRunnable(this, pages));
    }
}
