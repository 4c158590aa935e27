package com.evsanor.dravino.android.publications.adapter

import android.content.Context
import android.graphics.Point

import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.view.PublicationsSectionView

import adapters.PublicationGridAdapter

class NestedCarouselView(context: Context) : PublicationsSectionView(context, null) {

    override val layoutId: Int
        get() = R.layout.publications_viewpager2_nested_carousel_view

    /**
     * Always returns a NewspaperItemFactory. The URL prefix, page size and filter mode are passed
     * through unchanged, together with the current subscription.
     */
    override fun createAdapter(
        urlPrefix: String,
        pageSize: Point,
        filterMode: NewspaperFilter.Mode,
    ): PublicationGridAdapter = NewspaperItemFactory(pageSize, urlPrefix, filterMode, true, subscription)
}
