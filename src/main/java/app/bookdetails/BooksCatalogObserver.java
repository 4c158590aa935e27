/*
 * Pushes view model changes into the catalog controller's views, and the type given at
 * construction chooses the branch. Type 0 redraws the whole list, the loading status and the
 * toolbar categories from a list Resource. Type 1 swaps one updated section into the adapter and
 * redraws just that row. Any other type shows an error message as a toast. Each branch reads the
 * controller's view fields, which may be null, and checks them before use.
 */
package app.bookdetails;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.books.reader.MiscUtilsKt;
import app.books.state.BookAggregates;
import app.books.state.BookListState;
import app.catalog3.CategoryList;
import app.common.Resource;

import com.evsanor.dravino.android.books.BooksListItemView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BooksCatalogObserver implements androidx.lifecycle.Observer {
    public final int type;
    public final BooksCatalogFragment controller;

    public BooksCatalogObserver(BooksCatalogFragment booksCatalogFragment, int type) {
        this.type = type;
        this.controller = booksCatalogFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        BooksListItemView booksListItemViewAt = null;
        List<BookListState> itemsList = null;
        switch (this.type) {
            case 0: {
                BooksCatalogFragment fragment = this.controller;
                // A Resource whose getData() is null empties the list, because itemsList stays
                // null and EmptyList is set in its place.
                Resource booksListResults = (Resource) value;
                RecyclerView recyclerView = fragment.recyclerView;
                RecyclerView.Adapter adapter;
                if (recyclerView == null) {
                    adapter = null;
                } else {
                    adapter = recyclerView.getAdapter();
                }
                BooksListAdapter booksListAdapter;
                // The adapter is looked up from the view each time rather than kept, so a missing
                // or different adapter just skips the list update.
                if (adapter instanceof BooksListAdapter) {
                    booksListAdapter = (BooksListAdapter) adapter;
                } else {
                    booksListAdapter = null;
                }
                if (booksListAdapter != null) {
                    BooksViewModel.BooksListItemsWithAggregates booksListItemsWithAggregates = (BooksViewModel.BooksListItemsWithAggregates) booksListResults.getData();
                    if (booksListItemsWithAggregates != null) {
                        itemsList = booksListItemsWithAggregates.list;
                    }
                    booksListAdapter.setItems(itemsList == null ? EmptyList.INSTANCE : itemsList);
                    // setItems only swaps the list, so this full refresh is what makes every row
                    // rebind.
                    booksListAdapter.notifyDataSetChanged();
                }
                if (fragment.loadingStatusView != null) {
                    // Runs even when the adapter is missing, so the status view follows the
                    // Resource whatever state the list is in.
                    MiscUtilsKt.showLoadingStatus(booksListResults, fragment.loadingStatusView, fragment.getString(R.string.loading_books));
                }
                BooksViewModel.BooksListItemsWithAggregates booksListItemsWithAggregates2 = (BooksViewModel.BooksListItemsWithAggregates) booksListResults.getData();
                // Toolbar categories are bound only when the data carries aggregates; null
                // category lists become empty lists, and the other list slots are always passed
                // empty or null.
                if (booksListItemsWithAggregates2 != null) {
                    BookAggregates aggregates = booksListItemsWithAggregates2.aggregates;
                    if (aggregates != null) {
                        PublicationsListToolbar publicationsListToolbar = fragment.toolbar;
                        if (publicationsListToolbar != null) {
                            BooksViewModel viewModel = fragment.getViewModel();
                            NewspaperFilter filter = fragment.filter;
                            EmptyList emptyList = EmptyList.INSTANCE;
                            List<CategoryList> categoryLists = aggregates.categoryLists;
                            List categoryListsOrEmpty = categoryLists == null ? emptyList : categoryLists;
                            List<BookCategory> categories = aggregates.categories;
                            publicationsListToolbar.bindData(viewModel, filter, emptyList, emptyList, categoryListsOrEmpty, null, null, null, null, categories == null ? emptyList : categories);
                        }
                    }
                }
                return;
            }
            case 1: {
                BooksCatalogFragment fragment = this.controller;
                BookListState updatedListItem = (BookListState) value;
                RecyclerView recyclerView = fragment.recyclerView;
                RecyclerView.Adapter adapter;
                if (recyclerView == null) {
                    adapter = null;
                } else {
                    adapter = recyclerView.getAdapter();
                }
                BooksListAdapter booksListAdapter;
                if (adapter instanceof BooksListAdapter) {
                    booksListAdapter = (BooksListAdapter) adapter;
                } else {
                    booksListAdapter = null;
                }
                if (booksListAdapter != null) {
                    Iterable items = booksListAdapter.items;
                    // Builds a copy of the adapter's list, presized to its size when it is a
                    // Collection and to 10 otherwise, in which every item whose filter equals the
                    // update's filter is replaced by the update.
                    ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                    for (BookListState bookListState : (Iterable<BookListState>) items) {
                        if (Intrinsics.areEqual(bookListState.getFilter(), updatedListItem.getFilter())) {
                            bookListState = updatedListItem;
                        }
                        arrayList.add(bookListState);
                    }
                    // Example: items [A(f1), B(f2), C(f3)] and an update B2 with filter f2 give
                    // [A, B2, C] and index 1; if the update is not in the list, indexOf gives -1
                    // and the checks below leave every row alone.
                    int indexOf = arrayList.indexOf(updatedListItem);
                    // Only the row now on screen is bound again below. A row off screen is marked
                    // changed, so a cached copy is bound again before it is shown.
                    booksListAdapter.setItems(arrayList);
                    RecyclerView recyclerView2 = fragment.recyclerView;
                    View itemView;
                    RecyclerView.ViewHolder viewHolder;
                    if (recyclerView2 != null && (viewHolder = recyclerView2.findViewHolderForAdapterPosition(indexOf)) != null) {
                        itemView = viewHolder.itemView;
                    } else {
                        itemView = null;
                    }
                    if (itemView instanceof BooksListItemView) {
                        booksListItemViewAt = (BooksListItemView) itemView;
                    }
                    // If no holder is laid out at that index, the row is marked changed instead.
                    if (booksListItemViewAt != null) {
                        // Rebinding the view that is already laid out updates that row in place,
                        // with no notify call for it.
                        booksListItemViewAt.bindBooksRestoringState(updatedListItem);
                    } else if (indexOf >= 0) {
                        booksListAdapter.notifyItemChanged(indexOf);
                    }
                }
                return;
            }
            default: {
                com.bluelinelabs.conductor.Controller activityController = this.controller;
                // Any type other than 0 or 1 lands here and casts the value to Resource.Error, so
                // this type must only observe errorState.
                Resource.Error error = (Resource.Error) value;
                // Duration 0 is Toast.LENGTH_SHORT, and the application context is used rather
                // than the controller's view.
                Toast.makeText(activityController.getApplicationContext(), error.message, 0).show();
                return;
            }
        }
    }
}
