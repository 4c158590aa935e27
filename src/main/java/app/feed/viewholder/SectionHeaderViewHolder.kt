/*
 * Shows the title row above each feed section and styles it by section type. `create` inflates the
 * header layout without attaching it, so the list can attach it itself. `bind` only forwards the
 * model's section type to `updateHeader`. `updateHeader` then sets the font size, margins,
 * elevation, title text, the "see all" label, the menu icon, the top divider and click handlers.
 * Every one of these is assigned on each call, because a reused holder may have shown another type
 * before.
 */
package app.feed.viewholder

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.di.AppConfig
import com.appboy.R as AppboyR
import com.facebook.R as FacebookR
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController
import ep.odyssey.Odyssey
import layout.ArticleLayoutManager
import app.seltanix.ui.FlowListener
import items.ContentCardItemModel
import app.di3.AppComponent

class SectionHeaderViewHolder(view: View) : ArticleViewHolder<ContentCardItemModel>(view) {

    val title: TextView = itemView.findViewById(AppboyR.id.title)

    init {
        // The description view is looked up but not kept.
        itemView.findViewById<View>(R.id.description) as TextView?
    }

    val titleContainer: ViewGroup = itemView.findViewById(R.id.title_container)
    @JvmField val image: ImageView = itemView.findViewById(FacebookR.id.image)
    @JvmField val label: TextView = itemView.findViewById(R.id.label)
    val topDivider: View = itemView.findViewById(R.id.top_divider)
    val bottomDivider: View = itemView.findViewById(R.id.bottom_divider)

    companion object {
        // `@JvmStatic` lets Java call `create` on the class itself rather than on `Companion`.
        @JvmStatic
        fun create(parent: ViewGroup?): SectionHeaderViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false)
            return SectionHeaderViewHolder(view)
        }
    }

    override fun bind(
        service: Service,
        model: ContentCardItemModel,
        listener: FlowListener,
        odyssey: Odyssey?,
        articlePreviewLayoutManager: ArticleLayoutManager,
        mode: ArticleHtmlController.ViewMode
    ) {
        updateHeader(model.sectionType, listener)
    }

    fun updateHeader(type: ContentCardItemModel.SectionType, listener: FlowListener?) {
        val res = itemView.context

        // NEWSPAPER and HEADER get the large font; every other type gets the regular size.
        val layout = when (type) {
            ContentCardItemModel.SectionType.NEWSPAPER,
            ContentCardItemModel.SectionType.HEADER -> {
                R.dimen.section_header_font_large
            }

            else -> R.dimen.section_header_font
        }

        // `getDimension` already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.resources.getDimension(layout))

        // HEADER sits flush against the content below it; other types keep the configured bottom
        // padding as a margin.
        val marginBottom = when (type) {
            ContentCardItemModel.SectionType.HEADER -> {
                0
            }

            else -> res.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
        }

        (titleContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = marginBottom

        // Assumes the row's layout params support margins; any other params type makes this cast
        // throw.
        val params = (itemView.layoutParams as ViewGroup.MarginLayoutParams)

        // Only the interests section is raised; the others are reset to flat so a recycled row
        // loses the shadow.
        if (type == ContentCardItemModel.SectionType.INTERESTS) {
            itemView.elevation = res.resources.getDimension(R.dimen.feed_interests_section_elevation)
        } else {
            itemView.elevation = 0f
        }

        // The top margin is always reset to zero, whatever the type.
        params.topMargin = 0

        // An empty label resource falls back to a placeholder string; the collection name below
        // follows the same pattern.
        var newspaperLabel = res.getString(com.evsanor.dravino.android.china.R.string.newspaper_details_label)
        if (newspaperLabel.isEmpty()) {
            newspaperLabel = res.getString(com.evsanor.dravino.android.china.R.string.newspaper_details_label_placeholder)
        }
        var collectionName = res.getString(com.evsanor.dravino.android.china.R.string.home_collection_name)
        if (collectionName.isEmpty()) {
            collectionName = res.getString(com.evsanor.dravino.android.china.R.string.online_stories)
        }

        // Used as an expression with no `else`, so it must list every `SectionType`, and adding a
        // new type will not compile until it gets a title here.
        val titleToSet = when (type) {
            ContentCardItemModel.SectionType.NEWSPAPER -> newspaperLabel

            ContentCardItemModel.SectionType.RSS -> collectionName
            ContentCardItemModel.SectionType.HEADER -> newspaperLabel
            ContentCardItemModel.SectionType.DOWNLOADED -> res.getString(com.evsanor.dravino.android.china.R.string.my_downloads)
            ContentCardItemModel.SectionType.BOOKMARKS -> res.getString(com.evsanor.dravino.android.china.R.string.saved_articles)

            ContentCardItemModel.SectionType.INTERESTS -> res.getString(com.evsanor.dravino.android.china.R.string.recommended_interests)

            ContentCardItemModel.SectionType.SEARCH_PUBLICATIONS -> res.getString(com.evsanor.dravino.android.china.R.string.local_store_title)

            ContentCardItemModel.SectionType.SEARCH_INTERESTS -> res.getString(com.evsanor.dravino.android.china.R.string.userinterests_title)

            ContentCardItemModel.SectionType.SEARCH_STORIES -> res.getString(com.evsanor.dravino.android.china.R.string.stories)

            ContentCardItemModel.SectionType.SEARCH_BOOKS -> res.getString(com.evsanor.dravino.android.china.R.string.books)
        }
        title.text = titleToSet

        // RSS, BOOKMARKS and HEADER get no label, so it is hidden; every other type shows "see
        // all".
        val labelToSet = when (type) {
            ContentCardItemModel.SectionType.RSS -> ""
            ContentCardItemModel.SectionType.BOOKMARKS -> ""
            ContentCardItemModel.SectionType.HEADER -> ""

            else -> res.getString(com.evsanor.dravino.android.china.R.string.see_all)
        }
        label.text = labelToSet
        label.visibility = if (labelToSet.isNotEmpty()) View.VISIBLE else View.GONE
        // Label and icon share the same listener type; the last argument (0 here, 1 below) is what
        // tells them apart.
        label.setOnClickListener(ArticleTypeClickListener(listener, type, this, 0))

        // Only RSS has an icon; resource 0 clears any icon left by a previous bind.
        val imageRes = when (type) {
            ContentCardItemModel.SectionType.RSS ->
                com.evsanor.dravino.android.china.R.drawable.ic_menu_24dp
            else -> 0
        }
        image.setImageResource(imageRes)
        // The icon shows only when there is one and the app's navigation mode is Sticky.
        image.visibility = if (imageRes != 0 &&
            AppComponent.current().getAppConfiguration().ui.navigationMode == AppConfig.NavigationMode.Sticky
        ) View.VISIBLE else View.GONE

        // INVISIBLE rather than GONE keeps the divider's space, so the header height does not
        // change between types.
        topDivider.visibility = when (type) {
            ContentCardItemModel.SectionType.RSS -> View.VISIBLE
            else -> View.INVISIBLE
        }

        image.setOnClickListener(ArticleTypeClickListener(listener, type, this, 1))
    }

    /**
     * Holds no subscriptions or image loads, so there is nothing to release.
     */
    override fun unbind() {}

}
