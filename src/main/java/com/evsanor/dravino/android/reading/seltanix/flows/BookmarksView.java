/*
 * Shows a user's bookmarks for one collection, in a list wrapped in pull-to-refresh, with a button
 * above naming the collection and an empty message laid over the list. openBookmarks stores
 * service, profile and collection, builds a fresh adapter over a CollectionFeed and refreshes it.
 * The adapter's observer calls updateEmptyState on data changes and insertions. onCollectionClick
 * opens CollectionsDialog, whose callback binds the chosen collection back to this view. While
 * attached, event-bus subscriptions hand article, bookmark and sign-in events to handlers on the
 * main thread, and detaching clears them.
 */
package com.evsanor.dravino.android.reading.seltanix.flows;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.Set;

import app.articledetails.BindingConsumer;
import app.bookmarks.BookmarkChangedEvent;
import app.bookmarks.BookmarkRemovedEvent;
import app.collections.ui.PelriDorAdapter;
import app.events.ArticleRemovedEvent;
import app.events.ArticleUpdatedEvent;
import app.events.ServiceAddedEvent;
import app.fenmeren.ClickDispatcher;
import app.feed.CollectionFeed;
import app.rx.EventBus;
import app.seltanix.ui.BookmarksEventHandler;
import app.tasks2.TaskRunnable;
import bookmarks.CollectionsDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The user's bookmarks, one collection at a time: its title opens the collection picker, the list
 * is pulled down to load again, and bookmark changes made elsewhere show at once.
 */
public class BookmarksView extends FlowBlockListView {

    public final NativePelriDor flow;
    public Service service;
    /**
     * Whose bookmarks these are (the user's key on the service).
     */
    public String profileId;
    public Collection collection;
    public final Button collectionButton;
    public final TextView emptyView;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the subscriptions added in onAttachedToWindow. clear() disposes them but leaves the
     * container usable, so a later attach can add new ones.
     */
    public final CompositeDisposable events = new CompositeDisposable();

    public BookmarksView(NativePelriDor flow, Service service, String profileId, Collection collection) {
        super(flow.getContext(), flow.flowListener);
        this.flow = flow;

        collectionButton = new Button(getContext());
        collectionButton.setAllCaps(false);
        // The returned refresh layout, not the bare list, is what goes into listFrame below;
        // pulling it calls reload.
        swipeRefresh = moveListIntoSwipeRefresh();
        swipeRefresh.setOnRefreshListener(this::reload);
        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.couldnt_find_any_stories);
        emptyView.setVisibility(GONE);
        // The empty text and the refresh layout both fill one frame, with the text on top;
        // updateEmptyState toggles only the text.
        FrameLayout listFrame = new FrameLayout(getContext());
        listFrame.addView(swipeRefresh, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listFrame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(collectionButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the list frame all the height left under the collection
        // button.
        content.addView(listFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Runs last, after every view it touches exists, since the adapter observer reaches
        // swipeRefresh and emptyView.
        openBookmarks(service, profileId, collection);
    }

    /**
     * Shows the bookmarks of the collection (all of them for none or the default one).
     */
    public void openBookmarks(Service service, String profileId, Collection collection) {
        this.service = service;
        this.profileId = profileId;
        this.collection = collection;
        // A non-default collection named "Recipes" shows "Recipes"; a null, default or unnamed
        // collection shows the generic bookmarks title.
        collectionButton.setText(collection == null || collection.isDefault() || collection.name == null
                ? getContext().getString(R.string.bookmarks) : collection.name);
        // Each open sets a new click handler carrying the collection just opened, so the button
        // never refers to an earlier one.
        collectionButton.setOnClickListener(new ClickDispatcher(this, service, profileId, collection));
        // Each open builds a new adapter over a CollectionFeed for this service, profile and
        // collection; setAdapter replaces the previous one.
        PelriDorAdapter feedAdapter = new PelriDorAdapter(new CollectionFeed(service, profileId, collection), flowListener,
                flow.pdfController, flow.readingContext, ArticleHtmlController.ViewMode.Bookmarks);
        feedAdapter.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyState();
            }
        });
        setAdapter(feedAdapter);
        feedAdapter.refresh();
    }

    /**
     * The collection picker; the collection chosen there is opened here.
     */
    public void onCollectionClick(Service service, String profileId, Collection collection) {
        // The dialog starts at the current collection. Its callback, a BindingConsumer holding
        // this view, service and profile, receives the choice.
        CollectionsDialog dialog = new CollectionsDialog(getContext(), service, profileId, collection);
        dialog.callback = new BindingConsumer(this, service, profileId);
        dialog.show();
    }

    public void reload() {
        // With no adapter this does nothing; otherwise reset(false) makes the adapter load again.
        if (adapter != null) {
            adapter.reset(false);
        }
    }

    public void updateEmptyState() {
        // The spinner stops on every data change, whether or not a pull started it.
        swipeRefresh.setRefreshing(false);
        boolean empty = adapter == null || adapter.provider.getItems().isEmpty();
        // The message shows only for an empty list whose provider reports it has finished. For
        // example, zero items with isFinished false keeps it hidden, while zero with true shows
        // it.
        emptyView.setVisibility(empty && adapter != null && adapter.provider.isFinished() ? VISIBLE : GONE);
    }

    /**
     * The id of the collection shown; null for all the bookmarks.
     */
    public String getCollectionId() {
        // Default and null collections both map to null, the value isInCollection treats as the
        // whole list.
        return collection == null || collection.isDefault() ? null : collection.id;
    }

    /**
     * Every bookmark is in the whole list; one in a collection only with its id among the ids.
     */
    public boolean isInCollection(String collectionId, Set<String> selectedIds) {
        // With collectionId "a" and ids {"a","b"} this is true, and with null ids it is false. A
        // null collectionId gives true whatever the ids.
        return collectionId == null || (selectedIds != null && selectedIds.contains(collectionId));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each event type goes to a BookmarksEventHandler with its own index, 0 to 3, and is
        // delivered on the main thread.
        events.add(EventBus.instance.ofType(ArticleRemovedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookmarksEventHandler(this, 0)));
        events.add(EventBus.instance.ofType(ArticleUpdatedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookmarksEventHandler(this, 1)));
        events.add(EventBus.instance.ofType(BookmarkChangedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookmarksEventHandler(this, 2)));
        events.add(EventBus.instance.ofType(BookmarkRemovedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookmarksEventHandler(this, 3)));
        // A sign-in brings the account's own bookmarks.
        events.add(EventBus.instance.ofType(ServiceAddedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ServiceAddedEvent>() {
                    @Override
                    public void accept(ServiceAddedEvent event) {
                        // The task is posted to the view's message queue rather than run inside
                        // the subscriber.
                        post(new TaskRunnable(BookmarksView.this));
                    }
                }));
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing before super.onDetachedFromWindow ends the subscriptions, so events stop
        // reaching the detached view.
        events.clear();
        super.onDetachedFromWindow();
    }
}
