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

/**
 * Article row with an image beside the text; title and summary are fitted to the width left over.
 */
public class ImageArticleViewHolder extends ArticleViewHolder {
    public static final int DEFAULT_STATE = 0;
    public int contentWidth = 0;
    public boolean isCompact = false;

    public ImageArticleViewHolder(View view) {
        super(view);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        TextView textView = this.title;
        if (textView != null) {
            textView.setTextSize(2, app.articledetails.FontSizes.scale(18));
            this.title.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void bindContent(items.ArticleItem item, app.seltanix.ui.FlowListener listener, ep.odyssey.Odyssey options, layout.ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
        items.ArticleItem.Display display = item.display;
        // A missing display counts as compact.
        this.isCompact = display == null || !display.expanded;
        ImageView imageView = this.image;
        if (imageView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) imageView.getParent()).getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.image.getLayoutParams();
            // Item width minus the image width, the parent's left margin and two feed margins.
            // E.g. 1080 - 300 - 24 - 2 * 48 = 660.
            this.contentWidth = (item.width - marginLayoutParams2.width) - marginLayoutParams.leftMargin;
            this.contentWidth = this.contentWidth - (this.itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2);
        }
        super.bindContent(item, listener, options, layoutManager, mode);
        // Without an image or with a non-positive width, no line fitting happens.
        if (this.image != null && this.contentWidth > 0) {
            if (this.isCompact) {
                // Compact rows always allow 5 title lines and leave the summary as super set it.
                this.title.setMaxLines(5);
                return;
            }
            app.article.model.Article article = item.article;
            String headline = article.getTitle() != null ? article.getTitle().text : "";
            int lineCount;
            // A missing or blank headline hides the title and gives the summary all 4 lines.
            if (TextUtils.isEmpty(headline.trim())) {
                this.title.setVisibility(8);
                lineCount = 0;
            } else {
                this.title.setVisibility(0);
                // Title and summary share 4 lines. E.g. a 3-line title leaves 1 summary line, and
                // 4 or more hide the summary.
                lineCount = new StaticLayout(headline, this.title.getPaint(), this.contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true).getLineCount();
                int min = Math.min(4, lineCount);
                this.title.setMaxLines(min);
            }
            TextView textView = this.summary;
            if (textView != null) {
                int max = Math.max(0, 4 - lineCount);
                textView.setVisibility(max <= 0 ? 8 : 0);
                textView.setMaxLines(max);
                // 16sp plus the user's font offset, e.g. offset 2 gives 18sp.
                textView.setTextSize(2, app.di3.ServiceLocator.getInstance().getUserSettings().getFontSizeOffset() + 16);
                if (!app.di3.ServiceLocator.getInstance().getAppConfig().appearance.useSystemFont) {
                    textView.setTypeface(f0.FontLoader.loadFont(textView.getContext(), R.font.merriweather));
                }
                textView.setLineSpacing(0.0f, 1.3f);
                textView.setText(max > 0 ? article.getSummaryText() : null);
            }
        }
    }

    @Override
    public void applyLayout(ep.odyssey.Odyssey options, layout.ArticleLayoutManager layoutManager, app.article.model.ArticleLayout articleLayout) {
        // Depends on contentWidth and max lines from the last bindContent. Runs before super so
        // super sees the new image height.
        if (this.isCompact) {
            StaticLayout staticLayout = new StaticLayout(this.title.getText(), this.title.getPaint(), this.contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            int min = Math.min(this.title.getMaxLines(), staticLayout.getLineCount());
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.infoPanel.getLayoutParams();
            // The image matches the visible title height plus the info panel. E.g. title bottom
            // 100 + panel 40 + margin 8 = 148.
            this.image.getLayoutParams().height = staticLayout.getLineBottom(min - 1) + marginLayoutParams.height + marginLayoutParams.bottomMargin;
        }
        super.applyLayout(options, layoutManager, articleLayout);
    }

    @Override
    public ViewGroup.LayoutParams getImageLayoutParams(int size, app.article.model.ArticleLayout articleLayout) {
        // Ignores size and returns the image's own params, so the height set in applyLayout is
        // kept.
        return this.image.getLayoutParams();
    }
}
