package app.feed.viewholder;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.article.model.WeightedTag;
import app.interests.model.Category;
import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import ep.odyssey.Odyssey;
import items.InterestsItem;
import layout.ArticleLayoutManager;

/**
 * The recommended interests row: a horizontal list of interests (the factory installs its layout
 * manager and adapter); a tap opens the interest as a feed section.
 */
public class InterestsViewHolder extends ArticleViewHolder<InterestsItem> implements InterestOwner {

    /**
     * Interests are the same item when their ids match, and unchanged when all their fields do.
     */
    public static final DiffUtil.ItemCallback<Category> itemCallback = new DiffUtil.ItemCallback<Category>() {
        @Override
        public boolean areItemsTheSame(Category oldItem, Category newItem) {
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(Category oldItem, Category newItem) {
            return oldItem.equals(newItem);
        }
    };

    public final RecyclerView recyclerView;
    public FlowListener listener;

    public InterestsViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    @Override
    public void bind(Service service, InterestsItem item, FlowListener listener, Odyssey odyssey,
                     ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode viewMode) {
        this.listener = listener;
        ((InterestAdapter) recyclerView.getAdapter()).submitList(item.interests);
    }

    @Override
    public void onInterestSelected(WeightedTag tag) {
        if (listener != null) {
            listener.onSectionClick(new HomeFeedSection(tag));
        }
    }

    @Override
    public void unbind() {
        listener = null;
    }
}
