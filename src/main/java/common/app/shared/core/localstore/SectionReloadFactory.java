package common.app.shared.core.localstore;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.localstore.LocalStoreMainPhone;
import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

/**
 * Puts a section's reloaded adapter back in place, so the section shows or hides by its new
 * count; the page's lists are laid out again once it is in place.
 */
public class SectionReloadFactory implements ListLayoutRecyclerView.AdapterFactory {
    public final LocalStoreMainPhone page;
    public final RecyclerView.Adapter adapter;

    public SectionReloadFactory(LocalStoreMainPhone page, RecyclerView.Adapter adapter) {
        this.page = page;
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return adapter;
    }

    @Override
    public void bindAdapter(RecyclerView.Adapter adapter) {
        page.contentList.requestLayout();
    }
}
