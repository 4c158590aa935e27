/*
 * A horizontal strip of page thumbnails where each tap selects or deselects a page. Two adapters
 * share PageAdapterBase: one builds each page from tiles of a library item on an IO thread, the
 * other loads pages from URLs through Glide. Each adapter copies the view's selectedPages when it
 * is built, then keeps its own set and reports every change to the SelectionListener, so
 * setSelectedPages only counts if called before the adapter is created. Decodes are tracked in a
 * CompositeDisposable that is cleared on detach. openLibraryItem either posts a local library item
 * or subscribes to a request built by IssueRequestFactory.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.R;

import app.ui.UiUtils;

import app.reading.view.BaseViewHolder;

import app.reading.view.RecyclableAdapter;

import app.image.BitmapDecoder;

import app.image.SizeSnapper;

import app.glide2.GlideRegistrar;

import app.callback.ActionRunnable;

import app.tasks2.TaskRunnable;

import ui.decoration.AlternatingSpacingDecoration;

import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import com.evsanor.dravino.android.core.net.IssueRequestFactory;

import app.radio.ui.UiEventHandler;

import presenters.PagesPresenter;

import app.pages.PagesDisplay;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public class PagesView extends RecyclerViewEx implements PagesDisplay {

    public interface SelectionListener {
        void onSelectionChanged(Set<Integer> selectedPages);
    }

    public class PageBitmapAdapter extends PageAdapterBase {
        public MyLibraryItem document;

        public PageBitmapAdapter(MyLibraryItem document) {
            super();
            this.document = document;
        }

        @Override
        public int getItemCount() {
            return document.getPageCount();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Page numbers are 1-based: position 0 is page 1 for both decoding and selection.
            final SelectableViewPage view = bindPage((PageViewHolder) holder, position);
            final int pageNumber = position + 1;
            // This runs on Schedulers.io(). It decodes the page's tiles and draws each non-null
            // tile at the origin onto a bitmap sized and configured like the first tile, so later
            // tiles paint over earlier ones. With no tiles, or a null first tile, the callable
            // returns null.
            Callable<Bitmap> task = new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    final Bitmap[] tiles = BitmapDecoder.decodePageTiles(document.getPagesDir(), pageNumber);
                    Bitmap bitmap = null;
                    if (tiles != null && tiles.length > 0 && tiles[0] != null) {
                        bitmap = Bitmap.createBitmap(tiles[0].getWidth(), tiles[0].getHeight(), tiles[0].getConfig());
                        Canvas canvas = new Canvas(bitmap);
                        for (Bitmap tile : tiles) {
                            if (tile != null) {
                                canvas.drawBitmap(tile, new Matrix(), null);
                            }
                        }
                    }
                    return bitmap;
                }
            };

            // A rebound view may still have a decode running for its old position. That disposable
            // is stored as a tag on the view, and removing it from the composite also disposes it,
            // so the old page's bitmap cannot land on the reused view.
            Object previous = view.getTag(R.id.image);
            if (previous instanceof io.reactivex.disposables.Disposable) {
                disposables.remove((io.reactivex.disposables.Disposable) previous);
            }
            io.reactivex.disposables.Disposable disposable = new SingleFromCallable<>(task)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Bitmap bitmap = (Bitmap) o;
                            view.setImageBitmap(bitmap);
                        }
                    }, Functions.ON_ERROR_MISSING);
            // The new disposable is tracked in the composite, which is cleared on detach, and also
            // on the view for the next rebind.
            disposables.add(disposable);
            view.setTag(R.id.image, disposable);
        }
    }

    public class PageUrlAdapter extends PageAdapterBase {

        public List<String> urls;

        public PageUrlAdapter(List<String> urls) {
            super();
            this.urls = urls;
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // bindPage has already reset the bitmap and selection state; Glide then loads this
            // position's URL into the page view with fitCenter.
            SelectableViewPage view = bindPage((PageViewHolder) holder, position);
            Glide.with(holder.itemView.getContext())
                    .load(urls.get(position))
                    .apply(new com.bumptech.glide.request.RequestOptions().fitCenter())
                    .into(view);
        }
    }

    public abstract class PageAdapterBase extends RecyclableAdapter {
        public Set<Integer> selectedPages;

        /**
         * The selection is copied, not shared. Later calls to setSelectedPages do not reach an
         * existing adapter, and its changes are never written back to PagesView.selectedPages.
         */
        public PageAdapterBase() {
            super();
            selectedPages = new HashSet<>();
            if (PagesView.this.selectedPages != null) {
                selectedPages.addAll(PagesView.this.selectedPages);
            }
        }

        public class PageViewHolder extends BaseViewHolder {
            public SelectableViewPage page;

            public PageViewHolder(View itemView) {
                super(itemView);
                page = (SelectableViewPage) itemView.findViewById(R.id.image);
            }

            @Override
            public void bind() {
                GlideRegistrar.clearView(PagesView.this.getContext(), page);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final SelectableViewPage image = new SelectableViewPage(PagesView.this.getContext());
            image.setId(R.id.image);

            RelativeLayout pageContainer = new RelativeLayout(PagesView.this.getContext());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    SizeSnapper.snapToThumbnailSize(UiUtils.dpToPx(140)), PagesView.this.getHeight());

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            pageContainer.addView(image, layoutParams);

            return new PageViewHolder(pageContainer);
        }

        /**
         * Selection uses 1-based page numbers, while setPageNumber gets the 0-based position. On
         * click, remove reports whether the page was selected, the view is checked to the
         * opposite, and the page is added back only if it was not selected, so tapping page 3
         * twice adds then removes 3. The listener receives the adapter's live set, not a copy. The
         * bitmap is cleared so a reused view does not show its previous page while loading.
         */
        public SelectableViewPage bindPage(PageViewHolder holder, final int position) {
            final SelectableViewPage pageView = holder.page;
            final int pageNumber = position + 1;
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = selectedPages.remove(pageNumber);
                    pageView.setChecked(!checked);
                    if (!checked) {
                        selectedPages.add(pageNumber);
                    }
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(selectedPages);
                    }
                    pageView.invalidate();
                }
            });

            pageView.setChecked(selectedPages.contains(pageNumber));
            pageView.setPageNumber(position);
            pageView.setImageBitmap(null);
            return pageView;
        }
    }

    public final static int DEFAULT_MODE = 0;

    public LinearLayoutManager layoutManager;
    public PagesPresenter presenter;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public boolean pendingScroll;

    public SelectionListener selectionListener;
    public Set<Integer> selectedPages;

    public PagesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Pages run horizontally, left to right; setReversed can flip this later.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        presenter = new PagesPresenter(this);
    }

    /**
     * Horizontal padding is always 8 dp on each side, whatever XML or setPadding specify.
     */
    @Override
    public int getPaddingLeft() {
        return UiUtils.dpToPx(8);
    }

    @Override
    public int getPaddingRight() {

        return UiUtils.dpToPx(8);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinding every item on reattach restarts the page decodes that onDetachedFromWindow
        // cancelled.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear disposes every pending decode so none can deliver a bitmap after detach, and the
        // composite remains usable for later binds.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    public void setListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setSelectedPages(Set<Integer> selectedPages) {
        this.selectedPages = selectedPages;
    }

    /**
     * Each call adds another AlternatingSpacingDecoration on top of any earlier ones. It then sets
     * pendingScroll and posts a TaskRunnable for this view to run after the current message.
     */
    public final void setReversed(boolean isReversed) {
        layoutManager.setReverseLayout(isReversed);
        addItemDecoration(new AlternatingSpacingDecoration(isReversed));

        pendingScroll = true;
        post(new TaskRunnable(this));
    }

    public void openLibraryItem(String catalogLocation) {
        PagesPresenter pagesPresenter = presenter;
        // The local library is checked first. A found item is posted to the presenter's display,
        // which is cast to PagesView, so the presenter must hold a PagesView. Otherwise the
        // request runs on an IO thread and its result goes to a UiEventHandler built from the
        // presenter and location; the subscription is added to the presenter's disposables, which
        // must be a CompositeDisposable for the cast.
        MyLibraryItem item = AppComponent2.current().getMyLibrary().findItem(catalogLocation);
        if (item != null) {
            // the item is already in the library, show it right away
            PagesView view = (PagesView) pagesPresenter.pagesDisplay;
            view.post(new ActionRunnable(view, item));
        } else {
            ((io.reactivex.disposables.CompositeDisposable) pagesPresenter.disposables)
                    .add(IssueRequestFactory.create(AppComponent2.current().serviceManager().getCurrentService(), catalogLocation)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new UiEventHandler(pagesPresenter, catalogLocation), Functions.ON_ERROR_MISSING));
        }
    }
}
