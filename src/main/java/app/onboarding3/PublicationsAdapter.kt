/*
 * Shows a submitted list of Row values, with DIFF working out which rows changed between lists.
 * getItemViewType maps each row kind to a view type. onCreateViewHolder builds the view for that
 * type, and onBindViewHolder fills in only publication cells. isSingleColumn and getSpanCount tell
 * the grid which rows span a whole line.
 */
package app.onboarding3

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.onboarding6.BitmapCellUpdater
import app.onboarding6.PreDrawImageLoader
import app.onboarding6.PublicationSelectionController
import app.ui.UiUtils
import catalog.InterestSearchItem
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.onboarding.PublicationCell
import com.evsanor.dravino.android.view.PRListAdapter

/**
 * The rows of a publications grid: an optional header, one cell per publication, a footer while
 * more pages can load and an error row that retries through [listener]. [holder] binds selection
 * and loads the covers.
 */
class PublicationsAdapter(val holder: PublicationSelectionController, val header: Header?) :
    PRListAdapter<PublicationsAdapter.Row, PublicationsAdapter.ViewHolder>(DIFF), ItemMetrics {

    /** Run when the error row is tapped. */
    var listener: Function0<*>? = null

    sealed class Header {
        object ChooseHeader : Header()
    }

    /**
     * Footer and Empty carry no data, so DIFF can tell them apart only by their class.
     */
    sealed class Row {
        class Header(val header: PublicationsAdapter.Header) : Row()
        class Publication(val item: InterestSearchItem) : Row()
        class Footer : Row()
        class Empty : Row()
    }

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    /** The header row, when there is one, takes the whole first line. */
    override fun isSingleColumn(): Boolean = header != null

    /** The position of the closing footer or error row, which takes a whole line; -1 without one. */
    override fun getSpanCount(): Int {
        // For five rows ending in a Footer, last is 4 and 4 is returned. For an empty list, last
        // is -1 and -1 is returned.
        val last = itemCount - 1
        return if (last >= 0 && getItem(last).let { it is Row.Footer || it is Row.Empty }) last else -1
    }

    /**
     * Each Row kind maps to exactly one of the four type constants. onCreateViewHolder relies on
     * this mapping to build the matching view.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is Row.Header -> TYPE_HEADER
        is Row.Publication -> TYPE_PUBLICATION
        is Row.Footer -> TYPE_FOOTER
        is Row.Empty -> TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        // TYPE_EMPTY falls to the else branch. Tapping that error row runs listener, or does
        // nothing while listener is null.
        val view = when (viewType) {
            TYPE_HEADER -> TextView(context).apply {
                setText(R.string.onboarding_choose_publications)
                textSize = 24f
                val padding = UiUtils.dpToPx(16)
                setPadding(padding, padding, padding, padding)
            }
            TYPE_PUBLICATION -> PublicationCell(context)
            // Passing false gives the footer its layout params from parent without attaching it,
            // because RecyclerView attaches it later.
            TYPE_FOOTER -> LayoutInflater.from(context).inflate(R.layout.pr_loading_cell, parent, false)
            else -> TextView(context).apply {
                setText(R.string.onboarding_error_text)
                val padding = UiUtils.dpToPx(16)
                setPadding(padding, padding, padding, padding)
                setOnClickListener { listener?.invoke() }
            }
        }
        // Views built in code have no layout params yet, so they get full width and wrap height.
        // The inflated footer keeps the params it already has.
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Header, footer and error rows show fixed content, so binding them has nothing to do.
        val row = getItem(position) as? Row.Publication ?: return
        val cell = viewHolder.itemView as PublicationCell
        val publication = row.item
        // Runs first because a reused cell may still show the cover of an earlier publication.
        cell.resetImage()
        cell.setName(publication.title)
        holder.bindSelection(cell, publication)
        cell.setOnClickListener { holder.listener?.onPublicationSelected(publication) }
        // IssueImageRequest reads the cid from the info's title.
        val info = NewspaperInfo()
        info.title = publication.cid
        info.date = publication.issueDate
        // The cell and its loader receive the same tag. Each bind writes a fresh tag onto the
        // cell.
        val tag = info.hashCode()
        cell.tag = tag
        cell.viewTreeObserver.addOnPreDrawListener(PreDrawImageLoader(cell, tag, holder.holder, info, BitmapCellUpdater(cell)))
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_PUBLICATION = 1
        private const val TYPE_FOOTER = 2
        private const val TYPE_EMPTY = 3

        /**
         * Two publication rows count as the same row when their cid matches. Any other pair
         * matches only when both rows are of the same kind.
         */
        private val DIFF = object : DiffUtil.ItemCallback<Row>() {
            override fun areItemsTheSame(oldItem: Row, newItem: Row): Boolean =
                if (oldItem is Row.Publication && newItem is Row.Publication) oldItem.item.cid == newItem.item.cid
                else oldItem.javaClass == newItem.javaClass

            // Publication rows are unchanged only when their items are equal. A Footer replaced by
            // a new Footer counts as unchanged.
            override fun areContentsTheSame(oldItem: Row, newItem: Row): Boolean =
                if (oldItem is Row.Publication && newItem is Row.Publication) oldItem.item == newItem.item
                else oldItem.javaClass == newItem.javaClass
        }
    }
}
