/*
 * Gives a list its store section grid adapter, built by LocalStoreMainPhone.gridAdapterOf from the
 * fields kept here. Once the adapter is bound, it lets the section's options act on the list.
 */
package common.app.shared.core.localstore;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.localstore.LocalStoreMainPhone;
import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

/**
 * Makes a store section's grid adapter for its filter, and tells the section's options each time
 * the list gets one.
 */
public class GridAdapterFactory implements ListLayoutRecyclerView.AdapterFactory {
    public final LocalStoreMainPhone page;
    public final NewspaperFilter filter;
    public final ListLayoutRecyclerView list;
    public final ItemListAdapter.BindOptions bindOptions;
    public final LocalStoreMainPhone.SectionOptions options;

    public GridAdapterFactory(LocalStoreMainPhone page, NewspaperFilter filter, ListLayoutRecyclerView list,
                              ItemListAdapter.BindOptions bindOptions, LocalStoreMainPhone.SectionOptions options) {
        this.page = page;
        this.filter = filter;
        this.list = list;
        this.bindOptions = bindOptions;
        this.options = options;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Each call builds a new adapter from the same page, list, filter, bind options and
        // section options.
        return LocalStoreMainPhone.gridAdapterOf(page, list, filter, bindOptions, options);
    }

    @Override
    public void bindAdapter(RecyclerView.Adapter adapter) {
        // The options are handed the list, not the adapter, and read the adapter back from it;
        // FeaturedOptions, for example, scrolls the list to the adapter's initial position.
        options.onListAttached(list);
    }
}
