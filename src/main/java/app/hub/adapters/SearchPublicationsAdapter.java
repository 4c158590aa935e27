/*
 * List adapter for paged publication search results, followed by a loading footer that can be
 * switched on and off. The item count adds one footer slot when the list is not empty. That slot
 * has no item and maps to loading type 16. Binding handles the sorting header and publication
 * thumbnails. Afterwards, a bind near the end of the list can start fetching the next page. That
 * fetch marks the search view model's result LiveData as loading, requests more results from the
 * current count onward, and stores the request in pendingJob.
 */
package app.hub.adapters;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks4.ResultMapper;
import publications.remote.PublicationRepository;
import publications.remote.PublicationRepository.SortingOrder;
import app.common.Resource;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog2.SearchResultConsumer;
import app.callbacks2.CallbackDispatcher;
import app.search.SearchViewModel;
import viewutils.MainThreadHandler;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SearchPublicationsAdapter extends ListAdapter {
	public final Point pageSize;
	public final boolean matchParentHeight;
	public final io.reactivex.disposables.CompositeDisposable subscription;
	public final LifecycleOwner lifecycleOwner;
	public final SearchViewModel viewModel;
	public final int preloadCount;
	/**
	 * The footer is visible by default. It is counted only while the list is not empty.
	 */
	public boolean footerVisible = true;

	public SearchPublicationsAdapter(Point pageSize, boolean matchParentHeight, io.reactivex.disposables.CompositeDisposable subscription, LifecycleOwner lifecycleOwner, SearchViewModel viewModel, int preloadCount, int mask) {
		super(diffCallback);
		// bit 0x20 of the mask makes the preload count default to the view model's page size
		preloadCount = (mask & 32) != 0 ? viewModel.searchPageSize : preloadCount;
		this.pageSize = pageSize;
		this.matchParentHeight = matchParentHeight;
		this.subscription = subscription;
		this.lifecycleOwner = lifecycleOwner;
		this.viewModel = viewModel;
		// Example: with mask 33 and searchPageSize 20, bit 0x20 is set, so the stored count is 20
		// whatever preloadCount was passed.
		this.preloadCount = preloadCount;
	}

	public final HubItemView<?> getItemAt(final int position) {
		// For the footer position, which equals the list size, this returns null instead of
		// throwing.
		return position < super.getItemCount() ? (HubItemView) getItem(position) : null;
	}

	public final void setFooterVisible(final boolean value) {
		final boolean before = footerVisible;
		footerVisible = value;
		// The footer always sits at index super.getItemCount(); with 10 items that is index 10. No
		// notification is sent when the list is empty, because the count is 0 with or without the
		// footer.
		if (before != value && super.getItemCount() > 0) {
			if (before) {
				notifyItemRemoved(super.getItemCount());
			} else {
				notifyItemInserted(super.getItemCount());
			}
		}
	}

	@Override
	public int getItemCount() {
		final int superCount = super.getItemCount();
		// Example: 10 items with the footer visible give 11, and with it hidden give 10. An empty
		// list always gives 0.
		return superCount > 0 ? (superCount + (footerVisible ? 1 : 0)) : 0;
	}

	@Override
	public int getItemViewType(final int position) {
		final HubItemView<?> itemView = getItemAt(position);
		// positions past the list show the loading cell
		return itemView != null ? itemView.getType() : 16;
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
		final SearchHolder holder = (SearchHolder) viewHolder;

		final HubItemView<?> item = getItemAt(position);
		if (item instanceof HubItemView.Sorting) {
			final SearchViewModel viewModel = this.viewModel;
			final View view = holder.itemView;
			// The current sort order is read from the search repository's view model, not from
			// this adapter.
			final SortingOrder order = viewModel.searchRepository.viewModel.sortType;
			final WeakReference<SearchViewModel> viewModelRef = new WeakReference<>(viewModel);
			final Ref.IntRef firstVisible = new Ref.IntRef();
			final Iterator<SearchHolder.SortingItem> iterator = holder.sortingItems.iterator();
			int selected = 0;
			// This finds the index of the sorting item whose order matches the current one. For
			// items A, B, C with current order B, selected ends at 1. If nothing matches it
			// becomes -1, and the next step clamps that to 0.
			while (true) {
				if (!iterator.hasNext()) {
					selected = -1;
					break;
				}

				if (iterator.next().sortOrder == order)
					break;

				++selected;
			}
			firstVisible.element = selected;
			if (selected < 0)
				firstVisible.element = 0;

			// The same IntRef is given to both the spinner adapter and the listener, so they share
			// one mutable selected index.
			final SortingSpinnerAdapter adapter = new SortingSpinnerAdapter(firstVisible, holder.itemView.getContext(), R.layout.sorting_spinner_item, holder.sortingItems);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final Spinner spinner = view.findViewById(R.id.publications_sorting_spinner);
			spinner.setAdapter(adapter);
			// Passing false means the initial selection is applied without animation.
			spinner.setSelection(firstVisible.element, false);
			// The listener holds the view model only through a WeakReference.
			spinner.setOnItemSelectedListener(new SortingSelectionListener(adapter, firstVisible, viewModelRef));
		} else if (item instanceof HubItemView.Publication) {
			final ThumbnailView view = (ThumbnailView) holder.itemView;
			final CatalogItem newspaper = ((HubItemView.Publication) item).firstItem().getNewspaper();

			final String searchQuery = viewModel.searchQuery;

			// A new cell is built on each bind with the query as it is at bind time.
			view.bind(new SearchPublicationCell(newspaper, subscription, searchQuery, pageSize.x, pageSize.y));
		}

		// request the next page once the bound position nears the end of the list
		if (position > getItemCount() - preloadCount / 2 && footerVisible) {
			// This check runs after any item type is bound, including the footer. Example: 20
			// items plus the footer gives 21, and preloadCount 10 gives 10 / 2 = 5, so positions
			// 17 to 20 trigger it. Hiding the footer stops loading altogether.
			final PublicationsSearchViewModel searchModel = viewModel.searchRepository.viewModel;
			final Resource<PublicationsSearchResult> resultResource = searchModel.resultLiveData.getValue();
			// The loading state stored below is a LoadResultEmpty. While it is the current value,
			// later binds skip this block, so only one page request starts at a time.
			if (!(resultResource instanceof Resource.LoadResultEmpty)) {
				final List<CatalogItem> newspapers;
				{
					final Resource<PublicationsSearchResult> res7 = searchModel.resultLiveData.getValue();
					PublicationsSearchResult result;
					Resource<List<CatalogItem>> newspapersResource;
					// Each step of this chain may be null, and newspapers becomes null if any step
					// is.
					if (res7 != null && (result = res7.getData()) != null && (newspapersResource = result.getNewspapers()) != null) {
						newspapers = newspapersResource.getData();
					} else {
						newspapers = null;
					}
				}
				final Resource resultResource2 = searchModel.resultLiveData.getValue();
				final boolean canLoadMore = resultResource2 != null && resultResource2.canLoadMore;
				// A fetch needs the resource to allow more loading and at least one item already
				// loaded, because the count of loaded items becomes the offset.
				if (canLoadMore && newspapers != null && !newspapers.isEmpty()) {
					// The loading state is stored before the request starts, so the guard above
					// holds even for binds that happen in the meantime.
					final Resource.LoadResultEmpty cachedState = Resource.loading((Resource) searchModel.resultLiveData.getValue(), null, true, 1, null);
					searchModel.resultLiveData.setValue(cachedState);
					final PublicationRepository searchApi = searchModel.searchApi;
					// This uses only the first service in the filter and throws
					// IndexOutOfBoundsException if the filter has no services.
					final Service service = searchModel.filter.services.get(0);
					final SortingOrder sortType = searchModel.sortType;
					// Example: with 20 items already loaded, the request skips 20 and asks for
					// what comes after them.
					final int skip = newspapers.size();
					String firstParameter = searchModel.filter.parentQuery;
					// The request is retried up to 3 times. ResultMapper merges results with the
					// current list, and callbacks run on the main thread: success goes to
					// CallbackDispatcher and failure to SearchResultConsumer. The disposable is
					// kept in pendingJob rather than in this adapter's subscription.
					searchModel.pendingJob = searchApi.searchPublications(service, firstParameter == null ? "" : firstParameter, skip, sortType)
							.retry(3L)
							.map(new ResultMapper(newspapers, searchModel))
							.observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(searchModel, cachedState, newspapers), new SearchResultConsumer(searchModel, cachedState, 0));
				}
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		final SearchHolder holder;
		// Only thumbnails (4), the sorting header (25) and the loading footer (16) are supported.
		// Any other type throws.
		switch (viewType) {
			// publication thumbnail
			case 4: {
				final ThumbnailView view = new ThumbnailView(parent.getContext(), null);
				// Width always wraps its content. Height fills the parent only when
				// matchParentHeight is true.
				view.setLayoutParams(new RecyclerView.LayoutParams(
						RecyclerView.LayoutParams.WRAP_CONTENT,
						matchParentHeight ? RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT));
				holder = new SearchHolder(view);
				final ThumbnailView itemView = (ThumbnailView) holder.itemView;
				break;
			}
			// sorting header
			case 25: {
				final View view = MainThreadHandler.getLayoutInflater(parent)
						.inflate(R.layout.sorting_item, parent, false);
				holder = new SearchHolder(view);
				break;
			}
			// loading cell
			case 16: {
				final View view = MainThreadHandler.getLayoutInflater(parent)
						.inflate(R.layout.pr_loading_cell, parent, false);
				holder = new SearchHolder(view);
				break;
			}
			default:
				throw new IllegalArgumentException("SearchResultsPublicationsAdapter.createView invalid viewType " + viewType);
		}

		return holder;
	}

	@Override
	public void onViewRecycled(@NonNull final RecyclerView.ViewHolder viewHolder) {
		final SearchHolder holder = (SearchHolder) viewHolder;
		super.onViewRecycled(holder);
		// The sorting header is skipped. Any other holder whose view is a ThumbnailView is unbound
		// so that its cell is released.
		if (holder.getItemViewType() != 25) {
			final View view = holder.itemView;
			if (view instanceof ThumbnailView) {
				((ThumbnailView) view).unbind();
			}
		}
	}

	public static final DiffUtil.ItemCallback<HubItemView<?>> diffCallback = new DiffUtil.ItemCallback<HubItemView<?>>() {
		@Override
		public boolean areContentsTheSame(final HubItemView<?> oldItem, final HubItemView<?> newItem) {
			// DiffUtil calls this only for pairs that areItemsTheSame has already matched by ids.
			return Intrinsics.areEqual(oldItem, newItem);
		}

		@Override
		public boolean areItemsTheSame(final HubItemView<?> oldItem, final HubItemView<?> newItem) {
			return oldItem.equalsByIds(newItem);
		}
	};

}
