/*
 * Shows a publication feed item: an animated background, a favourite toggle and a
 * NewspaperListView of the item's publications. bind stores the item, subscribes to updates for
 * the publication and starts the cover load. The cover's size later arrives in coverBounds through
 * CoverImageTarget, and updateLayout uses it to size the header and reveal the list. All Rx work
 * goes into one CompositeDisposable, which the parameterless bind clears along with the Glide
 * targets, the adapter and coverBounds.
 */
package app.feed.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.reading.seltanix.views.NewspaperListView;
import com.evsanor.dravino.android.reading.seltanix.views.animatedimage.AnimatedImageSwitcher;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.List;

import app.authorization.ResultCallback2;
import app.article2.ErrorHandlers;
import app.callbacks.CallbackDispatcher;
import app.di3.AppComponent2;
import app.glide2.GlideRegistrar;
import app.image.IssueImageRequest;
import app.seltanix.ui.FlowListener;
import app.publication.tasks.ServiceHolder;
import app.store.TaskDispatcher;
import app.ui.DispatchRunnable;
import app.ui.UiUtils;
import layout.ArticleLayoutManager;
import items.FeedItem;
import items.NewspaperFeedItem;
import ep.odyssey.Odyssey;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public class NewspaperViewHolder extends ArticleViewHolder {

	public static final int DEFAULT_VALUE = 0;
	public final String tag = NewspaperViewHolder.class.getSimpleName();
	public final NewspaperListView listView;
	public View favoriteButton;
	public final ImageView favoriteIcon;
	public final TextView favoriteText;
	public final ProgressBar favoriteProgress;
	public final View tintView;
	/**
	 * Only right and bottom are set, so width and height equal the cover's intrinsic size; zero
	 * means the size is not yet known.
	 */
	public final Rect coverBounds = new Rect();
	/**
	 * Both spacings are converted from dp once and added to the header height in updateLayout.
	 */
	public final int spacing = UiUtils.dpToPx(62);
	public final int spacingLarge = UiUtils.dpToPx(108);
	public AnimatedImageSwitcher backgroundSwitcher;
	public List<CatalogItem> publications;
	public ArticleLayoutManager pageSize;
	public FlowListener listener;
	public CatalogItem publication;
	public boolean isFavorite;
	public com.bumptech.glide.request.target.Target backgroundTarget;
	public com.bumptech.glide.request.target.Target foregroundTarget;
	public Service service;

	/**
	 * Collects every subscription of the current binding so one clear cancels them all.
	 */
	public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

	public NewspaperViewHolder(View itemView) {
		super(itemView);

		backgroundSwitcher = itemView.findViewById(R.id.background);
		listView = itemView.findViewById(R.id.newspaperListView);
		favoriteIcon = itemView.findViewById(R.id.favoriteIcon);
		favoriteText = itemView.findViewById(R.id.favoriteText);
		favoriteProgress = itemView.findViewById(R.id.favoriteProgress);
		tintView = itemView.findViewById(R.id.tintView);

		favoriteButton = itemView.findViewById(R.id.favorite);
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is the opposite of the publication's isSpecial flag. The toggle
				// runs on the io scheduler and its result is delivered to DispatchRunnable on the
				// main thread.
				isFavorite = !publication.isSpecial;
				disposables.add(new TaskDispatcher(18).toggleNewspaperByCid(service, publication.cid, isFavorite)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new DispatchRunnable(NewspaperViewHolder.this)));
				// Updates the icon and text right away, before the toggle finishes.
				updateFavoriteState();
			}
		});

		listView.setListener(new NewspaperListView.Listener() {
		});
	}

	@Override
	public void bind() {
		Context context = itemView.getContext();

		// Drops subscriptions from the previous binding so their results do not reach this reused
		// holder.
		disposables.clear();

		GlideRegistrar.clearView(context, backgroundSwitcher.getBackgroundImage());
		GlideRegistrar.clearView(context, backgroundSwitcher.getForegroundImage());

		GlideRegistrar.clearTarget(context, foregroundTarget);
		foregroundTarget = null;

		GlideRegistrar.clearTarget(context, backgroundTarget);
		backgroundTarget = null;

		listView.setAdapter(null);

		// Zeroing the bounds lets the next cover's size be recorded and keeps the list hidden
		// until then.
		coverBounds.right = 0;
		coverBounds.bottom = 0;
	}

	@Override
	public void updateParallax(int offsetStarted) {
		// Shifts the list by half the offset, only on the first call or when the value shrinks,
		// e.g. offsets 200, 100, 300 give 100, then 50, then no change.
		int result = offsetStarted / 2;
		if (lastParallaxHeight == -1 || lastParallaxHeight > result) {
			lastParallaxHeight = result;
			listView.setTranslationX(result);
		}
	}

	@Override
	public void bind(Service service, FeedItem item, FlowListener listener, Odyssey odyssey, ArticleLayoutManager pageSize, ArticleHtmlController.ViewMode viewMode) {
		NewspaperFeedItem newspaperItem = (NewspaperFeedItem) item;
		this.service = service;
		publication = newspaperItem.publication;
		publications = newspaperItem.publications;

		// Updates for the publication's cid arrive on the main thread in CallbackDispatcher;
		// errors are logged under tag.
		disposables.add(AppComponent2.current().getNewspaperProvider().observePublication(newspaperItem.publication.cid)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CallbackDispatcher(this), ErrorHandlers.logErrorTo(tag)));

		// pageSize and listener must be set before updateLayout and loadCover, because both read
		// them.
		this.pageSize = pageSize;
		this.listener = listener;
		isFavorite = publication.isSpecial;
		updateFavoriteState();
		updateLayout();
		loadCover(publication, false);
	}

	public final void loadCover(CatalogItem publication, boolean byFavorite) {
		Context context = itemView.getContext();
		// Cancels the previous foreground target before starting a new load.
		GlideRegistrar.clearTarget(context, foregroundTarget);
		foregroundTarget = null;

		IssueImageRequest imageManager = new IssueImageRequest(publication);
		// Requests half the page width, e.g. 1080 gives 540.
		imageManager.width = (int) (pageSize.width / 2d);

		// Without a service, no cover is requested.
		if (service != null) {
			disposables.add(ServiceHolder.observeService(service)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ResultCallback2(NewspaperViewHolder.this, context, imageManager, byFavorite), Functions.ON_ERROR_MISSING));
		}
	}

	public final void updateLayout() {
		int width = pageSize.width;
		Rect padding = new Rect();
		itemView.getContext().getResources().getDrawable(R.drawable.shadow2).getPadding(padding);
		// Page width minus 20dp on each side, divided by 1.25, e.g. width 1000 with 20dp as 40px
		// gives 920 / 1.25 = 736.
		int coverWidth = (int) ((float) (width - UiUtils.dpToPx(20) * 2) / 1.25F);
		// Until the cover size is known, the height is the width minus both spacings.
		int coverHeight = width - this.spacingLarge - this.spacing;
		// once the cover size is known, keep its aspect ratio
		if (this.coverBounds.width() > 0 && this.coverBounds.height() > 0) {
			// e.g. a 600x900 cover at width 736 gives 736 * 900 / 600 = 1104.
			coverHeight = (int) (coverWidth * 1.0F * (float) this.coverBounds.height() / (float) this.coverBounds.width());
		}

		// Adds both spacings and the shadow drawable's top and bottom padding to the cover height.
		int height = (this.spacingLarge + this.spacing + coverHeight) + (padding.top + padding.bottom);
		this.backgroundSwitcher.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		this.tintView.getLayoutParams().width = width;
		this.tintView.getLayoutParams().height = height;
		this.tintView.requestLayout();
		if (this.coverBounds.width() > 0 && this.coverBounds.height() > 0) {
			this.listView.setVisibility(View.VISIBLE);
			this.listView.itemWidth = coverWidth;
			this.listView.itemHeight = coverHeight;
			this.listView.flowListener = this.listener;
			this.listView.pageSize = this.pageSize;
			// The adapter is created once and reused; later calls only swap in the current
			// publications and refresh.
			NewspaperListView.NewspaperAdapter adapter = (NewspaperListView.NewspaperAdapter) this.listView.getAdapter();
			if (adapter == null) {
				adapter = this.listView.new NewspaperAdapter();
				this.listView.setAdapter(adapter);
			}
			adapter.items = this.publications;
			adapter.notifyDataSetChanged();
		} else {
			// INVISIBLE keeps the list's space in the layout while the cover size is still
			// unknown.
			this.listView.setVisibility(View.INVISIBLE);
		}
	}

	public final void updateFavoriteState() {
		// Also ends any busy state by hiding the progress bar and re-enabling the button.
		favoriteProgress.setVisibility(View.INVISIBLE);
		favoriteButton.setEnabled(true);
		favoriteIcon.setImageResource(isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
		favoriteText.setText(isFavorite ? R.string.my_publication : R.string.add_my_publications);
	}
}
