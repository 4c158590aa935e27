package com.evsanor.dravino.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.core.net.APISortingKeys
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView
import com.evsanor.dravino.android.reading.pelridor.ViewMode

import adapters.BooksAdapter
import app.hub.adapters.FilterItemBase
import adapters.InterestsAdapter
import app.publications.binding.BitmapLoaderHolder
import categories.Category
import app.common.Resource
import di.AppComponent
import ep.odyssey.Odyssey
import kotlin.jvm.internal.Ref
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import app.ui3.AppUtils
import app.feed.viewholder.ArticleViewHolder

class SearchResultsArticlesAdapter {

    inner class NewspapersObserver(private val sectionView: NestedCarouselView) :
        ArticleViewHolder<SearchResultsArticlesView.PublicationsSection>(sectionView), Observer<Any?> {
        override fun onChanged(value: Any?) {
            // Only Success results change the list; other resource states leave the shown items as
            // they are.
            if (value is Resource.Success<*>) {
                // Null data or a null newspapers list yields an empty carousel. Each newspaper is
                // wrapped with the flag set to true.
                val publications = (value.data as PublicationsSearchResult?)
                    ?.newspapers?.data
                    ?.map { HubItemView.Publication(HubItem.Newspaper(it, true)) }.orEmpty()
                val existingAdapter: RecyclerView.Adapter<*>? = sectionView.itemsRecycler.adapter
                // Falls back to an empty query when the view model is gone. The current adapter is
                // kept only if its filterQuery equals this query.
                val query = viewModelRef.get()?.searchText.orEmpty()
                // Reuse the existing adapter while the base URL stays the same
                if (existingAdapter is FilterItemBase<*, *, *> && existingAdapter.filterQuery == query) {
                    @Suppress("UNCHECKED_CAST")
                    (existingAdapter as FilterItemBase<HubItemView, *, *>).submitList(publications)
                } else {
                    // Builds a fresh adapter and restores the saved "publicationsCarousel" state,
                    // with no source restriction.
                    sectionView.showPublications(
                        publications, query,
                        viewModelRef.get()?.savedStates?.get("publicationsCarousel"),
                        NewspaperFilter.Source.All
                    )
                }
            }
        }

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.PublicationsSection,
            listener: ArticleListener,
            recycledViewPool: Odyssey?,
            articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: ViewMode
        ) {
            // Observes only while both the view model and the lifecycle owner are still available.
            // unbind removes this observer, so a recycled holder stops getting updates.
            viewModelRef.get()?.let { viewModel ->
                lifecycleOwnerRef.get()?.let { lifecycleOwner -> viewModel.publicationsSearchLive.observe(lifecycleOwner, this) }
            }
        }

        override fun unbind() {
            viewModelRef.get()?.publicationsSearchLive?.removeObserver(this)
        }
    }

    inner class BooksObserver(private val recycler: RecyclerView, private val booksAdapter: BooksAdapter, sectionView: View) :
        ArticleViewHolder<SearchResultsArticlesView.BooksSection>(sectionView), Observer<Any?> {
        override fun onChanged(value: Any?) {
            if (value is Resource.Success<*>) {
                // Success data must be a non-null Iterable<Book> here; the cast fails otherwise.
                @Suppress("UNCHECKED_CAST")
                booksAdapter.submitList((value.data as Iterable<Book>).map { HubItem.SingleBook(it) })
            }
        }

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.BooksSection,
            listener: ArticleListener,
            recycledViewPool: Odyssey?,
            articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: ViewMode
        ) {
            val viewModel = viewModelRef.get()
            val lifecycleOwner = lifecycleOwnerRef.get()
            if (viewModel != null && lifecycleOwner != null) {
                viewModel.articlesSearchResults.observe(lifecycleOwner, this)
            }
            // Scroll state is restored even when observing was skipped. The key appends
            // sectionKey, so each section keeps its own position.
            recycler.layoutManager?.onRestoreInstanceState(viewModel?.savedStates?.get("booksCarousel" + sectionKey))
        }

        override fun unbind() {
            viewModelRef.get()?.articlesSearchResults?.removeObserver(this)
            disposables.d()
        }
    }

    inner class InterestsObserver(
        private val recycler: RecyclerView, private val interestsAdapter: InterestsAdapter, sectionView: View
    ) : ArticleViewHolder<SearchResultsArticlesView.InterestsSection>(sectionView), Observer<Any?> {
        override fun onChanged(value: Any?) {
            if (value is Resource.Success<*>) {
                @Suppress("UNCHECKED_CAST")
                interestsAdapter.update((value.data as List<HubItemView>?).orEmpty(), false, false) {}
            }
        }

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.InterestsSection,
            listener: ArticleListener,
            recycledViewPool: Odyssey?,
            articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: ViewMode
        ) {
            val viewModel = viewModelRef.get()
            val lifecycleOwner = lifecycleOwnerRef.get()
            if (viewModel != null && lifecycleOwner != null) {
                viewModel.publicationItemsState.observe(lifecycleOwner, this)
            }
            recycler.layoutManager?.onRestoreInstanceState(viewModel?.savedStates?.get("interestsCarousel" + sectionKey))
        }

        override fun unbind() {
            viewModelRef.get()?.publicationItemsState?.removeObserver(this)
        }
    }

    inner class SortingViewHolder(private val sectionView: View) : ArticleViewHolder<SearchResultsArticlesView.SortingSection>(sectionView) {

        override fun bind(
            service: Service, model: SearchResultsArticlesView.SortingSection, listener: ArticleListener,
            recycledViewPool: Odyssey?, articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: ViewMode
        ) {
            viewModelRef.get()?.let { viewModel ->
                val filter = viewModel.searchRepository.sortOrder
                val entries = listOf(
                    SectionEntry(APISortingKeys.Relevance, sectionView.context.getString(R.string.most_relevant)),
                    SectionEntry(APISortingKeys.Date, sectionView.context.getString(R.string.most_recently_published))
                )
                // One IntRef is shared by the adapter and the selection listener, so both read and
                // write the same selected index.
                val state = Ref.IntRef()
                state.element = entries.indexOfFirst { it.id == filter }
                // A sort order that matches no entry falls back to index 0 (Relevance).
                if (state.element < 0) {
                    state.element = 0
                }
                val adapter = SectionEntryAdapter(state, entries, itemView.context, R.layout.sorting_spinner_item)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                itemView.findViewById<Spinner>(R.id.publications_sorting_spinner).apply {
                    this.adapter = adapter
                    setSelection(state.element, false)
                    onItemSelectedListener = EntrySelectionListener(
                        adapter,
                        state,
                        this@SearchResultsArticlesAdapter
                    )
                }
            }
        }

        override fun unbind() {}
    }


    inner class CarouselImageLoader(private val group: ViewGroup) : BitmapLoaderHolder.Callback {

        override fun loadBitmap(url: String?, width: Int, onLoaded: (Bitmap) -> Unit) {
            // The target fixes the width to the requested value and leaves the height at
            // Target.SIZE_ORIGINAL.
            Glide.with(group.context).asBitmap().load(url).into(BitmapTarget(onLoaded, width))
        }

        override fun onItemSelected(category: Category) {
            viewModelRef.get()?.openHomeFeedSection(category)
            // The analytics flag is set even if the view model is already gone.
            AppComponent.current().analyticsTracker.setCategorySelected(true)
        }
    }

    private class BitmapTarget(private val onLoaded: (Bitmap) -> Unit, width: Int) :
        CustomTarget<Bitmap>(width, Target.SIZE_ORIGINAL) {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            onLoaded(resource)
        }

        /**
         * The bitmap has already been handed to onLoaded, and this target keeps no reference of
         * its own to release.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    inner class LoadMoreScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val lastItemPosition = with(AppUtils) { recyclerView.countItemsAfterLastVisible() }
            // A negative position means there is no last item to measure, so nothing is loaded.
            if (lastItemPosition < 0) return
            // Fires on every scroll event while the last position is under 20. For example,
            // position 12 requests more items and position 20 does not.
            if (lastItemPosition < 20) {
                viewModelRef.get()?.loadPublicationItems()
            }
        }
    }

    inner class BookClickListener : BooksAdapter.Listener {
        override fun onBookClicked(book: Book) {
            viewModelRef.get()?.let {
                it.selectedBook.postValue(book)
                // The selection is recorded only when a view model is present to receive the book.
                AppComponent.current().analyticsTracker.setBookSelected(true)
            }
        }

        /**
         * Span and position changes are not used by this listener.
         */
        override fun onPositionChanged(spanCount: Int, position: Int) {}
    }

}
