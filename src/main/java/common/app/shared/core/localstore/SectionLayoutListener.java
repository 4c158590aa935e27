package common.app.shared.core.localstore;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.localstore.LocalStoreMainPhone;
import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

/**
 * Told when the end of a store section comes into view: an expandable section shows its next
 * page, unless the section's options cap its count.
 */
public class SectionLayoutListener implements ListLayoutRecyclerView.Listener {
    public final LocalStoreMainPhone.SectionOptions options;
    public final ListLayoutRecyclerView list;

    public SectionLayoutListener(LocalStoreMainPhone page, LocalStoreMainPhone.SectionOptions options,
                                 ListLayoutRecyclerView list, NewspaperFilter filter) {
        this.options = options;
        this.list = list;
    }

    @Override
    public void onLoadMore() {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (options.maxCount == null && adapter instanceof ItemListAdapter) {
            ((ItemListAdapter) adapter).showMore();
        }
    }
}
