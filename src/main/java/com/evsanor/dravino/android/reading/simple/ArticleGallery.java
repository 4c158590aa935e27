package com.evsanor.dravino.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The full-screen pager over an article's images.
 */
public class ArticleGallery extends ViewPager {

    public ArticleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
