package common.app.shared.core.localstore;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.localstore.LocalStoreMainPhone;
import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

import app.reader.mobile.shared.core.image.ImageTags;
import app.reader.mobile.shared.core.image.ItemModel;
import app.reader.mobile.shared.layout.ViewMode;

/**
 * The featured strip's options: one row of large covers fitted to the strip's height, and a list
 * that starts at its adapter's initial position (the middle of an endless strip).
 */
public class FeaturedOptions extends LocalStoreMainPhone.SectionOptions {
    public FeaturedOptions(LocalStoreMainPhone page) {
        page.super();
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public void onBindItem(ItemModel itemModel, ViewMode viewMode, CatalogItem content) {
        itemModel.fitMode = ImageTags.ImageFitMode.Height;
    }

    @Override
    public void onListAttached(ListLayoutRecyclerView newList) {
        RecyclerView.Adapter adapter = newList.getAdapter();
        if (adapter instanceof LocalStoreMainPhone.FilteredGridAdapter) {
            newList.getCurrentList().scrollToPosition(((LocalStoreMainPhone.FilteredGridAdapter) adapter).getInitialPosition());
        }
    }
}
