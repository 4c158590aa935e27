/*
 * Supplies the search screen's pager with one page per shown section, as a RecyclerView adapter
 * whose positions are the sections list. The constructor fixes that list from the flags.
 * getItemViewType turns a position into its section's ordinal, and onCreateViewHolder turns that
 * ordinal back into a section to build the page view. onBindViewHolder binds each page to the view
 * model according to the page's class, and holds back the publications and books grids until they
 * are laid out. On attach the adapter observes four view-model streams for as long as
 * lifecycleOwner lives, while sectionItems keeps the latest list stored per section.
 */
package com.evsanor.dravino.android.publications.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView;
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView;
import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView;
import com.evsanor.dravino.android.publications.view.SearchResultsPublicationsView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.articles.BaseController;
import app.articles.ControllerLifecycleBridge;
import app.books.BookRepository;
import app.callbacks.BookLicenseController;
import app.hub.adapters.SearchResultsObserver;
import app.hub.adapters.SectionSelectListener;
import app.navigation.NavigationHost;
import app.publications.binding.SearchBooksBinder;
import app.publications.binding.SearchResultsSetup;
import app.search.SearchViewModel;
import ui.BaseActivity;
import kotlin.jvm.functions.Function1;

/**
 * The pages of the search screen's pager, one per shown section, in tab order: all results,
 * publications, stories, interests and books. Each page binds itself to the search view model;
 * the first page of results of each section is kept here as it arrives (updateSection).
 */
public final class PublicationsAdapter extends RecyclerView.Adapter<PublicationsAdapter.PageHolder> {

    /**
     * The ordinals are the pager's view types, and onCreateViewHolder maps a type back through
     * values(), so reordering or inserting constants changes which page a type builds; the
     * declared order also matches the order the constructor adds shown sections.
     */
    public enum PublicationsSection {
        All,
        Publications,
        Articles,
        Interests,
        Books
    }

    /**
     * Handed to the page views as is, but cast to Context when pages are built, and to
     * BaseActivity for the interests page.
     */
    public final NavigationHost context;
    public final Router router;
    public final ControllerLifecycleBridge<BaseController> lifecycleOwner;
    public final SearchViewModel viewModel;
    public final SectionSelectListener sectionSelectListener;
    public final BookLicenseController openBookHelper;
    public final BookRepository booksRepository;
    /**
     * Page positions: each shown section appears once, always in enum order whatever flags are
     * set.
     */
    public final List<PublicationsSection> sections = new ArrayList<>();
    /**
     * An EnumMap keeps keys in section order and accepts null lists; a later put for the same
     * section replaces the earlier list.
     */
    public final Map<PublicationsSection, List<?>> sectionItems = new EnumMap<>(PublicationsSection.class);

    /**
     * The five flags pick the shown sections. The last two arguments are the default-argument form
     * the search screen calls: bit 12 of defaults leaves the thirteenth argument at its default
     * (false), which no page reads.
     */
    public PublicationsAdapter(NavigationHost context, Router router, ControllerLifecycleBridge<BaseController> lifecycleOwner,
            SearchViewModel viewModel, SectionSelectListener sectionSelectListener, boolean showAll, boolean showPublications,
            boolean showArticles, boolean showInterests, boolean showBooks, BookLicenseController openBookHelper,
            BookRepository booksRepository, boolean unused, int defaults) {
        this.context = context;
        this.router = router;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.sectionSelectListener = sectionSelectListener;
        this.openBookHelper = openBookHelper;
        this.booksRepository = booksRepository;
        // Example: with only showPublications and showBooks true, sections is [Publications,
        // Books], so position 0 has view type 1 and position 1 has view type 4.
        if (showAll) {
            sections.add(PublicationsSection.All);
        }
        if (showPublications) {
            sections.add(PublicationsSection.Publications);
        }
        if (showArticles) {
            sections.add(PublicationsSection.Articles);
        }
        if (showInterests) {
            sections.add(PublicationsSection.Interests);
        }
        if (showBooks) {
            sections.add(PublicationsSection.Books);
        }
    }

    /** Keeps the section's first page of results, as the view model's search delivers it. */
    public final void updateSection(List<?> items, PublicationsSection section) {
        // Only stores the list; no page is notified or rebound by this call.
        sectionItems.put(section, items);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Runs when a RecyclerView takes this adapter; the four observers are tied to
        // lifecycleOwner, so LiveData stops delivering to them once that owner is destroyed, and
        // each is built with this adapter and a distinct index.
        super.onAttachedToRecyclerView(recyclerView);
        viewModel.articlesSearchLive.observe(lifecycleOwner, new SearchResultsObserver(this, 0));
        viewModel.publicationsSearchLive.observe(lifecycleOwner, new SearchResultsObserver(this, 1));
        viewModel.publicationItemsState.observe(lifecycleOwner, new SearchResultsObserver(this, 2));
        viewModel.articlesSearchResults.observe(lifecycleOwner, new SearchResultsObserver(this, 3));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Keying on the section rather than the position means pages of different sections never
        // share recycled holders; Books gives 4 at any position.
        return sections.get(position).ordinal();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Throws ClassCastException here if the host is not a Context.
        Context activity = (Context) context;
        View page;
        // Inverts getItemViewType; a type outside 0 to 4 would throw
        // ArrayIndexOutOfBoundsException.
        switch (PublicationsSection.values()[viewType]) {
            case All:
            // All and Articles share one view class; the flag set from the view type tells it
            // whether it is the all-results page.
            case Articles: {
                SearchResultsArticlesView articles = new SearchResultsArticlesView(context);
                articles.setShowingAllResults(viewType == PublicationsSection.All.ordinal());
                articles.setCurrentRouter(router);
                page = articles;
                break;
            }
            case Publications:
                page = new SearchResultsPublicationsView(activity);
                break;
            case Interests:
                page = new SearchResultsInterestsView((BaseActivity) activity);
                break;
            // Only Books reaches here, as the other four constants are handled above.
            default:
                page = new SearchResultsBooksView(activity, openBookHelper, booksRepository);
                break;
        }
        // ViewPager2 requires pages that fill the pager.
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Binding picks by the page's class, not by position, so the All and Articles pages are
        // bound the same way, both with sectionSelectListener.
        View page = holder.itemView;
        if (page instanceof SearchResultsArticlesView) {
            ((SearchResultsArticlesView) page).bindViewModel(lifecycleOwner, viewModel, sectionSelectListener);
        } else if (page instanceof SearchResultsPublicationsView) {
            whenLaidOut(page, new SearchResultsSetup((SearchResultsPublicationsView) page, lifecycleOwner, viewModel));
        } else if (page instanceof SearchResultsInterestsView) {
            SearchResultsInterestsView.Companion.bindViewModel((SearchResultsInterestsView) page, lifecycleOwner, viewModel);
        } else if (page instanceof SearchResultsBooksView) {
            whenLaidOut(page, new SearchBooksBinder((SearchResultsBooksView) page, lifecycleOwner, viewModel));
        }
    }

    /** The grid pages size their cells from the measured width, so they bind once laid out. */
    private static void whenLaidOut(final View page, final Function1 binder) {
        // Binds at once only when the page has been laid out and no new layout is pending;
        // otherwise its width may be stale or zero, so binding waits for the next layout pass.
        if (ViewCompat.isLaidOut(page) && !page.isLayoutRequested()) {
            binder.invoke(page);
            return;
        }
        page.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed before invoking so the binder runs once per wait, not on every later
                // layout change.
                v.removeOnLayoutChangeListener(this);
                binder.invoke(v);
            }
        });
    }

    /**
     * The page view itself is the item view, so it keeps its bindings while the holder lives.
     */
    public static final class PageHolder extends RecyclerView.ViewHolder {
        public PageHolder(View page) {
            super(page);
        }
    }
}
