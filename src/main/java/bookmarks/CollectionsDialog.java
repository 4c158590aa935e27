/*
 * Reuses the bookmark dialog as a picker of collections: the done button is kept invisible, the
 * title reads collections, and the list is built from a sorted load that drops system collections.
 * Results go to CollectionsResultConsumer, kinds 0 and 1 for the first load and 3 and 4 for
 * refreshes. A successful first load also subscribes kind 2 to collection events, which close the
 * dialog and can hand the chosen collection to callback.
 */
package bookmarks;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import app.books2.ResultMapper;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.reading.load.ServiceCollectionSource;

import app.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CollectionsDialog extends EditBookmarkDialog {
    /**
     * Set by the caller; CollectionsResultConsumer casts it to BindingConsumer when a collection
     * event of kind 4 arrives, and skips the hand-off while it is null.
     */
    public SelectionCallback callback;
    public final String userKey;
    /**
     * Compared by id in CollectionListAdapter to hide that row's checkmark; may be null.
     */
    public Collection selectedCollection;

    public interface SelectionCallback {
    }

    public CollectionsDialog(Context context, Service service, String str, Collection collection) {
        // A null bookmark set leaves hasBookmarks false, so updateButtons takes its no-bookmarks
        // path.
        super(context, service, null);
        // The repository gets only the service; the article, the JSON element and the bookmark set
        // are all null here.
        this.collectionsRepo = new ServiceCollectionSource(service, null, null, null);
        this.userKey = str;
        this.selectedCollection = collection;
    }

    @Override
    public void sizeToWindow() {
        Point screenSize = UiUtils.getDisplaySize(getContext());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Width is 90% of the screen, capped at MAX_WIDTH, and height is kept from the current
        // attributes. Example: a 1080 px wide screen gives 972, cut to 900 if MAX_WIDTH is 900 px.
        int w1 = (int) ((double) screenSize.x * 0.9d);
        if (w1 > MAX_WIDTH) {
            w1 = MAX_WIDTH;
        }
        lp.width = w1;
        getWindow().setAttributes(lp);
    }

    @Override
    public void setPanelVisibility(int i, int i2, int i3, int i4) {
        super.setPanelVisibility(i, i2, i3, i4);
        // Set to INVISIBLE after every panel switch, because the parent may make it visible again
        // through its third argument.
        this.doneButton.setVisibility(4);
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void initViews() {
        super.initViews();
        this.doneButton.setVisibility(4);
        this.titleView.setText(R.string.collections);
    }

    @Override
    public void loadCollections() {
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // Unlike the parent, this passes true to loadCollections, sorts with
        // ResultMapper.sortedCopy and skips AdapterMapper; the adapter is built in consumer kind
        // 0.
        io.reactivex.Single single = this.collectionsRepo.loadCollections(true).map(ResultMapper.sortedCopy).observeOn(AndroidSchedulers.mainThread());
        CollectionsResultConsumer onSuccess = new CollectionsResultConsumer(this, 0);
        CollectionsResultConsumer onError = new CollectionsResultConsumer(this, 1);
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public void showContent() {
        findViewById(R.id.progressMessage).setVisibility(8);
        // The deletion view is never shown here, unlike in the parent's showContent.
        this.bookmarksContainer.setVisibility(0);
        updateButtons();
    }

    @Override
    public void showBookmarks() {
        hideKeyboard();
        setPanelVisibility(0, 8, 0, R.string.collections);
    }

    @Override
    public void refreshCollections() {
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // Same load as loadCollections, but the results update the existing adapter, so a first
        // load must have succeeded.
        io.reactivex.Single single = this.collectionsRepo.loadCollections(true).map(ResultMapper.sortedCopy).observeOn(AndroidSchedulers.mainThread());
        CollectionsResultConsumer onSuccess = new CollectionsResultConsumer(this, 3);
        CollectionsResultConsumer onError = new CollectionsResultConsumer(this, 4);
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        disposables.add(observer);
    }

    // leaves out system collections
    public final List<Collection> filterCollections(List<Collection> list) {
        // Builds a new list and leaves the input unchanged; an empty input gives an empty list.
        ArrayList<Collection> arrayList = new ArrayList<>();
        for (Collection collection : list) {
            if (!collection.isSystem()) {
                arrayList.add(collection);
            }
        }
        return arrayList;
    }
}
