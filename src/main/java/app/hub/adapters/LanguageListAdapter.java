/*
 * RecyclerView adapter listing language categories, one row per entry showing its title and count.
 * Rows are inflated from a single layout and bound by position. A click on a row passes that row's
 * category, together with the adapter's filter, to the listener. The listener can be set or
 * replaced at any time because it is read when the click happens.
 */
package app.hub.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog3.CategoryList;
import app.view.ViewInflater;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<CategoryList> languages;
    /**
     * Null means row clicks are ignored.
     */
    public OnLanguageSelectedListener listener;
    public final NewspaperFilter filter;

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView countView;
        public final TextView titleView;

        public LanguageViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(com.appboy.R.id.title);
            this.countView = (TextView) view.findViewById(R.id.count);
        }
    }

    public LanguageListAdapter(List<? extends CategoryList> languages, NewspaperFilter filter) {
        // The given list is stored itself, not copied, so the row count follows later changes made
        // to it.
        this.languages = (List<CategoryList>) languages;
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // There is only one view type, so every holder here comes from onCreateViewHolder and the
        // cast holds.
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(languageViewHolder, "holder");
        CategoryList theLanguage = this.languages.get(i);
        Intrinsics.checkNotNullParameter(theLanguage, "theLanguage");
        languageViewHolder.titleView.setText(theLanguage.title);
        // String.valueOf makes setText show the count as text; an int passed to setText directly
        // would be taken as a string resource id.
        languageViewHolder.countView.setText(String.valueOf(theLanguage.count));
        // The lambda captures this row's category, and rebinding a recycled holder replaces its
        // click listener, so a click reports the category currently shown.
        languageViewHolder.itemView.setOnClickListener(view -> onItemClicked(this, theLanguage, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false so that the RecyclerView adds the row itself.
        View inflateView = ViewInflater.inflateView(viewGroup, R.layout.local_store_language_item, viewGroup, false, "from(parent.context).inflate(R.layout.local_store_language_item, parent, false)");
        return new LanguageViewHolder(inflateView);
    }

    // Forwards a click on a language row to the selection listener, if one is set.
    private static void onItemClicked(LanguageListAdapter languageListAdapter, CategoryList categoryList, View view) {
        OnLanguageSelectedListener onLanguageSelectedListener = languageListAdapter.listener;
        if (onLanguageSelectedListener != null) {
            onLanguageSelectedListener.onLanguageSelected(categoryList, languageListAdapter.filter);
        }
    }

    public interface OnLanguageSelectedListener {

        void onLanguageSelected(CategoryList categoryList, NewspaperFilter newspaperFilter);
    }
}
