package common.app.shared.core.localstore;

import android.content.Context;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.localstore.ListArgs;
import com.newsstand.android.app.store.ListAdapter;
import com.newsstand.android.app.store.ViewFactory;

import app.catalog3.Category;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The store page's filter strip: the categories holding titles of the page's filter, each with
 * its count (the tree's filter panel list); a pick hands on an entry with the narrowed filter.
 */
public abstract class FilterListAdapter extends ListAdapter {

    /** A pick in the strip: the narrowed filter, its label and how many titles it holds. */
    public static class Entry {
        public final NewspaperFilter filter;
        public final String label;
        public final int count;

        public Entry(NewspaperFilter filter, String label, int count) {
            this.filter = filter;
            this.label = label;
            this.count = count;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Entry item);
    }

    public OnItemClickListener onItemClickListener;
    /** Titles under all the strip's categories after the last load. */
    public int totalCount;

    public FilterListAdapter(Context context, NewspaperFilter filter, ListLayoutConfig config, ListArgs args,
                             CompositeDisposable disposables) {
        super(context, filter, new ViewFactory(context), args, disposables);
        filterChangeListener = change -> {
            if (onItemClickListener == null) {
                return;
            }
            Category category = (Category) change.selection;
            onItemClickListener.onItemClick(new Entry(change.filter, category.title, category.itemCount));
        };
    }

    /** Loads the categories again. */
    public void refresh() {
        reload();
    }

    @Override
    public void refreshTitle() {
        int total = 0;
        for (Category category : categories) {
            total += category.itemCount;
        }
        totalCount = total;
    }
}
