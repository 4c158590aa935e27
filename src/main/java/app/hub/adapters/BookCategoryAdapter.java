/*
 * Shows a list of book categories, each row with a name and an optional count, and reports a tap
 * with the tapped category and the filter given at construction. The list and filter are fixed
 * when the adapter is built. Only the listener can be swapped later, and a tap with no listener
 * does nothing.
 */
package app.hub.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;

import app.ui.UiUtils;
import app.view.ViewInflater;

import java.util.List;
import kotlin.jvm.internal.StringCompanionObject;

public final class BookCategoryAdapter extends RecyclerView.Adapter<BookCategoryAdapter.BookCategoryViewHolder> {
    /**
     * Held by reference and read directly by the item count and every bind. Changes to the
     * caller's list therefore need a matching RecyclerView notify call.
     */
    public final List<BookCategory> categories;
    public OnCategoryClickListener listener;
    public final NewspaperFilter filter;

    public interface OnCategoryClickListener {
        void onCategoryClick(BookCategory category, NewspaperFilter filter);
    }

    public BookCategoryAdapter(List<BookCategory> list, NewspaperFilter newspaperFilter) {
        this.categories = list;
        this.filter = newspaperFilter;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public BookCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BookCategoryViewHolder(ViewInflater.inflateView(viewGroup, R.layout.local_store_book_category_item, viewGroup, false, "from(parent.context).inflate(R.layout.local_store_book_category_item, parent, false)"));
    }

    @Override
    public void onBindViewHolder(BookCategoryViewHolder bookCategoryViewHolder, int i) {
        BookCategory bookCategory = this.categories.get(i);
        // The handler captures the category of this bind, and rebinding a recycled holder replaces
        // it. A tap therefore reports the category the row now shows.
        bookCategoryViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategoryClick(bookCategory, filter);
            }
        });
        bookCategoryViewHolder.titleView.setText(bookCategory.name);
        TextView view = bookCategoryViewHolder.countView;
        Integer num = bookCategory.count;
        // A null count becomes an empty string, so the count view is left blank instead of showing
        // "null". For example, count 12 shows "12".
        String num2 = num == null ? null : num.toString();
        if (num2 == null) {
            UiUtils.getEmptyString(StringCompanionObject.INSTANCE);
            num2 = "";
        }
        view.setText(num2);
    }

    public final class BookCategoryViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView titleView;
        public final TextView countView;

        public BookCategoryViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.countView = (TextView) view.findViewById(R.id.count);
        }
    }
}
