/*
 * A CollectionSource bound to one service and one account, always reporting itself online.
 * Selection changes go to the server, after which CollectionUpdateRunnable refreshes the account's
 * ids and posts an ArticleTask. matchesSelection compares the chosen collections with the ids the
 * account already holds.
 */
package app.reading.load;

import io.reactivex.Completable;

import app.article.model.Article;
import app.collections.CollectionsApi;
import app.collections.ui.CollectionsAdapter;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ServiceCollectionSource extends CollectionSource {
    public Article account;

    public ServiceCollectionSource(Service service, Article account, JsonElement cachedCollections, Set<String> ids) {
        // fetcher comes from the application component's collectionsCacheProvider, so that
        // component must be set up before this constructor runs.
        this.fetcher = ((AppComponentImpl2) AppComponent2.current().component).collectionsCacheProvider.get();
        this.service = service;
        this.api = new api.CollectionsApi(service);
        this.account = account;
        this.cachedJson = cachedCollections;
        this.ids = ids;
    }

    @Override
    public CollectionsAdapter toViewModel(List<Collection> list) {
        return new CollectionsAdapter(list, null, null, null, false);
    }

    @Override
    public boolean matchesSelection(Set<Collection> set) {
        Article account = this.account;
        Objects.requireNonNull(account);
        Set<String> selectedIds = Collection.toIds(set);
        // Equal size plus containsAll gives equality of the id sets. Account {a, b} against chosen
        // {a, b} is true, against {a} it is false on size, and two empty sets match.
        return account.selectedIds.size() == selectedIds.size() && account.selectedIds.containsAll(selectedIds);
    }

    @Override
    public Completable applySelection(Set<Collection> set) {
        // An empty selection removes the account from every collection rather than loading an
        // empty set.
        if (set.isEmpty()) {
            Objects.requireNonNull(this.fetcher);
            return CollectionsApi.removeFromCollections(this.service, this.account.getDisplayName())
                    .doOnComplete(new CollectionUpdateRunnable(this, 0));
        }
        return this.fetcher.loadCollections(this.service, this.account, set)
                .doOnComplete(new CollectionUpdateRunnable(this, 1));
    }

    @Override
    public boolean isOnline() {
        return true;
    }
}
