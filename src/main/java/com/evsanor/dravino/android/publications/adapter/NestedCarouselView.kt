package com.evsanor.dravino.android.publications.adapter

import android.content.Context
import android.graphics.Point

import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.view.PublicationsSectionView

import app.hub.adapters.FilterItemBase

class NestedCarouselView(context: Context) : PublicationsSectionView(context, null) {

    override val layoutId: Int
        get() = R.layout.publications_viewpager2_nested_carousel_view

    /**
     * Always returns a NewspaperItemFactory. The type, page size and source are passed through
     * unchanged, together with the current subscription.
     */
    override fun createAdapter(
        type: String?,
        pageSize: Point,
        source: NewspaperFilter.Source?,
    ): FilterItemBase<HubItemView, *, *> = NewspaperItemFactory(pageSize, type, source, true, subscription)
}
