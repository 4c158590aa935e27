/*
 * Adapts the collection list for CollectionsDialog, asking the owning dialog which collection is
 * already chosen and whether collections may be revealed.
 */
package bookmarks;

import android.text.TextUtils;

import app.collections.ui.CollectionsAdapter;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.view.model.UserInfo;

import java.util.List;

public class CollectionListAdapter extends CollectionsAdapter {
    public final CollectionsDialog owner;

    public CollectionListAdapter(CollectionsDialog collectionsDialog, List<Collection> list) {
        // A plain list of collections: no page set and no pages header.
        super(list, null, null, null, false);
        this.owner = collectionsDialog;
    }

    /**
     * Hides the checkmark only on the collection whose id equals the dialog's selected one; with
     * no selection, no row hides its checkmark.
     */
    @Override
    public boolean isCheckmarkHidden(Collection collection) {
        Collection collection2 = this.owner.selectedCollection;
        return collection2 != null && collection.id.equals(collection2.id);
    }

    @Override
    public boolean canReveal(Collection collection) {
        // An empty or null userKey allows reveal; otherwise the service's userInfo must carry the
        // same userKey, and a missing service or userInfo refuses.
        if (TextUtils.isEmpty(this.owner.userKey)) {
            return true;
        }
        CollectionsDialog collectionsDialog = this.owner;
        UserInfo userInfo = null;
        Service service = collectionsDialog.service;
        if (service != null) {
            userInfo = service.userInfo;
        }
        if (userInfo == null || !collectionsDialog.userKey.equals(userInfo.userKey)) {
            return false;
        }
        return true;
    }
}
