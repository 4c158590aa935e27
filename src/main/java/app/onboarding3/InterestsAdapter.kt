package app.onboarding3

import android.view.ViewGroup
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.interests.model.Category
import app.ui.UiUtils
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.onboarding.view.CardInterestCell
import com.evsanor.dravino.android.onboarding.view.InterestCell
import com.evsanor.dravino.android.onboarding.view.TextInterestCell
import com.evsanor.dravino.android.view.PRListAdapter

/**
 * The rows of an interests list: an optional header, one cell per interest, a footer while more
 * pages can load and an error row that retries through [listener]. Large screens show image
 * cards, other screens text cells.
 */
class InterestsAdapter(val updater: InterestCellUpdater, val header: Header?) :
    PRListAdapter<InterestsAdapter.Item, InterestsAdapter.ViewHolder>(DIFF), ItemMetrics {

    /** Run when the error row is tapped. */
    var listener: Function0<*>? = null

    sealed class Header {
        object ChooseHeader : Header()
    }

    sealed class Item {
        class Header(val header: InterestsAdapter.Header) : Item()
        class Interest(val item: Category) : Item()
        class Footer : Item()
        class Empty : Item()
    }

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    /** The header row, when there is one, takes the whole first line. */
    override fun isSingleColumn(): Boolean = header != null

    /** The position of the closing footer or error row, which takes a whole line; -1 without one. */
    override fun getSpanCount(): Int {
        val last = itemCount - 1
        return if (last >= 0 && getItem(last).let { it is Item.Footer || it is Item.Empty }) last else -1
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is Item.Header -> TYPE_HEADER
        is Item.Interest -> TYPE_INTEREST
        is Item.Footer -> TYPE_FOOTER
        is Item.Empty -> TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val view = when (viewType) {
            TYPE_HEADER -> TextView(context).apply {
                setText(R.string.onboarding_choose_interests)
                textSize = 24f
                val padding = UiUtils.dpToPx(16)
                setPadding(padding, padding, padding, padding)
            }
            TYPE_INTEREST -> if (UiUtils.isLargeScreen()) CardInterestCell(context) else TextInterestCell(context)
            TYPE_FOOTER -> LayoutInflater.from(context).inflate(R.layout.pr_loading_cell, parent, false)
            else -> TextView(context).apply {
                setText(R.string.onboarding_error_text)
                val padding = UiUtils.dpToPx(16)
                setPadding(padding, padding, padding, padding)
                setOnClickListener { listener?.invoke() }
            }
        }
        if (view.layoutParams == null) {
            val width = if (viewType == TYPE_INTEREST) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = getItem(position) as? Item.Interest ?: return
        val cell = holder.itemView as InterestCell
        val interest = row.item
        cell.resetTag()
        cell.setName(interest.displayName)
        cell.description?.text = interest.description
        updater.bindCell(cell, interest)
        cell.setOnClickListener { updater.listener?.onInterestClick(interest) }
        // The image is asked for once the cell is laid out and its width is known.
        cell.tag = interest.id
        cell.viewTreeObserver.addOnPreDrawListener(CellPreDrawListener(cell, interest.id, updater, interest))
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_INTEREST = 1
        private const val TYPE_FOOTER = 2
        private const val TYPE_EMPTY = 3

        private val DIFF = object : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
                if (oldItem is Item.Interest && newItem is Item.Interest) oldItem.item.id == newItem.item.id
                else oldItem.javaClass == newItem.javaClass

            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean =
                if (oldItem is Item.Interest && newItem is Item.Interest) oldItem.item == newItem.item
                else oldItem.javaClass == newItem.javaClass
        }
    }
}
