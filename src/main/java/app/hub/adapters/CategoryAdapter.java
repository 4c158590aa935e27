/*
 * Shows hub categories as fixed-size image tiles with a title, and reports taps with the tapped
 * category and the adapter's filter. Tile size and padding are fixed when the adapter is built,
 * either given directly or taken from defaults through the mask constructor. Each image is loaded
 * with Glide from a URL built from the base URL and the category id.
 */
package app.hub.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItem;

import app.catalog3.Category;
import app.ui.UiUtils;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    public final List<HubItem.Category> categories;
    public final String baseUrl;
    public final NewspaperFilter filter;
    public final int itemHeight;
    public final int itemWidth;
    public OnCategoryClickListener listener;
    public final int padding;

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, NewspaperFilter filter);
    }

    /**
     * Each set bit replaces one argument with a default: 8 gives a width of 250dp, 0x10 a height
     * of 90dp, and 0x20 a padding of 0. For example, a mask of 0x18 keeps the given padding and
     * makes the tiles 250dp by 90dp.
     */
    public CategoryAdapter(List<HubItem.Category> categories, String baseUrl, NewspaperFilter filter, int itemWidth, int itemHeight, int padding, int defaultsMask) {
        // The mask picks default width, height and padding; the filter argument is not used
        this(categories, baseUrl, null,
                (defaultsMask & 8) != 0 ? UiUtils.dpToPx(250) : itemWidth,
                (defaultsMask & 0x10) != 0 ? UiUtils.dpToPx(90) : itemHeight,
                (defaultsMask & 0x20) != 0 ? 0 : padding);
    }

    public CategoryAdapter(List<HubItem.Category> categories, String baseUrl, NewspaperFilter filter, int itemWidth, int itemHeight, int padding) {
        this.categories = categories;
        this.baseUrl = baseUrl;
        this.filter = filter;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.padding = padding;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The same padding in pixels is applied to all four sides of every inflated tile.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_menu_list_item_category, viewGroup, false);
        int i2 = this.padding;
        inflate.setPadding(i2, i2, i2, i2);
        return new CategoryViewHolder(inflate, this.itemWidth, this.itemHeight);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        Category category = this.categories.get(i).getCategory();
        categoryViewHolder.titleView.setText(category.title);
        // A null or empty category id clears the image instead of loading one, so a recycled tile
        // does not keep the previous category's picture.
        if (!TextUtils.isEmpty(category.categoryId)) {
            // No separator is added between baseUrl and "cat-", so baseUrl must carry its own
            // trailing separator. For example, category id 42 appends "cat-42.jpg" to it.
            String str = this.baseUrl + "cat-" + category.categoryId + ".jpg";
            Glide.with(categoryViewHolder.imageView).load(str).into(categoryViewHolder.imageView);
        } else {
            Glide.with(categoryViewHolder.imageView).clear(categoryViewHolder.imageView);
        }
        categoryViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategoryClick(category, filter);
            }
        });
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final ImageView imageView;
        public final TextView titleView;

        public CategoryViewHolder(View view, int i, int i2) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image);
            this.titleView = (TextView) view.findViewById(R.id.title);
            // The tile is set to exactly the given width and height in pixels, replacing whatever
            // size the inflated layout had.
            view.setLayoutParams(new FrameLayout.LayoutParams(i, i2));
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
