/*
 * A row container that inflates publications_row_view and exposes its inner LinearLayout along
 * with lists of thumbnail and space views for reuse. recycle empties the row. Each ThumbnailView
 * child is cleared and added to thumbnails, each Space child goes to removedSpaces, all children
 * are detached, and every Rx subscription held in subscription is dropped.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.children
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView

open class PublicationsRowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var rowWidth: Int = 0
    var rowHeight: Int = 0
    var haveIssues: Boolean = false
    var linkedService: Boolean = false

    lateinit var linearLayout: LinearLayout

    val thumbnails = mutableListOf<ThumbnailView>()

    val pendingThumbnails = mutableListOf<ThumbnailView>()

    val spaces = mutableListOf<Space>()

    val removedSpaces = mutableListOf<Space>()

    val subscription = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.publications_row_view, this)?.also {
            linearLayout = it.findViewById(R.id.list)
        }
    }

    fun recycle() {
        with(linearLayout) {
            // Children are collected before removeAllViews, because detaching them first would
            // leave nothing to iterate.
            children.forEach {
                if (it is ThumbnailView) {
                    thumbnails.add(it)
                } else if (it is Space) {
                    removedSpaces.add(it)
                }
                (it as? ThumbnailView)?.clearState()
            }
            removeAllViews()
        }
        // clear disposes the current subscriptions but, unlike dispose, leaves the
        // CompositeDisposable usable for later additions.
        subscription.clear()
    }
}
