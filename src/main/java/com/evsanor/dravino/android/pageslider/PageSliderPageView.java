/*
 * A slider item showing one page's preview. bind sets the page, width, page label, current-page
 * marker and logo size, then asks updateImage for the bitmap. updateImage takes the entry from the
 * controller's cache when it can and otherwise calls loadImage, which runs a PageBitmapLoader on
 * the io scheduler and applies the result on the main thread. loadDisposable tracks the one load
 * in flight, and cancelLoad disposes it when the page changes or is cleared, or when the view
 * stops being visible. setImage shows the bitmap, a tint for restricted entries and the logo for
 * placeholders or missing bitmaps.
 */
package com.evsanor.dravino.android.pageslider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import di.AppComponent;
import app.image.BitmapDecoder;
import app.article.model.ArticleMeta;
import app.ui.UiUtils;

public class PageSliderPageView extends LinearLayout {
	public static int imageHeight;

	static {
        final Resources r = AppComponent.current().appContext.getResources();
		// Shared by every instance, both for measuring widths and as the decode height passed to
		// the loader.
		imageHeight = r.getDimensionPixelOffset(R.dimen.slider_item_image_height);
        r.getDimensionPixelOffset(R.dimen.slider_item_width);
	}

	public final View sliderRoot;
	public final View imageParent;
	public final View currentIndicator;
	public final View divider;
	public final TextView pageNumberText;
	public final ImageView previewImage;
	public View imageTint;
	public View logo;

	//region DATA
	public PageSliderController controller;
	public ArticleMeta page;
	public int[] pageNumbers;

	public io.reactivex.disposables.Disposable loadDisposable;

	public boolean visible;

	/** Whether a page is bound to the view. */
	public boolean isBound;

	/**
	 * Zero while no page is bound.
	 */
	public int imageWidth;

	//endregion

	public PageSliderPageView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// getLayoutId is called from the constructor, before subclass fields are set, so overrides
		// must return a value without relying on them.
		LayoutInflater.from(context).inflate(getLayoutId(), this);

		sliderRoot = findViewById(R.id.pageSliderRoot);
		imageParent = findViewById(R.id.imageParent);
		currentIndicator = findViewById(R.id.viewSliderCurrent);
		divider = findViewById(R.id.viewDivider);
		pageNumberText = (TextView) findViewById(R.id.txtPageNumber);
		previewImage = (ImageView) findViewById(R.id.imagePreview);
		imageTint = findViewById(R.id.imageTint);
		// imageTint and logo are used without null checks in bind and setImage, so every layout
		// this view inflates must contain both ids.
		logo = findViewById(R.id.logo);
	}

	public int getLayoutId(){
		return R.layout.page_slider_page;
	}

	public void bind(PageSliderController controller, ArticleMeta page, ArticleMeta currentPage) {
		ArticleMeta oldPage = this.page;
		this.page = page;
		isBound = page != null;

		// An unbound view is removed from layout and its load is cancelled.
		setVisibility(this.page == null ? GONE : VISIBLE);

		if (this.page == null) {
			imageWidth = 0;
			cancelLoad();

			return;
		}

		this.controller = controller;
		pageNumbers = controller.getPageNumbers(page);

		pageNumberText.setGravity(page != null && page.libraryItem.isRightToLeft() ? Gravity.RIGHT : Gravity.LEFT);

		imageWidth = measureImageWidth();
		sliderRoot.getLayoutParams().width = imageWidth;

		if (UiUtils.isLargeScreen() && page != null)
			pageNumberText.setText(page.pageLabel);

		// Example: with pageNumbers {7, 9}, current page 8 marks the view as current; with {5},
		// only page 5 does.
		boolean isCurrent = currentPage != null && pageNumbers != null && (currentPage.pageNumber >= pageNumbers[0] && currentPage.pageNumber <= pageNumbers[pageNumbers.length - 1]);

		currentIndicator.setVisibility(isCurrent ? VISIBLE : INVISIBLE);
		if (divider != null) {
			divider.setVisibility(!isCurrent ? VISIBLE : INVISIBLE);
		}

		// Example at a density of 2 with a 100px image: min(100 - 20, 120) = 80px logo width.
		logo.getLayoutParams().width = Math.min(imageWidth -
                UiUtils.dpToPx(10),
				UiUtils.dpToPx(60));

		// Rebinding the same page keeps its image and any load in flight; only a different page
		// clears them, so a stale bitmap is not shown.
		if (oldPage == null || !oldPage.equals(page)) {
			cancelLoad();

			previewImage.setImageBitmap(null);
		}

		updateImage(true, false);
	}

	public int measureImageWidth() {
		final BitmapFactory.Options options =
				BitmapDecoder.decodeBounds(page.libraryItem.getImageSource(), page.pageNumber, 0,
						imageHeight);
		return options.outWidth;
	}


	public void cancelLoad() {
		// loadDisposable is reset to null afterwards because updateImage treats null as meaning no
		// load is running.
		if (loadDisposable != null && !loadDisposable.isDisposed()) {
			loadDisposable.dispose();
		}
		loadDisposable = null;
	}

	public final void loadImage() {
		cancelLoad();

		final PageSliderController controller = this.controller;
		final ArticleMeta page = this.page;
		final int pageImageHeight = getPageImageHeight();
		io.reactivex.Single<PageSliderController.PageBitmapEntry> source = null;
		synchronized (controller.cache) {
			PageSliderController.PageBitmapEntry cached = controller.cache.get(page);
			if (cached != null) {
				Bitmap bitmap = cached.bitmap;
				// A recycled bitmap counts as a cache miss, and the page is loaded again.
				if (bitmap != null && !bitmap.isRecycled()) {
					// a cached restricted page may have become available since it was loaded
					if (cached.restricted && !cached.placeholder) {
						ep.odyssey.a_2 restrictions = controller.restrictions;
						if (restrictions != null && restrictions.g(page.pageNumber)) {
							// The cached entry is changed in place, so every holder of that entry
							// sees the change.
							cached.restricted = false;
						}
					}
					source = io.reactivex.Single.just(cached);
				}
			}
		}
		if (source == null) {
			source = io.reactivex.Single.create(new PageBitmapLoader(controller, page, pageImageHeight))
					.subscribeOn(io.reactivex.schedulers.Schedulers.io());
		}

		// Both the cached and the loaded path switch to the main thread, because setImage touches
		// views.
		loadDisposable = source.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<PageSliderController.PageBitmapEntry>() {

					@Override
					public void accept(PageSliderController.PageBitmapEntry data) {
						setImage(data);
					}
				}, handlers.ErrorLogger.INSTANCE);
	}

	public void updateImage(boolean state, boolean forceLoad) {
		if (page == null)
			return;

		if (state) {
			visible = true;

			if (forceLoad) {
				loadImage();
			} else {//state was restored and we need to know while our pages is in memory or not. But dont cancel pending load
				// A load that is still running is left alone rather than restarted.
				if (loadDisposable == null || loadDisposable.isDisposed()) {
					final PageSliderController controller = this.controller;
					final ArticleMeta page = this.page;
					PageSliderController.PageBitmapEntry entry;
					synchronized (controller.cache) {
						PageSliderController.PageBitmapEntry cached = controller.cache.get(page);
						// drop a restricted entry whose page has become available, so it is loaded again
						if (cached != null && !cached.placeholder && cached.restricted) {
							ep.odyssey.a_2 restrictions = controller.restrictions;
							if (restrictions != null && restrictions.g(page.pageNumber)) {
								// Removing the entry forces loadImage below to decode the page
								// again, whereas loadImage itself only clears the flag on a cached
								// entry.
								controller.cache.remove(page);
							}
						}
						entry = controller.cache.get(page);
					}
					if (entry != null) {
						setImage(entry);
					} else {
						loadImage();
					}
				}
			}
		} else {
			visible = false;

			// A hidden view stops loading but keeps whatever bitmap it already shows.
			cancelLoad();
		}
	}

	/** Shows (state true) or stops loading the image; forceLoad loads it again. */
	public void refresh(boolean state, boolean forceLoad) {
		updateImage(state, forceLoad);
	}

	public static int getImageHeight() {
		return imageHeight;
	}

	private void setImage(PageSliderController.PageBitmapEntry data) {
		previewImage.setImageBitmap(data.bitmap);
		imageTint.setVisibility(data.restricted ? VISIBLE : INVISIBLE);
		// The logo shows exactly when the entry is a placeholder or has no bitmap.
		logo.setVisibility(!data.placeholder && data.bitmap != null ? INVISIBLE : VISIBLE);
	}

	/**
	 * Height passed to PageBitmapLoader; subclasses may override it to load at another size.
	 */
	public int getPageImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}
}
