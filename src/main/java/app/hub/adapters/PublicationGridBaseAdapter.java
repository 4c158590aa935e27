/*
 * Base list adapter for grids of hub items. Each HubItemView's type chooses the view: a
 * ThumbnailView for types 4, 21, 22, 23 and 26, or an inflated loading cell for 16. Binding then
 * switches on the item's class to attach a cell or controller to the thumbnail. Newspapers go
 * through the overridable createPublicationCell, featured documents and placeholders get thumbnail
 * controllers, and books get a BookCell. RecyclerView's callbacks are forwarded to HubViewHolder
 * overloads that subclasses override. The base URL, page size, disposable container and flags held
 * here are shared by every cell the adapter builds.
 */
package app.hub.adapters;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.books.BookRepository;
import app.catalog.cell.RoundedCornerCell;
import services.ServiceConfig;
import app.callbacks.BookLicenseController;
import app.reading.view.SafeListAdapter;
import app.library.ui.DocumentThumbnailController;
import app.library.ui.NewspaperThumbnailController;
import tracking.ScreenTracker;
import viewutils.MainThreadHandler;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.model.Document;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

import kotlin.jvm.internal.Intrinsics;

public abstract class PublicationGridBaseAdapter extends SafeListAdapter {
	public final String baseUrl;
	public final Point pageSize;
	public final boolean matchParentHeight;
	public final io.reactivex.disposables.CompositeDisposable subscription;
	public final NewspaperFilter.Mode filterMode;
	/**
	 * These are not set by the constructor, so they start false. They are read each time
	 * createPublicationCell runs.
	 */
	public boolean showDate, showDownload;
	/**
	 * Either field may be null. BookCell copies both from here when it is constructed.
	 */
	public final BookLicenseController dataSource;
	public final BookRepository clickHandler;

	public PublicationGridBaseAdapter(String baseUrl,
							   Point pageSize,
							   boolean matchParentHeight,
							   io.reactivex.disposables.CompositeDisposable subscription,
							   NewspaperFilter.Mode mode,
							   BookLicenseController dataSource,
							   BookRepository clickHandler) {
		// The diff callback is static, so it can be passed to super before any instance field
		// exists.
		super(diffCallback);
		this.baseUrl = baseUrl;
		this.pageSize = pageSize;
		this.matchParentHeight = matchParentHeight;
		this.subscription = subscription;
		this.filterMode = mode;
		this.dataSource = dataSource;
		this.clickHandler = clickHandler;
	}

	@NonNull
	public RoundedCornerCell createPublicationCell(@NonNull CatalogItem newspaper) {
		// Page width and height come from pageSize.x and pageSize.y. A new cell is built on every
		// bind.
		return new RoundedCornerCell(newspaper, subscription, baseUrl, pageSize.x, pageSize.y, showDate, false, showDownload, filterMode);
	}

	@NonNull
	public ThumbnailView createThumbnailView(@NonNull ViewGroup parent) {
		ThumbnailView view = new ThumbnailView(parent.getContext(), null);
		// Width always wraps its content. Height fills the parent only when matchParentHeight is
		// true.
		view.setLayoutParams(new RecyclerView.LayoutParams(
			RecyclerView.LayoutParams.WRAP_CONTENT,
			matchParentHeight ? RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@NonNull
	public View createView(@NonNull ViewGroup parent, int viewType) {
		View view;
		switch (viewType) {
			// item types shown as thumbnails
			case 4:
			case 21:
			case 22:
			case 23:
			case 26:
				view = createThumbnailView(parent);
				break;
			// loading cell
			case 16:
				view = MainThreadHandler.getLayoutInflater(parent).inflate(R.layout.pr_loading_cell, parent, false);
				break;
			default:
				// Subclasses must handle their own view types before delegating here, or creating
				// the holder throws.
				throw new IllegalArgumentException("PublicationAdapter.createView invalid viewType " + viewType);
		}
		return view;
	}

	@Override
	public int getItemViewType(final int position) {
		// The type comes from the item itself, so every item in the list needs a type that
		// createView handles.
		return ((HubItemView) getItem(position)).getType();
	}

	public void onBindViewHolder(@NonNull final HubViewHolder holder, final int position) {
		final HubItemView<?> itemView = (HubItemView) getItem(position);
		if (itemView instanceof HubItemView.Publication) {
			final ThumbnailView view = (ThumbnailView) holder.itemView;
			// firstItem() is cast to HubItem.Newspaper, so a Publication view whose first item is
			// anything else throws ClassCastException.
			ScreenTracker.prepare(view, (HubItem.Newspaper) ((HubItemView.Publication) itemView).firstItem());
			final CatalogItem newspaper = ((HubItem.Newspaper) ((HubItemView.Publication) itemView).firstItem()).getNewspaper();
			view.bind(createPublicationCell(newspaper));
		} else if (itemView instanceof HubItemView.FeaturedContentDocument) {
			final ThumbnailView view = (ThumbnailView) holder.itemView;
			view.setShowTitle(true);
			view.setShowDate(true);
			view.setShowDownload(true);
			final Document document = ((HubItemView.FeaturedContentDocument) itemView).firstItem().getDocument().getData();
			final ServiceConfig config = ServiceConfig.instance().currentValue();
			String documentBaseUrl;
			// The base URL falls back to an empty string when there is no current service config
			// or the config has no base URL.
			if (config == null || (documentBaseUrl = config.baseUrl) == null) {
				documentBaseUrl = "";
			}
			// Documents use the service config's base URL rather than this adapter's baseUrl. They
			// also receive the adapter position.
			view.bind(new DocumentThumbnailController(subscription, documentBaseUrl, pageSize.x, pageSize.y, document, position));
		} else if (itemView instanceof HubItemView.FeaturedContentPlaceholder) {
			final ThumbnailView view = (ThumbnailView) holder.itemView;
			view.setShowTitle(true);
			view.setShowDate(true);
			view.setShowDownload(false);
			// The placeholder controller gets no content item, only this adapter's base URL and
			// page size.
			view.bind(new NewspaperThumbnailController(subscription, baseUrl, pageSize.x, pageSize.y, null, 16));
		} else if (itemView instanceof HubItemView.FeaturedContentNewspaper) {
			final ThumbnailView view = (ThumbnailView) holder.itemView;
			ScreenTracker.prepare(view, (HubItem.Newspaper) ((HubItemView.FeaturedContentNewspaper) itemView).firstItem());
			// Featured newspapers use the same createPublicationCell as publications, so a
			// subclass override applies to both.
			view.bind(createPublicationCell(((HubItem.Newspaper) ((HubItemView.FeaturedContentNewspaper) itemView).firstItem()).getNewspaper()));
		} else if (itemView instanceof HubItemView.Book) {
			final ThumbnailView view = (ThumbnailView) holder.itemView;
			view.setShowTitle(true);
			view.setShowDate(false);
			view.setShowAuthor(true);
			// Books show a placeholder drawable with the name and author drawn over it, and the
			// thumbnail is stretched to fit.
			view.setFakeThumbnailBackground(R.drawable.books_placeholder);
			view.setFakeThumbnailName(true);
			view.setFakeThumbnailAuthor(true);
			view.setThumbnailFitXy(true);
			final Book book = ((HubItemView.Book) itemView).firstItem().getBook();
			final io.reactivex.disposables.CompositeDisposable subscription1 = subscription;
			final int x = pageSize.x;
			final int y = pageSize.y;
			// The BookCell takes this adapter's dataSource and clickHandler, so it depends on what
			// the constructor was given.
			view.bind(new BookCell(this, book, subscription1, x, y));
		}
	}

	@NonNull
	public HubViewHolder createHubViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		// The base class creates plain HubViewHolder instances. Subclasses that cast to a narrower
		// holder must override this method.
		return new HubViewHolder(createView(parent, viewType));
	}

	public void onViewRecycled(@NonNull final HubViewHolder holder) {
		super.onViewRecycled(holder);

		final View itemView = holder.itemView;
		// Only thumbnails are unbound. The loading cell has nothing bound to it.
		if (itemView instanceof ThumbnailView) {
			((ThumbnailView) itemView).unbind();
		}
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because every holder here comes from onCreateViewHolder, which returns
		// HubViewHolder instances.
		onBindViewHolder((HubViewHolder) holder, position);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		return createHubViewHolder(parent, viewType);
	}

	@Override
	public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
		// This is a virtual call, so a subclass's HubViewHolder overload runs when one is defined.
		onViewRecycled((HubViewHolder) holder);
	}

	public static class HubViewHolder extends RecyclerView.ViewHolder {
		public HubViewHolder(@NonNull View view) {
			super(view);
		}
	}

	/**
	 * Contents match on full equality; items match on ids alone.
	 */
	public static final DiffUtil.ItemCallback<HubItemView<?>> diffCallback = new DiffUtil.ItemCallback<HubItemView<?>>() {
		@Override
		public boolean areContentsTheSame(final HubItemView<?> oldItem, final HubItemView<?> newItem) {
			// DiffUtil calls this only for pairs that areItemsTheSame has already matched. Any
			// changed field then counts as a change.
			return Intrinsics.areEqual(oldItem, newItem);
		}

		@Override
		public boolean areItemsTheSame(final HubItemView<?> oldItem, final HubItemView<?> newItem) {
			return oldItem.equalsByIds(newItem);
		}
	};

}
