/*
 * Connects a user's choice of collections to a set of pages in an issue, acting as a
 * CollectionSource. The constructor fills the inherited fields (cache fetcher, service, API,
 * cached JSON, ids) and keeps the page numbers twice: once as given and once as a HashSet copy.
 * toViewModel builds the adapter with an edit flag. matchesSelection checks whether a choice
 * already equals the stored page set's items. applySelection returns a Completable chain that
 * creates, updates or re-pages the page set and then applies the choice locally; nothing in that
 * chain runs until it is subscribed.
 */
package app.reading.load;

import api.CollectionsApi;

import io.reactivex.Completable;
import app.article.model.IssueInfo;
import app.collections.ui.CollectionsAdapter;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;
import app.json.JsonUtils;
import app.publication.tasks.LibraryItemTask;
import app.publication.tasks.ProfileRepository;
import app.ui.ActionRunnable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.ReloadObserver;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.core.net.ServiceRequestFactory;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import comments.CommentsTarget;

public class PageSetLoader extends CollectionSource {

    public IssueInfo library;
    public Set<Integer> pageIds;
    public Set<Integer> pageNumbers;
    public CommentsTarget pageSet;

    public PageSetLoader(Service service,
                         IssueInfo library,
                         Set<Integer> pages,
                         CommentsTarget pageSet,
                         JsonElement cachedJson,
                         Set<String> ids) {

        // The cast requires the current component to be an AppComponentImpl2, or a
        // ClassCastException is thrown.
        this.fetcher = ((AppComponentImpl2) AppComponent2.current().component).collectionsCacheProvider.get();
        this.service = service;
        this.api = new CollectionsApi(service);
        this.library = library;
        // pageIds is an independent copy, while pageNumbers is the caller's own set, so later
        // changes by the caller show in pageNumbers only.
        this.pageIds = new HashSet<>(pages);
        this.pageNumbers = pages;
        this.pageSet = pageSet;
        this.cachedJson = cachedJson;
        this.ids = ids;
    }

    @Override
    public CollectionsAdapter toViewModel(List<Collection> collections) {
        // The final flag is true when there is no page set, the page set has no owner key, or that
        // key equals the signed-in user's key.
        return new CollectionsAdapter(
                collections,
                library,
                pageNumbers,
                pageSet,
                (pageSet == null || pageSet.key == null || pageSet.key.equals(service.userInfo.userKey)));
    }

    @Override
    public boolean matchesSelection(Set<Collection> collections) {
        // A choice can only match when a page set exists and already covers these pages.
        if (pageSet != null && pageSet.containsPages(pageNumbers)) {
            Set<String> ids = Collection.toIds(collections);
            // Equal size plus containsAll acts as set equality: items {a,b} with a choice of {b,a}
            // gives true, and with a choice of {a} gives false.
            return pageSet.items.size() == ids.size() && pageSet.items.containsAll(ids);
        }
        return false;
    }

    @Override
    public Completable applySelection(Set<Collection> collections) {
        Set<String> ids = Collection.toIds(collections);
        Service service = this.service;
        IssueInfo issue = this.library;
        Set<Integer> pages = this.pageNumbers;
        CommentsTarget pageSet = this.pageSet;
        // The same JSON of chosen ids is sent by whichever of the three paths below is taken.
        JsonObject extraJson = ProfileRepository.toJson(ids);
        MyLibraryItem item = issue != null ? issue.getLibraryItem() : null;
        // With no page set given, fall back to the library document's group for these pages; it
        // stays null when there is no issue, item or document.
        if (pageSet == null) {
            pageSet = item != null && item.document != null ? item.document.getPageGroup(pages) : null;
        }

        Completable action;
        // No page set is known: request page sets for the issue, pass the response through
        // ReloadObserver with the ids, then run LibraryItemTask with mode 0.
        if (pageSet == null) {
            action = new CompletableFromSingle<>(
                    ServiceRequestFactory.pageSetsForIssue(service, issue.getIssueId(), pages)
                            .flatMap(new ReloadObserver(service, extraJson)))
                    .andThen(new CompletableFromAction(new LibraryItemTask(item, 0)));
        } else if (pageSet.containsPages(pages)) {
            // The page set already covers the pages, so only its collections are updated; an empty
            // choice also runs LibraryItemTask with mode 1.
            action = new CompletableFromSingle<>(ServiceRequestFactory.updatePageSet(pageSet.id, service, extraJson));
            if (ids.isEmpty()) {
                action = action.andThen(new CompletableFromAction(new LibraryItemTask(item, 1)));
            }
        } else {
            // The page set exists but does not cover the pages: first send the page list to its
            // v1/pagesets endpoint, then update its collections, then run ActionRunnable with the
            // item, page set and pages.
            ServiceRequest2 request = new ServiceRequest2(service, String.format("v1/pagesets/%s", pageSet.id));
            JsonObject body = new JsonObject();
            body.add("pages", JsonUtils.toJsonArray(pages));
            request.setBody(body);
            action = new CompletableFromSingle<>(request.execute())
                    .andThen(new CompletableFromSingle<>(ServiceRequestFactory.updatePageSet(pageSet.id, service, extraJson)))
                    .andThen(new CompletableFromAction(new ActionRunnable(item, pageSet, pages)));
        }

        // On every path the local update runs last, and only if every earlier step succeeded,
        // because andThen skips later steps after an error.
        return action.andThen(new CompletableFromAction(new ActionRunnable(this, collections, ids)));
    }

    @Override
    public boolean isOnline() {
        // Reports online only when at least one page number is present.
        return !pageNumbers.isEmpty();
    }
}
