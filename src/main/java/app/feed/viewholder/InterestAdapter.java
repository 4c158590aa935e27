/*
 * Shows interest categories as text cells and reports a tapped category to the owner as a
 * WeightedTag. Deciding which items changed is left to the diff callback given at construction.
 */
package app.feed.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.article.model.WeightedTag;
import app.interests.model.Category;
import com.evsanor.dravino.android.china.R;

public final class InterestAdapter extends ListAdapter<Category, RecyclerView.ViewHolder> {
    public final InterestOwner owner;

    public InterestAdapter(InterestOwner owner, DiffUtil.ItemCallback<Category> diffCallback) {
        super(diffCallback);
        this.owner = owner;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Category category = getItem(position);
        // The tag carries the category's id and display name with a weight of 0.0. A new tag is
        // built on each bind and captured by the click lambda.
        WeightedTag tag = new WeightedTag(category.id, category.displayName, 0.0);
        TextView interest = (TextView) holder.itemView.findViewById(R.id.homefeed_interest_cell_text);

        interest.setText(category.displayName);
        // Setting the listener replaces the previous one, so a recycled cell reports the category
        // it was most recently bound to.
        interest.setOnClickListener(v -> owner.onInterestSelected(tag));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated without being attached. The holder only wraps the view, so the text
        // view is looked up again on every bind.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_homefeed_section_interest_cell, parent, false);
        return new InterestViewHolder(view);
    }
}
