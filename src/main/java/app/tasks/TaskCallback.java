/*
 * Serves as one callback object for several listener interfaces, with type, owner, enabled and
 * payload set by the constructor used. accept() branches on type, while onAuthFinished, then and
 * onItemSelected read owner and payload as fixed types whatever the type, so each instance works
 * only for the interface its constructor fits. The enabled flag sets the direction of the action:
 * remove or save a provider, add or remove an offline action, follow or unfollow, and whether a
 * cache is updated at all.
 */
package app.tasks;

import android.view.View;

import app.article.model.Article;
import articles.PurchaseFragment;
import app.auth.DeviceAuthorization;
import app.feedback.OfflineActionStore;
import app.seltanix.ui.CategoryRefresher;
import app.rx.EventBus;
import app.social.CollectionsCache;
import app.store.TaskDispatcher;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.dravino.android.reading.seltanix.flows.CategoryView;

import di.AppServices;

import app.events.NewspaperSelectedEvent;

import io.reactivex.functions.Consumer;

import app.offline.action.OfflineAction;

import java.io.IOException;

import app.popup.PopupMenu;

import providers.ProviderStore;

import reading.ArticleMenu;


import progress.ProgressState;

public final class TaskCallback
        implements ArticleMenu.Callback, PopupMenu.OnItemSelectedListener, Consumer, SuccessContinuation, DeviceAuthorization.AuthCompletionListener {
    /** Selects which callback body applies; each constructor sets its own value. */
    public final int type;
    /**
     * Object acted on, cast separately in each method: a provider id, dispatcher, cache, store,
     * progress controller or page.
     */
    public final Object owner;
    /**
     * Direction flag whose meaning depends on the branch: true removes a provider in
     * onAuthFinished but adds an offline action in accept.
     */
    public final boolean enabled;
    /**
     * Second object handed to the action, such as the Service, fragment, key, view or container.
     */
    public final Object payload;

    @Override
    public void onAuthFinished(boolean z, Service service) {
        // Type 6 instances land here: the owner is the provider id and the payload is the fragment
        // to refresh.
        String providerId = (String) this.owner;
        PurchaseFragment controller = (PurchaseFragment) this.payload;
        // enabled true removes the provider entry; false saves it with the service that finished
        // authorizing. The fragment is refreshed in both cases.
        if (this.enabled) {
            ProviderStore providerStore = AppServices.get().providerStore;
            providerStore.remove(providerId);
        } else {
            ProviderStore providerStore = AppServices.get().providerStore;
            providerStore.save(providerId, service);
        }
        controller.refresh();
    }

    @Override
    public void accept(Object value) throws IOException {
        switch (this.type) {
            case 1: {
                TaskDispatcher dispatcher = (TaskDispatcher) this.owner;
                Service service = (Service) this.payload;
                // The value is the catalog item com.appboy.e_2 (kind 2) found for the cid; it is
                // followed (or unfollowed) on the service as BookFlowFunction does, on this worker.
                CatalogItem newspaper = (CatalogItem) value;
                // Blocks this thread until the change completes; an error thrown here skips the
                // event below.
                dispatcher.addOrRemoveNewspaper(service, newspaper, this.enabled).blockingAwait();
                EventBus bus = EventBus.instance;
                // Published only after the follow request has finished.
                bus.relay.onNext(new NewspaperSelectedEvent(newspaper));
                return;
            }
            case 3: {
                CollectionsCache cache = (CollectionsCache) this.owner;
                String key = (String) this.payload;
                JsonElement element = (JsonElement) value;
                // With enabled false the element is ignored and the cache is left as it is.
                if (this.enabled) {
                    cache.update(element, key);
                }
                return;
            }
            // Type 5 instances reach this branch; theirs is the only constructor that takes an
            // OfflineActionStore.
            default: {
                OfflineActionStore store = (OfflineActionStore) this.owner;
                Service service = (Service) this.payload;
                // The item is a queued offline action (the store's rows).
                OfflineAction item = (OfflineAction) value;
                // enabled true adds the action to the repository and false removes it; the
                // subscription is kept in the store's disposables.
                store.disposables.add((this.enabled ? store.repository.add(service, item)
                        : store.repository.remove(service, item)).subscribe());
                return;
            }
        }
    }

    @Override
    public Task then(Object result) {
        com.google.firebase.remoteconfig.internal.a_2 cache = (com.google.firebase.remoteconfig.internal.a_2) this.owner;
        com.google.firebase.remoteconfig.internal.b_2 container = (com.google.firebase.remoteconfig.internal.b_2) this.payload;
        if (this.enabled) {
            // cache.c is replaced under the cache's own lock, so code that synchronizes on the
            // cache sees a complete task; with enabled false, c is left unchanged.
            synchronized (cache) {
                cache.c = Tasks.forResult(container);
            }
        }
        // A completed task holding the container is returned in both cases, so the chain continues
        // with the same container.
        return Tasks.forResult(container);
    }

    @Override
    public void onItemSelected(View view, PopupMenu menu, int position) {
        ProgressState controller = (ProgressState) this.owner;
        CategoryView categoryView = (CategoryView) this.payload;
        // A null interestId throws here, before anything is shown or the popup is dismissed.
        Number interestId = categoryView.dataProvider.interestId;
        // enabled is passed inverted (follow what is not followed). A failed change runs the
        // refresher's error toast. The popup is dismissed after the change is requested.
        controller.show(interestId.intValue(), !this.enabled, new CategoryRefresher(categoryView, 1));
        categoryView.menuPopup.dismiss();
    }

    /**
     * Type 2: the owner is the page and the payload is the article.
     */
    public TaskCallback(boolean z, ArticlesView page, Article article) {
        this.type = 2;
        this.enabled = z;
        this.owner = page;
        this.payload = article;
    }

    public TaskCallback(boolean z, String providerId, PurchaseFragment fragment) {
        this.type = 6;
        this.enabled = z;
        this.owner = providerId;
        this.payload = fragment;
    }

    /**
     * Type 1 instances receive catalog items in accept() and follow or unfollow them on the
     * service.
     */
    public TaskCallback(TaskDispatcher service, Service payload, boolean z) {
        this.type = 1;
        this.owner = service;
        this.payload = payload;
        this.enabled = z;
    }

    /**
     * Type 4 handles item selection in the category view's menu.
     */
    public TaskCallback(ProgressState owner, CategoryView payload, boolean z) {
        this.type = 4;
        this.owner = owner;
        this.payload = payload;
        this.enabled = z;
    }

    /**
     * Type 3: the key is passed to cache.update with each accepted element.
     */
    public TaskCallback(CollectionsCache owner, boolean z, String payload) {
        this.type = 3;
        this.owner = owner;
        this.enabled = z;
        this.payload = payload;
    }

    /**
     * Type 5: this Service is the payload passed to each repository call.
     */
    public TaskCallback(OfflineActionStore store, boolean z, Service deviceId) {
        this.type = 5;
        this.owner = store;
        this.enabled = z;
        this.payload = deviceId;
    }

    /**
     * Type 0 serves then(), where enabled decides whether cache.c is replaced.
     */
    public TaskCallback(com.google.firebase.remoteconfig.internal.a_2 cache, boolean z, com.google.firebase.remoteconfig.internal.b_2 container) {
        super();
        this.type = 0;
        this.owner = cache;
        this.enabled = z;
        this.payload = container;
        return;
    }
}
