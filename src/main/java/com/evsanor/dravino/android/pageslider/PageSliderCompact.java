/*
 * Compact variant of the page slider view: it hides the section area, uses its own layouts, and
 * sizes items at the compact image height. Its adapter creates compact view holders, takes each
 * item's width from the page image's decoded bounds, and on a click makes the page current,
 * refreshes the pages and scrolls to it. An item decoration overlaps neighbouring items
 * horizontally while padding the two outer ends of the list.
 */
package com.evsanor.dravino.android.pageslider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;

import app.image.BitmapDecoder;
import app.navigation.Navigator2;
import app.article.model.ArticleMeta;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderViewHolder;
import app.pageslider.PageViewHolder;
import app.ui.UiUtils;

public class PageSliderCompact extends PageSliderView {
	public PageSliderCompact(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// The section container is hidden as soon as the view is constructed, so this variant
		// shows pages only.
		findViewById(R.id.sectionViewParent).setVisibility(View.GONE);
	}

	@Override
	public void onReset() {
	}

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int viewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // Neighbouring items overlap by 8dp on each side; only the outer edges get a
                // positive 8dp inset. With a single item, both edges get the inset,
                // because the first-item and last-item checks are independent.
                int left = -UiUtils.dpToPx(8);
                int right = -UiUtils.dpToPx(8);
                // Example with three items at 8dp = 16px: position 0 gets (16, -16), position 1
                // gets (-16, -16), position 2 gets (-16, 16) as left and right offsets.
                if (viewPosition == 0) {
                    left = UiUtils.dpToPx(8);
                }
                if (viewPosition == parent.getAdapter().getItemCount() - 1) {
                    right = UiUtils.dpToPx(8);
                }
                outRect.set(left, 0, right, 0);
            }
        };
    }

    @Override
    public PageSliderAdapter createAdapter() {
        return new PageSliderAdapter(Navigator2.getActivity(getContext()), controller) {
            @Override
            public PageViewHolder createHolder() {
                return new PageSliderViewHolder(LayoutInflater.from(PageSliderCompact.this.getContext())
                        .inflate(R.layout.page_slider_compact_pages, null));
            }

            @Override
            public int measureImageWidth(ArticleMeta op) {
                // Item width is the outWidth that BitmapDecoder.decodeBounds reports for the page
                // at compactImageHeight, the same measure PageSliderCompactPageView uses.
                final BitmapFactory.Options options =
                        BitmapDecoder.decodeBounds(op.libraryItem.getImageSource(), op.pageNumber, 0,
                                PageSliderCompactPageView.compactImageHeight);
                return options.outWidth;
            }

            @Override
            public void onPageClicked(PageSliderPageView holder) {
                // The finally block scrolls to the clicked page even if making it current or
                // refreshing the pages throws.
                try {
                    PageSliderCompact.this.controller.setCurrentPage(holder.page);
                    // displayedPage is taken from the view's currentPage field, not directly from
                    // the clicked holder.
                    PageSliderCompact.this.displayedPage = PageSliderCompact.this.currentPage;
                    PageSliderCompact.this.updatePages(false, false);
                } finally {
                    PageSliderCompact.this.scrollToPage(holder.page.pageNumber);
                }
            }
        };
    }

    @Override
    public boolean isCompact() {
        return true;
    }

    @Override
    public int getPagesHeight() {
        // Zero while pages are hidden; otherwise the item image height plus 40dp, e.g. 120px +
        // 80px = 200px at a density of 2.
        int desiredPageHeight = 0;
        if (pagesVisible) {
            int pageHeight = getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
            desiredPageHeight = pageHeight + UiUtils.dpToPx(40);
        }
        return desiredPageHeight;
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }
}
