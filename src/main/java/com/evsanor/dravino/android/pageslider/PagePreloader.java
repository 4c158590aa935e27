package com.evsanor.dravino.android.pageslider;

import app.article.model.ArticleMeta;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Loads one page's slider image into the controller's cache ahead of time, at the slider's image
 * height. The restrictions in force when the prefetch started are kept with it.
 */
public class PagePreloader implements SingleOnSubscribe<PageSliderController.PageBitmapEntry> {
    public final PageSliderController controller;
    public final ArticleMeta page;
    public final ep.odyssey.a_2 restrictions;

    public PagePreloader(PageSliderController controller, ArticleMeta page, ep.odyssey.a_2 restrictions) {
        this.controller = controller;
        this.page = page;
        this.restrictions = restrictions;
    }

    @Override
    public void subscribe(SingleEmitter<PageSliderController.PageBitmapEntry> emitter) throws Exception {
        synchronized (controller.cache) {
            PageSliderController.PageBitmapEntry cached = controller.cache.get(page);
            if (cached != null && cached.bitmap != null && !cached.bitmap.isRecycled()) {
                emitter.onSuccess(cached);
                return;
            }
        }
        // While it loads, the page is in loadingPages, so a new prefetch does not ask for it again.
        synchronized (controller.loadingPages) {
            controller.loadingPages.add(page.pageNumber);
        }
        try {
            new PageBitmapLoader(controller, page, controller.imageHeight).subscribe(emitter);
        } finally {
            synchronized (controller.loadingPages) {
                controller.loadingPages.remove(page.pageNumber);
            }
        }
    }
}
