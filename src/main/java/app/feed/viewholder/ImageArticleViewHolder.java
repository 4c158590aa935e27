/*
 * Article row with an image beside the text that sizes the title and summary to the width the
 * image leaves. bindArticle works out that width and whether the row is compact before the base
 * bind. For expanded rows it then splits a four-line budget between title and summary. For compact
 * rows, bindImage stretches the image to cover the shown title lines plus the info row below them.
 * computeImageLayoutParams hands back the image's current params instead of building new ones.
 */
package app.feed.viewholder;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import androidx.core.content.res.ResourcesCompat;

public class ImageArticleViewHolder extends CategoryLoadObserver {
    public static final int DEFAULT_STATE = 0;
    /**
     * Pixels left for text beside the image, set in bindArticle; text fitting is skipped unless it
     * is above 0.
     */
    public int contentWidth = 0;
    /**
     * Set on each bind. Compact rows cap the title at five lines and let the image height follow
     * the title.
     */
    public boolean isCompact = false;
    /**
     * The row under the title (source, date and actions); in compact rows the image spans the
     * title and this row.
     */
    public final View infoPanel;

    public ImageArticleViewHolder(View view) {
        super(view);
        infoPanel = view.findViewById(R.id.info_container);
    }

    @Override
    public void styleTitle() {
        super.styleTitle();
        TextView textView = this.titleView;
        if (textView != null) {
            // 2 is the sp unit; the base size 18 is passed through FontSizes.scale first.
            textView.setTextSize(2, app.articledetails.FontSizes.scale(18));
            this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void bindArticle(items.ArticleItem item, app.seltanix.ui.FlowListener listener, ep.odyssey.Odyssey options, layout.ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
        items.ArticleItem.Display display = item.display;
        // No display settings, or settings that are not expanded, both count as compact.
        this.isCompact = display == null || !display.expanded;
        ImageView imageView = this.image;
        if (imageView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) imageView.getParent()).getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.image.getLayoutParams();
            // Text width is the item width minus the image width, minus the image container's left
            // margin, minus twice the horizontal feed margin. For example, 1080 - 300 - 16 - 2 x
            // 24 = 716.
            this.contentWidth = (item.width - marginLayoutParams2.width) - marginLayoutParams.leftMargin;
            this.contentWidth = this.contentWidth - (this.itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2);
        }
        // The line limits below are set after the base bind has filled the views.
        super.bindArticle(item, listener, options, layoutManager, mode);
        if (this.image != null && this.contentWidth > 0) {
            if (this.isCompact) {
                this.titleView.setMaxLines(5);
                return;
            }
            app.article.model.Article article = item.article;
            // A missing title counts as empty text, which hides the title view.
            String headline = article.getTitle() != null ? article.getTitle().text : "";
            int lineCount;
            if (TextUtils.isEmpty(headline.trim())) {
                this.titleView.setVisibility(8);
                lineCount = 0;
            } else {
                this.titleView.setVisibility(0);
                // Measures the real line count at contentWidth with the title's own paint. A title
                // that wraps to 6 lines is shown with at most 4.
                lineCount = new StaticLayout(headline, this.titleView.getPaint(), this.contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true).getLineCount();
                int min = Math.min(4, lineCount);
                this.titleView.setMaxLines(min);
            }
            TextView textView = this.summaryView;
            if (textView != null) {
                // The summary gets what the raw title count leaves of four lines. 1 title line
                // leaves 3, while 4 or more leave 0, and the summary is then hidden and its text
                // cleared.
                int max = Math.max(0, 4 - lineCount);
                textView.setVisibility(max <= 0 ? 8 : 0);
                textView.setMaxLines(max);
                // Summary size is 16 sp plus the books provider's text scale.
                textView.setTextSize(2, app.di3.ServiceLocator.getInstance().getBooksProvider().getTextViewScale() + 16);
                // The serif font is applied only when the system font is not selected.
                if (!app.di3.ServiceLocator.getInstance().getAppConfig().appearance.useSystemFont) {
                    textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.merriweather));
                }
                textView.setLineSpacing(0.0f, 1.3f);
                textView.setText(max > 0 ? article.getSummaryText() : null);
            }
        }
    }

    @Override
    public void bindImage(app.article.model.Article2 articleLayout, layout.ArticleLayoutManager layoutManager) {
        // Only compact rows with a known width resize the image here.
        if (this.isCompact && this.contentWidth > 0) {
            StaticLayout staticLayout = new StaticLayout(this.titleView.getText(), this.titleView.getPaint(), this.contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            // Lines actually shown are the smaller of the title's max lines and its measured
            // count.
            int min = Math.min(this.titleView.getMaxLines(), staticLayout.getLineCount());
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.infoPanel.getLayoutParams();
            // Image height is the bottom of the last shown title line plus the info row's height
            // and bottom margin. For example, 3 lines ending at 120 px plus 40 + 8 gives 168.
            this.image.getLayoutParams().height = staticLayout.getLineBottom(min - 1) + marginLayoutParams.height + marginLayoutParams.bottomMargin;
        }
        super.bindImage(articleLayout, layoutManager);
    }

    @Override
    public ViewGroup.LayoutParams computeImageLayoutParams(int size, app.article.model.Article2 articleLayout) {
        // Returns the current params object unchanged, so the height set in bindImage stays; size
        // is ignored.
        return this.image.getLayoutParams();
    }
}
