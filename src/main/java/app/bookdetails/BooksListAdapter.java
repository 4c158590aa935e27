/*
 * Adapter for the vertical list of book sections, with one BooksListItemView row per
 * BookListState. Binding picks a title and a See all click handler by the item's subtype, hands
 * the row its books, and hides See all when the books would fit on one screen. Each row's inner
 * state is saved under the item's filter when the row is recycled. That state is passed back in
 * when an item with the same filter is bound again, so sections get back the state saved from
 * their row.
 */
package app.bookdetails;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.books.state.BookListState;
import app.ui.UiUtils;

import com.evsanor.dravino.android.books.BooksListItemView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import kotlin.collections.EmptyList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BooksListAdapter extends RecyclerView.Adapter {
    public final BooksListItemView.BooksListItemListener listener;
    /**
     * Maps a section's filter to the last state saved from its row; this class only adds or
     * replaces entries, and lookups rely on the filter's equals and hashCode.
     */
    public final Map<Object, Parcelable> recyclerStates;
    /**
     * Replaced wholesale by setItems, which makes no notify call, so callers must notify the
     * adapter themselves.
     */
    public List<? extends BookListState> items = EmptyList.INSTANCE;

    public final class BooksViewHolder extends RecyclerView.ViewHolder {
        /**
         * The filter of the item last bound to this holder, kept so onViewRecycled knows which key
         * to save the row state under; null until the holder is first bound.
         */
        public Object filter;
        public final View view;

        public BooksViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    public BooksListAdapter(BooksListItemView.BooksListItemListener listener) {
        this.listener = listener;
        this.recyclerStates = new LinkedHashMap<>();
    }

    public final void setItems(List<? extends BookListState> list) {
        this.items = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BooksViewHolder holder = (BooksViewHolder) viewHolder;
        BookListState booksListItem = this.items.get(position);
        // Records the filter on the holder and looks up any saved state for it; parcelable is null
        // for a filter whose row has never been recycled.
        NewspaperFilter filter = (NewspaperFilter) (holder.filter = booksListItem.getFilter());
        Parcelable parcelable = recyclerStates.get(filter);
        BooksListItemView booksListItemView = (BooksListItemView) holder.itemView;
        // Section codes given to SectionClickListener: 2 opens featured, 1 new releases and 0 just
        // added, matching the titles set in these branches.
        if (booksListItem instanceof BookListState.ListBooks) {
            BookListState.ListBooks listBooks = (BookListState.ListBooks) booksListItem;
            booksListItemView.getSectionName().setText(booksListItemView.getContext().getString(R.string.featured));
            booksListItemView.bindBooks(listBooks, parcelable);
            booksListItemView.getSeeAll().setOnClickListener(new SectionClickListener(booksListItemView, 2));
        } else if (booksListItem instanceof BookListState.ListGroup) {
            BookListState.ListGroup listGroup = (BookListState.ListGroup) booksListItem;
            booksListItemView.getSectionName().setText(booksListItemView.getContext().getString(R.string.new_releases));
            booksListItemView.bindBooks(listGroup, parcelable);
            booksListItemView.getSeeAll().setOnClickListener(new SectionClickListener(booksListItemView, 1));
        } else if (booksListItem instanceof BookListState.ListSearch) {
            BookListState.ListSearch listSearch = (BookListState.ListSearch) booksListItem;
            booksListItemView.getSectionName().setText(booksListItemView.getContext().getString(R.string.just_added));
            booksListItemView.bindBooks(listSearch, parcelable);
            booksListItemView.getSeeAll().setOnClickListener(new SectionClickListener(booksListItemView, 0));
        } else if (booksListItem instanceof BookListState.ContributorList) {
            BookListState.ContributorList contributorList = (BookListState.ContributorList) booksListItem;
            String contributorName = contributorList.getContributor().name;
            // A null contributor name becomes an empty string for both the title and the click
            // handler.
            if (contributorName == null) {
                contributorName = "";
            }
            booksListItemView.getSectionName().setText(booksListItemView.getContext().getString(R.string.more_by_author_format, contributorName));
            booksListItemView.bindBooks(contributorList, parcelable);
            booksListItemView.getSeeAll().setOnClickListener(new com.appboy.ui.contentcards.view.a_2(booksListItemView, contributorName, contributorList));
        } else if (booksListItem instanceof BookListState.CategoryFilteredList) {
            BookListState.CategoryFilteredList categoryFilteredList = (BookListState.CategoryFilteredList) booksListItem;
            String categoryName = categoryFilteredList.getCategory().name;
            booksListItemView.getSectionName().setText(booksListItemView.getContext().getString(R.string.more_genre_format, categoryName));
            booksListItemView.bindBooks(categoryFilteredList, parcelable);
            booksListItemView.getSeeAll().setOnClickListener(new com.appboy.ui.contentcards.view.a_2(booksListItemView, categoryName, categoryFilteredList));
        } else if (booksListItem instanceof BookListState.SeriesList) {
            BookListState.SeriesList seriesList = (BookListState.SeriesList) booksListItem;
            String seriesName = seriesList.getSeries().name;
            // The series title is fixed text; seriesName is only given to the click handler.
            booksListItemView.getSectionName().setText(booksListItemView.getContext().getString(R.string.more_from_series));
            booksListItemView.bindBooks(seriesList, parcelable);
            booksListItemView.getSeeAll().setOnClickListener(new com.appboy.ui.contentcards.view.a_2(booksListItemView, seriesName, seriesList));
        } else if (booksListItem instanceof BookListState.CategoryList) {
            BookListState.CategoryList categoryList = (BookListState.CategoryList) booksListItem;
            booksListItemView.getSectionName().setText(categoryList.getCategory().name);
            booksListItemView.bindBooks(categoryList, parcelable);
            booksListItemView.getSeeAll().setOnClickListener(new com.appboy.ui.widget.a_2(booksListItemView, categoryList));
        }
        // An item of any other subtype keeps the title, books and click handler the view had from
        // its previous binding; only See all visibility is updated for it.
        TextView seeAll = booksListItemView.getSeeAll();
        int screenWidth = UiUtils.getDisplaySize(booksListItemView.getContext()).x;
        int cellWidth = booksListItemView.getContext().getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width);
        // Number of cells that fit on one screen row
        int width = screenWidth / (booksListItemView.getResources().getDimensionPixelOffset(R.dimen.books_cell_spacing) + cellWidth) + 1;
        // Example: a 1080 px screen with 300 px cells and 60 px spacing gives 1080 / 360 = 3, plus
        // 1 is 4; a section with fewer than 4 books gets 8 (GONE) and hides See all, otherwise 0
        // (VISIBLE).
        int visibility = 0;
        if (booksListItem.getBooks().size() < width) {
            visibility = 8;
        }
        seeAll.setVisibility(visibility);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        BooksListItemView booksListItemView = new BooksListItemView(context);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT; viewType is ignored because
        // every row is the same view class with the same listener.
        booksListItemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        booksListItemView.setListener(this.listener);
        return new BooksViewHolder(booksListItemView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        BooksViewHolder holder = (BooksViewHolder) viewHolder;
        super.onViewRecycled(holder);
        Object object = holder.filter;
        View view = holder.view;
        // A holder recycled before it was ever bound has no filter and saves nothing.
        if ((view instanceof BooksListItemView) && object != null) {
            // The state is saved before the books row's disposables are cleared and the view is
            // handed to another item.
            this.recyclerStates.put(object, ((BooksListItemView) view).getRecyclerState());
            ((BooksListItemView) holder.view).getBooksRowView().disposables.clear();
        }
    }
}
