/*
 * Lists hub categories by title with a number beside each, and reports a tap with the tapped
 * category and the filter given at construction. Unlike CategoryAdapter it loads no image and uses
 * a plain text row layout.
 */
package app.hub.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItem;

import app.catalog3.Category;
import app.view.ViewInflater;

import java.util.List;

public final class CustomCategoryAdapter extends RecyclerView.Adapter<CustomCategoryAdapter.CustomCategoryViewHolder> {
    public final List<HubItem.Category> categories;
    /**
     * Public and mutable, so a caller sets it after construction. While it is null, taps do
     * nothing.
     */
    public CustomCategoryClickListener listener;
    public final NewspaperFilter filter;

    public interface CustomCategoryClickListener {
        void onCategoryClick(Category category, NewspaperFilter filter);
    }

    public CustomCategoryAdapter(List<HubItem.Category> list, NewspaperFilter newspaperFilter) {
        this.categories = list;
        this.filter = newspaperFilter;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public CustomCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CustomCategoryViewHolder(ViewInflater.inflateView(viewGroup, R.layout.local_store_custom_category_item, viewGroup, false, "from(parent.context).inflate(R.layout.local_store_custom_category_item, parent, false)"));
    }

    @Override
    public void onBindViewHolder(CustomCategoryViewHolder customCategoryViewHolder, int i) {
        HubItem.Category category = this.categories.get(i);
        customCategoryViewHolder.titleView.setText(category.getCategory().title);
        // The second text view shows the category's order value, converted with String.valueOf.
        // For example, order 3 shows "3".
        customCategoryViewHolder.countView.setText(String.valueOf(category.getCategory().order));
        // getCategory() is called again at tap time on the captured HubItem, so the category
        // reported is whatever that item holds when tapped.
        customCategoryViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategoryClick(category.getCategory(), filter);
            }
        });
    }

    public final class CustomCategoryViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView titleView;
        public final TextView countView;

        /**
         * Both views are looked up once when the holder is created and reused for every bind.
         */
        public CustomCategoryViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.title);
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.count);
            this.countView = (TextView) findViewById2;
        }
    }
}
