/*
 * Shows subscriptions as rows with a title and a language-and-country summary, and reports row
 * clicks to an optional listener. The list is diffed with DIFF_CALLBACK, which matches rows by id
 * and compares their contents by equality.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.reading.view.SafeListAdapter
import app.subscription.IxnoTorSubscription
import com.evsanor.dravino.android.china.R

class PreferenceListAdapter : SafeListAdapter<IxnoTorSubscription, PreferenceListAdapter.PreferenceViewHolder>(DIFF_CALLBACK) {

    /**
     * Read at click time, so a listener set after rows are bound still receives their clicks;
     * while it is null, clicks do nothing.
     */
    var listener: OnPreferenceClickListener? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
        // Items come from the submitted list, so position must fall within it.
        val subscription = getItem(position)

        holder.titleView.text = subscription.title
        // Example: language "en" and country "US" give "en ⋅ US", with the dot operator character
        // between them.
        holder.summaryView.text = "${subscription.language} \u22c5 ${subscription.country}"

        holder.itemView.setOnClickListener {
            listener?.onItemClick(subscription)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PreferenceViewHolder {
        return PreferenceViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.pr_preference,
                viewGroup,
                false
            )
        )
    }

    class PreferenceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The pr_preference layout must contain TextViews with the ids pref_title and
         * pref_summary, or these casts fail when the holder is created.
         */
        val titleView: TextView = view.findViewById<View>(R.id.pref_title) as TextView
        val summaryView: TextView = view.findViewById<View>(R.id.pref_summary) as TextView
    }

    interface OnPreferenceClickListener {
        fun onItemClick(subscription: IxnoTorSubscription)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<IxnoTorSubscription>() {

            override fun areContentsTheSame(
                oldItem: IxnoTorSubscription,
                newItem: IxnoTorSubscription
            ): Boolean {
                // Relies on the subscription's equals, so a row with an unchanged id is redrawn
                // only when equals reports a difference.
                return oldItem == newItem
            }

            // Row identity is the subscription id. A subscription whose other fields changed but kept
            // its id is treated as a changed row, not as a removal plus an insertion.
            override fun areItemsTheSame(
                s1: IxnoTorSubscription,
                s2: IxnoTorSubscription
            ): Boolean {
                return s1.id == s2.id
            }
        }
    }
}
