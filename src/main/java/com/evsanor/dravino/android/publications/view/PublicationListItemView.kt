/*
 * A list-row form of ThumbnailView. It fills the parent's width, inflates
 * publication_list_item_view, and in bind copies a CatalogController's title, date, smart-layout
 * flag and download progress into the row. bind first calls clearState and then the base class's
 * thumbnail and status binding, so the progress view's controller is already known when its
 * visibility is decided. A click on the whole row goes to onItemClick, while a tap on the title or
 * date goes to onDetailsClick.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.library.ui.CatalogController
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import mylibrary.document.DocumentLibraryItem

open class PublicationListItemView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {

    override fun resetLayout() {
        super.resetLayout()
        // New FrameLayout params are created on every reset, with full width and a height that
        // wraps the content.
        with(FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )) {
            layoutParams = this
        }
    }

    override fun getLayoutId() = R.layout.publication_list_item_view

    override fun bind(model: CatalogController) {
        clearState()
        bindThumbnail(model)
        bindStatus(model)

        findViewById<TextView>(R.id.title).text = model.title

        // Document library items show no date. Every other item makes the date visible again,
        // which matters when this view is reused after showing a document.
        if (model.item is DocumentLibraryItem) {
            findViewById<TextView>(R.id.date).isGone = true
        } else {
            findViewById<TextView>(R.id.date).isVisible = true
            findViewById<TextView>(R.id.date).text = model.formatDate(context)
        }

        findViewById<View>(R.id.smart_layout_icon).isVisible = model.isSmartLayout

        with(findViewById<DownloadProgressView>(R.id.download_progress)) {
            // Shown only when bindStatus bound a download controller to it; the shown value comes
            // only from the model's progress.
            isVisible = controller != null
            progress = model.downloadProgress
        }

        // Listeners are replaced on every bind, so a reused view calls back into the latest model.
        setOnClickListener { model.onItemClick(this) }
        val detailsListener =
            View.OnClickListener { model.onDetailsClick(this) }
        findViewById<TextView>(R.id.title).setOnClickListener(detailsListener)
        findViewById<TextView>(R.id.date).setOnClickListener(detailsListener)
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
