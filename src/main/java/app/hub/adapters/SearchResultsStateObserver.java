/*
 * Live data observer that edits the row list of the search results articles adapter in place. The
 * kind fixed at construction chooses the stream it handles: 0 a reset flag, 1 article pages, 2
 * publications, 3 interests, and any other value books. Each branch changes the adapter's data
 * list and sends the matching range notification. The section branches also add to totalCount for
 * each row they insert. Section rows are placed at fixed offsets that depend on which other
 * sections are already present, so the order in which results arrive decides their positions.
 */
package app.hub.adapters;

import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.common.Resource;
import app.di3.AppComponent2;
import items.PlaceholderItem;
import items.ViewItem;
import items.ContentCardItemModel;
import items.FeedItem;
import app.search.SearchViewModel;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultsStateObserver implements Observer {
    public final SearchResultsArticlesAdapter adapter;
    public final int kind;

    public SearchResultsStateObserver(SearchResultsArticlesAdapter searchResultsArticlesAdapter, int i) {
        this.kind = i;
        this.adapter = searchResultsArticlesAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                SearchResultsArticlesAdapter searchResultsArticlesAdapter = this.adapter;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(searchResultsArticlesAdapter, "this$0");
                // Only an explicit TRUE resets the list; false or null does nothing.
                if (!Intrinsics.areEqual(bool, Boolean.TRUE)) {
                    return;
                }

                androidx.lifecycle.MutableLiveData<Boolean> errorVisible;
                SearchViewModel vm = searchResultsArticlesAdapter.viewModelRef.get();
                if (vm != null) {
                    errorVisible = vm.errorVisible;
                } else {
                    errorVisible = null;
                }

                if (errorVisible != null) {
                    // Clears any shown error before the rows are removed.
                    errorVisible.setValue(null);
                }
                // The size is read before clearing so that the removal notice covers every old
                // row; 12 rows give a removal of 12 starting at position 0.
                int size = searchResultsArticlesAdapter.data.size();
                searchResultsArticlesAdapter.data.clear();
                searchResultsArticlesAdapter.notifyItemRangeRemoved(0, size);
                // Resetting to 0 lets later section inserts count their rows from zero.
                searchResultsArticlesAdapter.totalCount = 0;
                return;
            }
            case 1: {
                final SearchResultsArticlesAdapter adapter = this.adapter;
                Resource resource = (Resource) obj;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                if (resource instanceof Resource.Success) {
                    Resource.Success success = (Resource.Success) resource;
                    // A result the adapter does not accept is dropped entirely, with no change of
                    // state.
                    if (adapter.acceptArticleResult((ArticlesSearchResult) success.data)) {
                        if (adapter.showAll) {
                            // In show-all mode the old article rows are cleared before the new
                            // page is applied.
                            adapter.clearArticlesSection();
                        }
                        // The flag is set only for the span of refreshLoadingState and is cleared
                        // right after it.
                        adapter.ignoreChanges = true;
                        adapter.refreshLoadingState();
                        adapter.ignoreChanges = false;
                        int startOffset = ((ArticlesSearchResult) success.data).getStartOffset();
                        List<FeedItem> list = ((ArticlesSearchResult) success.data).getItems();
                        // For a later page (offset not 0) while no article rows are shown, only
                        // the part of the list past the offset is appended; with 30 items and
                        // offset 20, items 20 to 29 are appended and 10 rows are announced at the
                        // old end.
                        if (startOffset != 0 && !adapter.hasArticleItems()) {
                            int size = adapter.data.size();
                            if (list != null && list.size() > startOffset) {
                                // subList returns a view backed by the result list, which is
                                // wrapped into rows before it is added.
                                List<FeedItem> addedArticles = list.subList(startOffset, list.size());
                                adapter.data.addAll(adapter.wrapArticles(addedArticles));
                                adapter.notifyItemRangeInserted(size, addedArticles.size());
                                PublicationsAdapter.PublicationsSection section = adapter.showAll
                                        ? PublicationsAdapter.PublicationsSection.All
                                        : PublicationsAdapter.PublicationsSection.Articles;
                                PublicationsAdapter.PublicationsSection currentSection = null;
                                SearchViewModel vm = adapter.viewModelRef.get();
                                if (vm != null) {
                                    LiveData searchTermFeed = vm.searchTermFeed;
                                    if (searchTermFeed != null) {
                                        currentSection = (PublicationsAdapter.PublicationsSection) searchTermFeed.getValue();
                                    }
                                }
                                // Analytics fire only when the section the view model currently
                                // shows is the one this adapter serves, and they report the full
                                // list size (30 in the example above), not the 10 rows appended.
                                if (currentSection == section) {
                                    AppComponent2.current().analyticsTracker.trackResults(list.size(), adapter.showAll);
                                }
                            } else {
                                // With nothing past the offset, the end of the results is marked.
                                adapter.endReached = true;
                            }
                        } else if (list != null && !list.isEmpty()) {
                            adapter.setFooterVisible(true);
                            int size = adapter.data.size();
                            // The footer count is read after the footer is made visible, so the
                            // notice covers the rows plus the footer; with 5 existing rows, 10
                            // items and a footer of 1, 11 rows are announced from position 5.
                            int footerCount = adapter.getFooterCount();
                            adapter.data.addAll(adapter.wrapArticles(list));
                            adapter.notifyItemRangeInserted(size, list.size() + footerCount);
                            adapter.endReached = false;
                        } else {
                            // A null or empty item list hides the footer and marks the end.
                            adapter.setFooterVisible(false);
                            adapter.endReached = true;
                        }
                    }
                } else if (resource instanceof Resource.LoadResultEmpty) {
                    // In show-all mode the article rows are cleared, and any footer rows at the
                    // end are announced as inserted.
                    if (adapter.showAll) {
                        adapter.clearArticlesSection();
                        int size = adapter.data.size();
                        int footerCount = adapter.getFooterCount();
                        if (footerCount > 0) {
                            adapter.notifyItemRangeInserted(size, footerCount);
                        }
                    }
                    // With no current articles, three placeholder rows are appended and announced
                    // as the last three positions.
                    if (adapter.currentArticles().isEmpty()) {
                        adapter.data.add(new ViewItem(new PlaceholderItem()));
                        adapter.data.add(new ViewItem(new PlaceholderItem()));
                        adapter.data.add(new ViewItem(new PlaceholderItem()));
                        adapter.notifyItemRangeInserted(adapter.data.size() - 3, 3);
                    } else {
                        // Otherwise the current articles are appended again only when article rows
                        // are present, and loading is finished in both cases.
                        if (adapter.hasArticleItems()) {
                            List<FeedItem> lastItems = adapter.currentArticles();
                            int oldSize = adapter.data.size();
                            int footerCount = adapter.getFooterCount();
                            adapter.data.addAll(adapter.wrapArticles(lastItems));
                            adapter.notifyItemRangeInserted(oldSize, lastItems.size() + footerCount);
                        }
                        adapter.finishLoading();
                    }
                } else if (resource instanceof Resource.Error) {
                    if (adapter.showAll) {
                        adapter.clearArticlesSection();
                    }
                    adapter.ignoreChanges = true;
                    adapter.refreshLoadingState();
                    adapter.ignoreChanges = false;
                    adapter.setFooterVisible(false);
                    // Duration 1 is Toast.LENGTH_LONG, and the text comes from the network error
                    // string resource.
                    Toast.makeText(AppComponent2.current().appContext, AppComponent2.current().appContext.getString(R.string.error_network_error), 1).show();
                } else if (resource instanceof Resource.Idle) {
                    // Idle only resets the loading state and hides the footer; existing rows stay.
                    adapter.ignoreChanges = true;
                    adapter.refreshLoadingState();
                    adapter.ignoreChanges = false;
                    adapter.setFooterVisible(false);
                }
                return;
            }
            case 2: {
                final SearchResultsArticlesAdapter adapter2 = this.adapter;
                Resource resource2 = (Resource) obj;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                if (resource2 instanceof Resource.Success) {
                    Collection<CatalogItem> data = (Collection) ((PublicationsSearchResult) ((Resource.Success) resource2).data).getNewspapers().getData();
                    // A null or empty newspaper list removes the section, as do the error and idle
                    // states below.
                    if (data == null || data.isEmpty()) {
                        adapter2.removePublicationsSection();
                    } else {
                        // The header and see-all rows are inserted together at positions 0 and 1,
                        // and only once; a repeated success skips this and only updates the empty
                        // state.
                        if (!adapter2.hasSearchHeader()) {
                            adapter2.data.add(0, new ViewItem(new ContentCardItemModel(ContentCardItemModel.SectionType.SEARCH_PUBLICATIONS)));
                            adapter2.data.add(1, new ViewItem(new SearchResultsArticlesView.SeeAllItem()));
                            adapter2.totalCount += 2;
                            adapter2.notifyItemRangeInserted(0, 2);
                            // onSectionsAdded is optional and runs only when the rows have just
                            // been inserted.
                            Function0<Unit> function0 = adapter2.onSectionsAdded;
                            if (function0 != null) {
                                function0.invoke();
                            }
                        }

                        adapter2.updateEmptyState();
                    }
                } else if (resource2 instanceof Resource.Error) {
                    adapter2.removePublicationsSection();
                } else if (resource2 instanceof Resource.Idle) {
                    adapter2.removePublicationsSection();
                }
                return;
            }
            case 3: {
                final SearchResultsArticlesAdapter adapter3 = this.adapter;
                Resource resource3 = (Resource) obj;
                Intrinsics.checkNotNullParameter(adapter3, "this$0");
                if (resource3 instanceof Resource.Success) {
                    Collection data3 = (Collection) ((Resource.Success) resource3).data;
                    if (data3 == null || data3.isEmpty()) {
                        adapter3.removeInterestsSection();
                    } else {
                        // Interests start after the header pair (2), or at 0 without it, and move
                        // 2 further when the books rows exist. Example: header plus books
                        // gives position 4, with the interests header at 4 and the loading row at
                        // 5.
                        int position = 2;
                        if (!adapter3.hasSearchHeader()) {
                            position = 0;
                        }
                        // Skip past the books section (header and item) when it is shown.
                        boolean hasPublications = false;
                        for (ViewItem item : adapter3.data) {
                            if (adapter3.isPublicationItem(item)) {
                                hasPublications = true;
                                break;
                            }
                        }
                        if (hasPublications) {
                            position += 2;
                        }
                        // The header and loading rows are each added only if no such row exists
                        // anywhere in the list, so a repeated success inserts nothing and
                        // announces an empty range.
                        boolean hasInterests = false;
                        for (ViewItem item : adapter3.data) {
                            if (adapter3.isInterestItem(item)) {
                                hasInterests = true;
                                break;
                            }
                        }
                        int inserted;
                        if (!hasInterests) {
                            adapter3.data.add(position, new ViewItem(new ContentCardItemModel(ContentCardItemModel.SectionType.SEARCH_INTERESTS)));
                            inserted = 1;
                        } else {
                            inserted = 0;
                        }
                        boolean hasLoading = false;
                        for (ViewItem item : adapter3.data) {
                            if (adapter3.isLoadingItem(item)) {
                                hasLoading = true;
                                break;
                            }
                        }
                        if (!hasLoading) {
                            adapter3.data.add(position + 1, new ViewItem(new SearchResultsArticlesView.LoadingItem()));
                            inserted++;
                        }
                        // totalCount grows by exactly the number of rows inserted here: 0, 1 or 2.
                        adapter3.totalCount += inserted;
                        adapter3.notifyItemRangeInserted(position, inserted);
                        adapter3.updateEmptyState();
                    }
                } else if (resource3 instanceof Resource.Error) {
                    adapter3.removeInterestsSection();
                } else if (resource3 instanceof Resource.Idle) {
                    adapter3.removeInterestsSection();
                }
                return;
            }
            default: {
                final SearchResultsArticlesAdapter adapter4 = this.adapter;
                Resource resource4 = (Resource) obj;
                Intrinsics.checkNotNullParameter(adapter4, "this$0");
                if (resource4 instanceof Resource.Success) {
                    Collection data2 = (Collection) ((Resource.Success) resource4).data;
                    if (data2 == null || data2.isEmpty()) {
                        adapter4.removeBooksSection();
                    } else {
                        // Books go right after the header pair at 2, or at 0 without it, which
                        // puts them ahead of interests, whose position moves 2 further once this
                        // section exists.
                        int position = 2;
                        if (!adapter4.hasSearchHeader()) {
                            position = 0;
                        }
                        boolean hasBooks = false;
                        for (ViewItem item : adapter4.data) {
                            if (adapter4.isBookItem(item)) {
                                hasBooks = true;
                                break;
                            }
                        }
                        int inserted;
                        // The books header is added only when no books header is in the list yet.
                        if (!hasBooks) {
                            adapter4.data.add(position, new ViewItem(new ContentCardItemModel(ContentCardItemModel.SectionType.SEARCH_BOOKS)));
                            inserted = 1;
                        } else {
                            inserted = 0;
                        }
                        boolean hasPublications = false;
                        for (ViewItem item : adapter4.data) {
                            if (adapter4.isPublicationItem(item)) {
                                hasPublications = true;
                                break;
                            }
                        }
                        // The books row (isPublicationItem) goes right after the books header, and
                        // only when it is not there yet.
                        if (!hasPublications) {
                            adapter4.data.add(position + 1, new ViewItem(new SearchResultsArticlesView.EmptyStateItem()));
                            inserted++;
                        }
                        // As with interests, 0 to 2 new rows are counted and announced starting at
                        // position.
                        adapter4.totalCount += inserted;
                        adapter4.notifyItemRangeInserted(position, inserted);
                        adapter4.updateEmptyState();
                    }
                } else if (resource4 instanceof Resource.Error) {
                    adapter4.removeBooksSection();
                } else if (resource4 instanceof Resource.Idle) {
                    adapter4.removeBooksSection();
                }
                return;
            }
        }
    }
}
