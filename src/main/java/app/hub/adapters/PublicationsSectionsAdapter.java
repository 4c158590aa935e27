/*
 * setSections refreshes the base URL and the thumbnail cell factory, then diffs the new rows
 * against a snapshot of the old ones and dispatches only the changes. Each row's view type picks
 * its view in onCreateViewHolder, and onBindViewHolder casts that view back by the item's class,
 * so a type and its item class must stay paired. Carousels and book rows save their scroll state
 * into scrollStates when recycled, under the key stateKey builds from the row's filter, and get it
 * back on the next bind. Row clicks go through listener, by default a HubListener that forwards to
 * the controller, and all thumbnail controllers share subscription, which is cleared when the
 * adapter leaves its list.
 */
package app.hub.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.Document;
import com.evsanor.dravino.android.publications.model.FeaturedContent;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.model.HubItemViewKt;
import com.evsanor.dravino.android.publications.view.BannersView;
import com.evsanor.dravino.android.publications.view.BooksRowView;
import com.evsanor.dravino.android.publications.view.CategoriesView;
import com.evsanor.dravino.android.publications.view.FeaturedPublicationsHeaderView;
import com.evsanor.dravino.android.publications.view.FilterButtonsView;
import com.evsanor.dravino.android.publications.view.PublicationsFeaturedView;
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView;
import com.evsanor.dravino.android.publications.view.PublicationsSectionView;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.PublicationGridAdapter;
import ads2.AdProvider;
import ads2.StubAdProvider;
import app.di3.AppComponent2;
import app.library.ui.DocumentThumbnailController;
import app.library.ui.NewspaperThumbnailController;
import app.search.RebuildHubOnBooks;
import grid.GridColumnCalculator;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import publications.ui.PublicationsHubViewController;
import viewutils.MainThreadHandler;

/**
 * The catalog start tab's list: one row per hub item (headers, carousels, grids, the featured
 * strip, filters, categories, books, banners ...). Rows that lay out cells across the list take
 * their width from {@link #width}, which the hub updates when the list is resized.
 */
public final class PublicationsSectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the base URL, the activity, the router, filter opening and the publications view
     * model the rows and HubListener use.
     */
    public final PublicationsHubViewController controller;
    /** The list's measured width; grids split it into columns. */
    public int width;
    /**
     * The rows as last set; changed only by setSections, in place, so getItem always reads the
     * current list.
     */
    public final List<HubItemView<?>> catalogSections = new ArrayList<>();
    /**
     * Shared by every thumbnail controller, book cell and book opening; it is cleared only when
     * the adapter is detached, not per row.
     */
    public final io.reactivex.disposables.CompositeDisposable subscription = new io.reactivex.disposables.CompositeDisposable();
    /** Horizontal scroll positions of the carousels and book rows, by the row's filter. */
    public final Map<String, Parcelable> scrollStates = new HashMap<>();
    /** Builds the thumbnail cells of the single-item rows. */
    public PublicationGridAdapter cells;
    /**
     * Empty until the first setSections, which copies it from the controller.
     */
    public String baseUrl = "";
    /**
     * Read at click time by every header and filter lambda, so replacing it also changes rows that
     * are already bound.
     */
    public Listener listener;

    /** What the rows ask of the hub: open a filtered list, load the next page of books. */
    public interface Listener {
        void onFilterSelected(HubItem.NewspaperFilter filter);

        void loadMore(String continuationToken);
    }

    /**
     * The width given here is used until the hub sets width again; GridSectionView reads it
     * whenever it computes its cell size.
     */
    public PublicationsSectionsAdapter(PublicationsHubViewController controller, int width) {
        this.controller = controller;
        this.width = width;
        // HubListener is an inner class, so it reaches this adapter's controller.
        this.listener = new HubListener();
    }

    /**
     * No bounds check: a position outside catalogSections throws IndexOutOfBoundsException.
     */
    public HubItemView<?> getItem(int position) {
        return catalogSections.get(position);
    }

    /** Replaces the rows; only the rows that changed are rebound. */
    public void setSections(List sections, Context context) {
        // Refreshed on every call, so rows bound after this use the controller's current base URL.
        baseUrl = controller.getBaseUrl();
        // One cell's width and height from the dimension resources; the same size is used for the
        // book rows at bind time.
        Point pageSize = new Point(context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
                context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_height));
        // A new factory on every call; thumbnail rows are created and bound from cells, so
        // setSections must run before any of them appear, as cells is null until then.
        cells = new PublicationGridAdapter(baseUrl, pageSize, false, subscription, NewspaperFilter.Mode.All);
        // Both lists are copied first, so the diff compares fixed snapshots even though
        // catalogSections is changed below.
        final List<HubItemView<?>> oldItems = new ArrayList<>(catalogSections);
        // The unchecked cast needs every element to be a HubItemView; a different element fails
        // later, when it is read.
        final List<HubItemView<?>> newItems = new ArrayList<>((List<HubItemView<?>>) sections);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Identity and content checks both come from the grid adapter's shared diff
                // callback, so the two adapters decide equality the same way.
                return PublicationGridBaseAdapter.diffCallback.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return PublicationGridBaseAdapter.diffCallback.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }
        });
        // The data is swapped before dispatching, so the rebinds the dispatch triggers read the
        // new rows at their new positions.
        catalogSections.clear();
        catalogSections.addAll(newItems);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return catalogSections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type must match one of the cases in onCreateViewHolder, or creating the row
        // throws.
        return getItem(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        switch (viewType) {
            // Both header kinds share one view; binding tells them apart by the item's class.
            case HubItemView.TYPE_PUBLICATIONS_HEADER:
            case HubItemView.TYPE_TEXT_HEADER:
                view = new PublicationsHeaderView(context, null);
                break;
            case HubItemView.TYPE_FEATURED_PUBLICATIONS_HEADER:
                view = new FeaturedPublicationsHeaderView(context, null);
                break;
            // Plain sections and featured content rows share the carousel view and differ only in
            // the cells they are given.
            case HubItemView.TYPE_PUBLICATIONS_SECTION:
            case HubItemView.TYPE_FEATURED_CONTENT_ROW:
                view = new PublicationsSectionView(context);
                break;
            case HubItemView.TYPE_PUBLICATIONS_GRID:
                // An inner class, so its cell size follows this adapter's width field.
                view = new GridSectionView(context);
                break;
            case HubItemView.TYPE_FEATURED_PUBLICATIONS:
                view = new PublicationsFeaturedView(context, null);
                break;
            case HubItemView.TYPE_FILTERS:
                view = new FilterButtonsView(context, null);
                break;
            case HubItemView.TYPE_CATEGORIES:
                view = new CategoriesView(context, null);
                break;
            case HubItemView.TYPE_BOOKS:
                view = new BooksRowView(context);
                break;
            case HubItemView.TYPE_BANNER_SECTION:
                view = new BannersView(context, null);
                break;
            case HubItemView.TYPE_AD_BANNER:
                // An empty frame; the ad view is added at bind time.
                view = new FrameLayout(context);
                break;
            case HubItemView.TYPE_PUBLICATION:
            case HubItemView.TYPE_FEATURED_CONTENT_DOCUMENT:
            case HubItemView.TYPE_FEATURED_CONTENT_PLACEHOLDER:
            case HubItemView.TYPE_FEATURED_CONTENT_NEWSPAPER:
            case HubItemView.TYPE_BOOK:
                // Every single-item cell type is built by the factory from the last setSections.
                view = cells.createThumbnailView(parent);
                break;
            case HubItemView.TYPE_LOADER:
                // Inflated against the parent without attaching, so the layout's own params are
                // kept and the check below skips it.
                view = MainThreadHandler.getLayoutInflater(parent).inflate(R.layout.pr_loading_cell, parent, false);
                break;
            case HubItemView.TYPE_SORTING:
                view = MainThreadHandler.getLayoutInflater(parent).inflate(R.layout.sorting_item, parent, false);
                break;
            case HubItemView.TYPE_AUTO_DOWNLOAD_HEADER:
                view = MainThreadHandler.getLayoutInflater(parent).inflate(R.layout.publication_details_autodownload, parent, false);
                break;
            case HubItemView.TYPE_SERVICE_SELECTION_HEADER:
                view = MainThreadHandler.getLayoutInflater(parent).inflate(R.layout.publication_details_service_selection, parent, false);
                break;
            default:
                // Any other type, for example one added to HubItemView without a case here, stops
                // with this message.
                throw new IllegalArgumentException("PublicationsSectionsAdapter invalid viewType " + viewType);
        }
        // Views built in code have no params yet; they get full width and their content's height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        // Every row uses the same holder class; what the row shows is fixed by its view and its
        // item.
        return new PublicationGridBaseAdapter.HubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HubItemView<?> item = getItem(position);
        View view = holder.itemView;
        if (item instanceof HubItemView.PublicationsHeader) {
            final HubItemView.PublicationsHeader header = (HubItemView.PublicationsHeader) item;
            PublicationsHeaderView headerView = (PublicationsHeaderView) view;
            // A missing title is shown as empty text, not as null.
            headerView.setHeader(header.getTitle() == null ? "" : header.getTitle(), header.getSeeAll(), header.isNew(), header.getStandout());
            // The click reads the filter from the item bound now, and listener at the time of the
            // click.
            headerView.setListener(() -> listener.onFilterSelected(header.getFilter()));
        } else if (item instanceof HubItemView.TextHeader) {
            PublicationsHeaderView headerView = (PublicationsHeaderView) view;
            headerView.setHeader(((HubItemView.TextHeader) item).getText().getText(), false, false, false);
            // Cleared because a recycled view may have been a clickable publications header
            // before.
            headerView.setListener(null);
        } else if (item instanceof HubItemView.FeaturedPublicationsHeader) {
            final HubItemView.FeaturedPublicationsHeader header = (HubItemView.FeaturedPublicationsHeader) item;
            FeaturedPublicationsHeaderView headerView = (FeaturedPublicationsHeaderView) view;
            TextView title = headerView.findViewById(R.id.title);
            if (title != null) {
                title.setText(header.getTitle());
            }
            TextView subtitle = headerView.findViewById(R.id.subtitle);
            if (subtitle != null) {
                subtitle.setText(header.getSubtitle());
                // A null subtitle removes its line, so the title is not followed by an empty gap.
                subtitle.setVisibility(header.getSubtitle() == null ? View.GONE : View.VISIBLE);
            }
            // The whole header opens the featured list when it has one to show.
            headerView.setOnClickListener(header.getSeeAll() ? v -> listener.onFilterSelected(header.getFilter()) : null);
        } else if (item instanceof HubItemView.PublicationsRow) {
            HubItemView.PublicationsRow row = (HubItemView.PublicationsRow) item;
            PublicationsSectionView sectionView = (PublicationsSectionView) view;
            // Tags the view with its key so onViewRecycled can store the scroll state; for mode
            // All and title "News" the key is "All:News", and the saved state for it is passed
            // back on bind.
            sectionView.setHaveIssues(row.getShowCounts());
            sectionView.setIdObject(stateKey(row.getFilter()));
            sectionView.showPublications((List) HubItemViewKt.toHubItemViewPublications(row.getItems()), baseUrl,
                    scrollStates.get(stateKey(row.getFilter())), row.getFilter().mode);
        } else if (item instanceof HubItemView.FeaturedContentRow) {
            HubItemView.FeaturedContentRow row = (HubItemView.FeaturedContentRow) item;
            PublicationsSectionView sectionView = (PublicationsSectionView) view;
            sectionView.setHaveIssues(row.getShowCounts());
            sectionView.setIdObject(stateKey(row.getFilter()));
            // The featured entries are converted on every bind, so a publication that reaches the
            // local catalog later shows up on the next bind.
            sectionView.showPublications(toContentCells(row.getItems()), baseUrl, scrollStates.get(stateKey(row.getFilter())), row.getFilter().mode);
        } else if (item instanceof HubItemView.Filters) {
            FilterButtonsView filtersView = (FilterButtonsView) view;
            filtersView.showFilters(((HubItemView.Filters) item).getFilters());
            // The second argument is not used; only the button's catalog filter matters.
            filtersView.setListener((filter, clicked) -> {
                // A filter button without a catalog filter has nothing to open.
                if (filter.filter != null) {
                    listener.onFilterSelected(new HubItem.NewspaperFilter(filter.filter));
                }
            });
        } else if (item instanceof HubItemView.Categories) {
            CategoriesView categoriesView = (CategoriesView) view;
            categoriesView.showCategories(((HubItemView.Categories) item).getCategories(), null);
            // Each pick makes a new listener object of the controller and passes the category and
            // filter to it.
            categoriesView.setListener((category, filter) -> controller.new FilterPanelListener().onPublicationSelected(category, filter));
        } else if (item instanceof HubItemView.Books) {
            final HubItemView.Books books = (HubItemView.Books) item;
            final BooksRowView rowView = (BooksRowView) view;
            // Same cell size as the factory's in setSections, read again from the view's
            // resources.
            Point thumbnailSize = new Point(view.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
                    view.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_height));
            // The callback returns Unit as the row's Kotlin function type needs; with no activity,
            // as when the controller is not attached, the tap opens nothing.
            rowView.bindItems(thumbnailSize, books.getBooks(), books.getStandout(), book -> {
                Activity activity = controller.getActivity();
                if (activity != null) {
                    rowView.getOpenBookHelper().openBookDetailsScreen(book, controller.getRouter(), activity, rowView, subscription);
                }
                return Unit.INSTANCE;
            }, scrollStates.get(stateKey(books.getFilter())));
            rowView.setBooksRowListener(new BooksLoadMoreListener(books, this));
        } else if (item instanceof HubItemView.BannerSection) {
            final BannersView bannersView = (BannersView) view;
            // A new banners adapter on every bind, built from this item's banners.
            HubBannersAdapter banners = new HubBannersAdapter(((HubItemView.BannerSection) item).getBanners());
            // The downloaded-books tap is passed to whatever listener the banners view has when
            // tapped, so the setListener below applies even though it runs later.
            banners.listener = () -> {
                BannersView.BannerClickListener clickListener = bannersView.getListener();
                if (clickListener != null) {
                    clickListener.onBannerClick();
                }
            };
            bannersView.setListener(new BannerFilterListener(this));
            bannersView.setAdapter(banners);
        } else if (item instanceof HubItemView.AdBanner) {
            FrameLayout container = (FrameLayout) view;
            // The frame may be recycled, so earlier ad views are removed before the new one is
            // added, keeping exactly one.
            container.removeAllViews();
            AdProvider provider = new StubAdProvider();
            container.addView(AdProvider.AdViewDefaults.createViewWithDefaults(provider, view.getContext(),
                    ((HubItemView.AdBanner) item).getAd(), null, null, null, null, 60, null));
        } else if (item instanceof HubItemView.Publication || item instanceof HubItemView.FeaturedContentNewspaper) {
            // Both item classes must hold a HubItem.Newspaper as their first item; anything else
            // fails this cast.
            CatalogItem newspaper = ((HubItem.Newspaper) item.firstItem()).getNewspaper();
            ((ThumbnailView) view).bind(cells.createPublicationCell(newspaper));
        } else if (item instanceof HubItemView.FeaturedContentDocument) {
            ThumbnailView thumbnail = (ThumbnailView) view;
            // The featured document is shown with its title and date.
            Document document = ((HubItemView.FeaturedContentDocument) item).firstItem().getDocument().getData();
            thumbnail.setShowTitle(true);
            thumbnail.setShowDate(true);
            // The cell size is the factory's, and the row's position is passed along with the
            // document.
            thumbnail.bind(new DocumentThumbnailController(subscription, baseUrl, cells.pageSize.x, cells.pageSize.y, document, position));
        } else if (item instanceof HubItemView.FeaturedContentPlaceholder) {
            ((ThumbnailView) view).bind(new NewspaperThumbnailController(subscription, baseUrl, cells.pageSize.x, cells.pageSize.y, null, 16));
        } else if (item instanceof HubItemView.Book) {
            ((ThumbnailView) view).bind(new BookCell(cells, ((HubItemView.Book) item).getBook().getBook(), subscription, cells.pageSize.x, cells.pageSize.y));
        }
        // Loader, sorting, auto-download and service-selection rows show their layout as inflated.
    }

    /** Carousels and book rows keep their scroll position when they scroll out and back in. */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The super call comes first; the saves below read the recycled view's scroll state before
        // it is bound again.
        super.onViewRecycled(holder);
        View view = holder.itemView;
        if (view instanceof PublicationsSectionView) {
            PublicationsSectionView sectionView = (PublicationsSectionView) view;
            // Only views bound as carousels have a key; a section view never bound keeps nothing.
            if (sectionView.getIdObject() != null) {
                scrollStates.put((String) sectionView.getIdObject(), sectionView.getRecyclerState());
            }
        } else if (view instanceof BooksRowView) {
            // Book rows carry no key, so it is rebuilt from the item still at the holder's
            // position; after a removal the position can be NO_POSITION or past the end, and then
            // no state is saved.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && position < catalogSections.size() && getItem(position) instanceof HubItemView.Books) {
                scrollStates.put(stateKey(((HubItemView.Books) getItem(position)).getFilter()), ((BooksRowView) view).getRecyclerState());
            }
        } else if (view instanceof ThumbnailView) {
            ((ThumbnailView) view).unbind();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // clear disposes every running subscription but leaves the container usable, so rows bound
        // again after reattaching can add new ones.
        subscription.clear();
    }

    /**
     * Rows of the same mode and title share a key and therefore a saved scroll state.
     */
    public static String stateKey(NewspaperFilter filter) {
        return filter.mode + ":" + filter.title;
    }

    /**
     * The featured strip's entries as cells: a publication is looked up in the local catalog, a
     * document is shown as it came, and the entry of a loading list is the placeholder.
     */
    public static List<HubItemView<?>> toContentCells(List<HubItem.FeaturedContent> items) {
        // One cell per entry at most; publications missing from the catalog are dropped, so the
        // result can be shorter than the input.
        List<HubItemView<?>> cells = new ArrayList<>(items.size());
        for (HubItem.FeaturedContent item : items) {
            FeaturedContent content = item.getContent();
            if (content instanceof FeaturedContent.FeaturedContentPublication) {
                FeaturedContent.FeaturedContentPublication.Publication data = ((FeaturedContent.FeaturedContentPublication) content).getData();
                // A publication entry without data gives null here and is skipped like one the
                // catalog lacks.
                CatalogItem newspaper = data == null ? null : AppComponent2.current().getCatalogQueryBuilder().findItemByCid(data.getCid());
                // Publications missing from the local catalog are left out.
                if (newspaper != null) {
                    cells.add(new HubItemView.FeaturedContentNewspaper(new HubItem.Newspaper(newspaper, false, false, false, false)));
                }
            } else if (content instanceof FeaturedContent.FeaturedContentDocument) {
                Document document = ((FeaturedContent.FeaturedContentDocument) content).getData();
                // Documents need no lookup: the entry's data is converted and shown directly.
                cells.add(new HubItemView.FeaturedContentDocument(new HubItem.FeaturedDocumentItem(HubItemViewKt.toFeaturedDocument(document))));
            } else {
                // Any other content kind becomes the placeholder cell.
                cells.add(new HubItemView.FeaturedContentPlaceholder());
            }
        }
        return cells;
    }

    /** A grid section whose columns fill the list's width. */
    public final class GridSectionView extends PublicationsSectionView {
        public GridSectionView(Context context) {
            super(context);
        }

        @Override
        public boolean isCarousel() {
            return false;
        }

        @Override
        public int getGridSpanCount() {
            // The column count comes from resources, so it can differ between screen
            // configurations.
            return getContext().getResources().getInteger(R.integer.publications_column_count);
        }

        @Override
        public Point calculatePageSize(int cellWidth, int cellHeight) {
            int columns = getGridSpanCount();
            int spacing = getCellSpacing();
            // Adding one spacing makes the space split evenly: n columns with n minus 1 gaps take
            // the same room as n columns each followed by a gap; for width 1080, edge padding 16
            // and spacing 8 this gives 1056.
            int available = width - getGridEdgePadding() * 2 + spacing;
            // The calculator gets the spacing, the column count and the available width, and
            // returns the width of one column.
            int columnWidth = GridColumnCalculator.calculate(spacing, columns, available, columns);
            // Cells keep the portrait ratio of the section's cells.
            return new Point(columnWidth, cellWidth == 0 ? columnWidth : columnWidth * cellHeight / cellWidth);
        }
    }

    /** Filters open the hub's filtered list; more books are loaded into the view model's row. */
    public final class HubListener implements Listener {
        @Override
        public void onFilterSelected(HubItem.NewspaperFilter filter) {
            // A null filter stops here with an exception instead of reaching the controller.
            Intrinsics.checkNotNullParameter(filter, "filter");
            controller.openFilter(filter.getFilter());
        }

        @Override
        public void loadMore(String continuationToken) {
            // Before the hub has its publications view model there is no repository to page, so
            // the request is dropped.
            if (controller.publicationsViewModel == null) {
                return;
            }
            app.books.BookRepository books = controller.publicationsViewModel.booksRepository;
            // The hub's book row loads its next page of 20 while the repository has more; the hub
            // is rebuilt once it arrives.
            if (books.hasMorePages()) {
                books.observeBooks(20, new RebuildHubOnBooks(controller.publicationsViewModel));
            }
        }
    }
}
