/*
 * Extends the hub grid adapter for a publication's details screen. It adds two header view types,
 * 14 for auto-download and 15 for service selection, and binds them to the details view model
 * through the given lifecycle owner. Publication cells are built as CatalogCellItem, which carries
 * the view model, the auto-download flag and the price flag. Every holder is created as a
 * PublicationViewHolder, which makes the holder casts in binding and recycling hold. Each recycle
 * unbinds the thumbnail in the base class and then the view model here. All other view types and
 * items go to the base class.
 */
package app.hub.adapters;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.cell.CatalogCellItem;
import app.catalog.cell.RoundedCornerCell;
import app.subscription2.ScreenObserver;
import app.search.PublicationDetailsViewModel;
import viewutils.MainThreadHandler;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

public class PublicationDetailsAdapter extends PublicationGridBaseAdapter {
	public final PublicationDetailsViewModel viewModel;
	public final boolean autoDownloadEnabled;
	public final LifecycleOwner lifecycleOwner;
	public final boolean replaceTitleWithDate;
	public final boolean showPrice;


	public PublicationDetailsAdapter(Point pageSize,
									 boolean matchParentHeight,
									 @NonNull io.reactivex.disposables.CompositeDisposable subscription,
									 @NonNull LifecycleOwner lifecycleOwner,
									 @NonNull PublicationDetailsViewModel viewModel,
									 boolean autoDownloadEnabled,
									 NewspaperFilter.Mode mode,
									 boolean replaceTitleWithDate,
									 boolean showPrice) {
		// The base URL comes from the view model. The book license controller and repository are
		// passed as null, so any BookCell bound by this adapter holds null for both.
		super(viewModel.baseUrl, pageSize, matchParentHeight, subscription, mode, null, null);
		this.lifecycleOwner = lifecycleOwner;
		this.viewModel = viewModel;
		this.autoDownloadEnabled = autoDownloadEnabled;
		this.replaceTitleWithDate = replaceTitleWithDate;
		this.showPrice = showPrice;
	}

	@NonNull
	@Override
	public RoundedCornerCell createPublicationCell(@NonNull CatalogItem newspaper) {
		// showDate and showDownload are the base class's public mutable fields, which start out
		// false. Their current values are read at each bind, so changing them affects only cells
		// bound afterwards.
		return new CatalogCellItem(this.autoDownloadEnabled, this.viewModel, newspaper, super.subscription, super.baseUrl, super.pageSize.x, super.pageSize.y, super.showDate, super.showDownload, this.showPrice);
	}

	@NonNull
	@Override
	public ThumbnailView createThumbnailView(@NonNull ViewGroup parent) {
		final ThumbnailView view = super.createThumbnailView(parent);
		// This runs for every thumbnail type the base class creates, including documents,
		// placeholders and books, not just publications.
		view.setReplaceTitleWithDate(this.replaceTitleWithDate);
		return view;
	}

	@NonNull
	@Override
	public View createView(@NonNull ViewGroup parent, int viewType) {
		final View view;
		// Only the two header types are handled here. Every other type, including unknown ones,
		// goes to the base class, which throws IllegalArgumentException for types it does not
		// know.
		switch (viewType) {
			// auto-download header
			case 14:
				view = MainThreadHandler.getLayoutInflater(parent).inflate(R.layout.publication_details_autodownload, parent, false);
				break;
			// service selection header
			case 15:
				view = MainThreadHandler.getLayoutInflater(parent).inflate(R.layout.publication_details_service_selection, parent, false);
				break;
			default:
				view =  super.createView(parent, viewType);
		}

		return view;
	}

	@Override
	public void onBindViewHolder(@NonNull HubViewHolder holder, int position) {
		final HubItemView<?> itemView = (HubItemView) getItem(position);
		if (itemView instanceof HubItemView.ServiceSelectionHeader) {
			// This cast holds because both creation paths below always build PublicationViewHolder holders.
			final PublicationViewHolder publicationBar = (PublicationViewHolder) holder;
			// The fields are copied into locals before the observer is built, so the observer
			// receives the same view model instance that the LiveData belongs to.
			final PublicationDetailsViewModel viewModel = this.viewModel;
			final LifecycleOwner lifecycleOwner = this.lifecycleOwner;
			// The observer is tied to lifecycleOwner's lifecycle, so LiveData delivers updates
			// only while that owner is at least started.
			viewModel.publicationLiveData.observe(lifecycleOwner, new ScreenObserver(publicationBar, viewModel));
		} else if (itemView instanceof HubItemView.AutoDownloadHeader) {
			((PublicationViewHolder) holder).bind(this.viewModel, this.lifecycleOwner);
		} else {
			// Publications, featured content and books are bound by the base class. Items of any
			// other class are left unbound.
			super.onBindViewHolder(holder, position);
		}
	}

	@NonNull
	@Override
	public HubViewHolder createHubViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		// This matches onCreateViewHolder, so both creation paths give the same holder class.
		return new PublicationViewHolder(this.createView(parent, viewType));
	}

	@Override
	public void onViewRecycled(@NonNull HubViewHolder holder) {
		// The base class unbinds a ThumbnailView first, and only then is the holder detached from
		// the view model.
		super.onViewRecycled(holder);
		((PublicationViewHolder) holder).unbind(this.viewModel, this.lifecycleOwner);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// This replaces the base class's route through createHubViewHolder, but the result is the
		// same PublicationViewHolder, so the two stay in agreement.
		return new PublicationViewHolder(this.createView(parent, viewType));
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		final HubViewHolder hubHolder = (HubViewHolder) holder;
		// This call resolves to the base class's HubViewHolder overload, not this class's. As a
		// result, the thumbnail unbind and the view-model unbind each run exactly once per
		// recycle.
		super.onViewRecycled(hubHolder);
		((PublicationViewHolder) hubHolder).unbind(this.viewModel, this.lifecycleOwner);
	}
}
