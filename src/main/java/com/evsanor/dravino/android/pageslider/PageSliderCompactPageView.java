/*
 * Page view for the compact slider: it uses the compact layout and measures its image width at
 * compactImageHeight, read once from resources when the class is first loaded.
 */
package com.evsanor.dravino.android.pageslider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.evsanor.dravino.android.china.R;

import di.AppComponent;
import app.image.BitmapDecoder;

public class PageSliderCompactPageView extends PageSliderPageView {
    public static int compactImageHeight;

    public PageSliderCompactPageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static {
        // Runs on first class load, so AppComponent.current() must already be available;
        // PageSliderCompact's adapter reads this same static value.
        compactImageHeight = AppComponent.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
        AppComponent.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);
    }

    @Override
    public int measureImageWidth() {
        final BitmapFactory.Options options =
                BitmapDecoder.decodeBounds(page.libraryItem.getImageSource(), page.pageNumber, 0,
                        compactImageHeight);
        return options.outWidth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }
}
