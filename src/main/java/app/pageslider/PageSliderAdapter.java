/*
 * Pairs the controller's issue pages into slider items and binds each item to a holder. setPages
 * rebuilds both spreads and the controller's pageGroups together, so a pageGroups key is always
 * the adapter position of the spread holding those pages. positionOf and positionOfNumber scan the
 * spreads linearly to map a page back to its position. Clicks are passed on only for page views
 * that show a page.
 */
package app.pageslider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.pageslider.PageSliderController;
import com.evsanor.dravino.android.pageslider.PageSliderPageView;

import java.util.ArrayList;
import java.util.List;

import app.article.model.ArticleMeta;

/**
 * The spreads of the controller's issue, one slider item each: the cover alone, then pages 2 and
 * 3, 4 and 5, and so on.
 */
public abstract class PageSliderAdapter extends RecyclerView.Adapter<PageViewHolder> {
    public final Activity activity;
    public final PageSliderController controller;
    public final List<PageViewHolder.Spread> spreads = new ArrayList<>();

    public PageSliderAdapter(Activity activity, PageSliderController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public abstract PageViewHolder createHolder();

    /** The width of page's slider image. */
    public abstract int measureImageWidth(ArticleMeta page);

    /** A page of the slider was tapped. */
    public abstract void onPageClicked(PageSliderPageView holder);

    /** Rebuilds the spreads from the controller's issue and keeps the controller's groups in step. */
    public void setPages(List<ArticleMeta> pages) {
        // Both collections are cleared together; if pageGroups were not cleared, keys from a
        // longer earlier issue would outlive their spreads.
        spreads.clear();
        controller.pageGroups.clear();
        for (int i = 0; i < pages.size(); ) {
            ArticleMeta left = pages.get(i);
            // The first page never gets a partner, and a last page without a partner stands alone;
            // with six pages this gives [0], [1,2], [3,4], [5].
            ArticleMeta right = i > 0 && i + 1 < pages.size() ? pages.get(i + 1) : null;
            spreads.add(new PageViewHolder.Spread(left, right));
            List<ArticleMeta> group = new ArrayList<>();
            group.add(left);
            if (right != null) {
                group.add(right);
            }
            // The key is the index of the spread just added, which is its adapter position.
            controller.pageGroups.put(spreads.size() - 1, group);
            // This moves past both pages of a pair, or past one for a lone page, so each page
            // lands in exactly one spread.
            i += right != null ? 2 : 1;
        }
        notifyDataSetChanged();
    }

    /** The item that shows page, or -1. */
    public int positionOf(ArticleMeta page) {
        for (int i = 0; i < spreads.size(); i++) {
            if (spreads.get(i).contains(page)) {
                return i;
            }
        }
        return -1;
    }

    /** The item that shows the page numbered number, or -1. */
    public int positionOfNumber(int number) {
        for (int i = 0; i < spreads.size(); i++) {
            PageViewHolder.Spread spread = spreads.get(i);
            if ((spread.left != null && spread.left.pageNumber == number) || (spread.right != null && spread.right.pageNumber == number)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder();
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        holder.bind(controller, spreads.get(position), controller.getCurrentPage());
        // The listener is set again on every bind. A page view bound to no page, such as the
        // cover's empty right side, ignores taps.
        holder.setOnPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageSliderPageView pageView = (PageSliderPageView) view;
                if (pageView.page != null) {
                    onPageClicked(pageView);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(PageViewHolder holder) {
        if (holder.leftPage != null) {
            holder.leftPage.updateImage(false, false);
        }
        if (holder.rightPage != null) {
            holder.rightPage.updateImage(false, false);
        }
    }

    @Override
    public int getItemCount() {
        return spreads.size();
    }
}
