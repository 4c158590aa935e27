package app.pageslider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.pageslider.PageSliderController;
import com.evsanor.dravino.android.pageslider.PageSliderPageView;

import app.article.model.ArticleMeta;

/**
 * One slider item: a spread of a left and (except for the cover) a right page. The item layout
 * holds the page views leftPage and rightPage, or is itself the one page view.
 */
public abstract class PageViewHolder extends RecyclerView.ViewHolder {

    /** The pages of one slider item. */
    public static final class Spread {
        public final ArticleMeta left;
        public final ArticleMeta right;

        public Spread(ArticleMeta left, ArticleMeta right) {
            this.left = left;
            this.right = right;
        }

        public boolean contains(ArticleMeta page) {
            return page != null && (page.equals(left) || page.equals(right));
        }
    }

    public final PageSliderPageView leftPage;
    public final PageSliderPageView rightPage;
    public Spread spread;

    public PageViewHolder(View itemView) {
        super(itemView);
        PageSliderPageView left = itemView.findViewById(R.id.leftPage);
        if (left == null && itemView instanceof PageSliderPageView) {
            left = (PageSliderPageView) itemView;
        }
        leftPage = left;
        rightPage = itemView.findViewById(R.id.rightPage);
    }

    public void bind(PageSliderController controller, Spread spread, ArticleMeta currentPage) {
        this.spread = spread;
        if (leftPage != null) {
            leftPage.bind(controller, spread.left, currentPage);
        }
        if (rightPage != null) {
            rightPage.bind(controller, spread.right, currentPage);
        }
    }

    public void setOnPageClickListener(View.OnClickListener listener) {
        if (leftPage != null) {
            leftPage.setOnClickListener(listener);
        }
        if (rightPage != null) {
            rightPage.setOnClickListener(listener);
        }
    }
}
