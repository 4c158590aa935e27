/*
 * Binds a feed article cell in which the title and the summary share a budget of four lines.
 * bindArticle lets the superclass bind first. It then measures the title with a StaticLayout at
 * the cell width minus 24 dp and gives the summary whatever lines the title leaves. The title is
 * styled bold at 18 sp plus the service offset, the footer and expansion are switched off, and the
 * image box gets a 3:2 shape taken from the container width or the list width.
 */
package app.feed.viewholder;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import app.article.model.Article2;
import app.ui.UiUtils;
import ep.odyssey.Odyssey;
import items.ArticleItem;
import app.seltanix.ui.FlowListener;
import app.articledetails.PageOffsets;
import layout.ArticleLayoutManager;

public class FeedArticleViewHolder extends CategoryLoadObserver {
    public static final int DEFAULT_FLAG = 0;

    public FeedArticleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void styleTitle() {
        super.styleTitle();
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(18));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void bindArticle(ArticleItem item, FlowListener listener, Odyssey odyssey, ArticleLayoutManager articleLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        super.bindArticle(item, listener, odyssey, articleLayoutManager, viewMode);
        // Subtracting 24 dp leaves the room the text may use. If the item is too narrow this
        // result is zero or negative, the measuring step is skipped, and the title and summary
        // stay as the superclass bound them.
        int textWidth = item.width - UiUtils.dpToPx(24);
        if (textWidth > 0) {
            itemView.setTag(R.string.home_feed_single_cell_is_left, item.isLeft);

            // The title is measured with the title view's own paint, so the line count matches
            // what that TextView will draw. A missing title is measured as an empty string.
            StaticLayout sl = new StaticLayout(
                    item.article.getTitle() != null ? item.article.getTitle().text : "",
                    titleView.getPaint(),
                    textWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0F,
                    1.0F,
                    true);

            int lineLimit = 4;
            int titleLineCount = Math.min(lineLimit, sl.getLineCount());

            titleView.setMaxLines(titleLineCount);

            if (summaryView != null) {
                // Example: a title that wraps to 3 lines leaves 1 summary line. A title of 4 or
                // more lines leaves 0, and the summary view is hidden.
                int summaryLines = Math.max(0, 4 - sl.getLineCount());

                summaryView.setVisibility(summaryLines > 0 ? View.VISIBLE : View.GONE);
                summaryView.setMaxLines(summaryLines);
                summaryView.setText(item.article.getSummaryText());
            }
        }
    }

    @Override
    public boolean showsFooter() {
        return false;
    }

    @Override
    public boolean canExpand() {
        return false;
    }

    @Override
    public ViewGroup.LayoutParams computeImageLayoutParams(int listWidth, Article2 article) {
        int w;
        if (imageContainer.getWidth() > 0) {
            w = imageContainer.getWidth();
        } else {
            // Before layout the container reports width 0, so the width is estimated as half the
            // list width after three left paddings. For example, a list of 1080 with padding 24
            // gives (1080 - 72) / 2 = 504.
            w = (listWidth - itemView.getPaddingLeft() * 3) / 2;
        }
        ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
        params.width = w;
        // Height is two thirds of the width, so 504 gives 336. Integer division truncates any
        // remainder.
        params.height = w * 2 / 3;
        return params;
    }
}
