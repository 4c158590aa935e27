/*
 * Article row without an image that fits its title and summary into four lines between them. After
 * the base bind it measures the title at the item width less 32 dp and caps it at four lines. The
 * summary gets the lines that remain and is styled with the scaled size, the optional serif font
 * and 1.3 line spacing.
 */
package app.feed.viewholder;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import androidx.core.content.res.ResourcesCompat;

public class TextArticleViewHolder extends CategoryLoadObserver {
    public static final int DEFAULT_LINES = 0;

    public TextArticleViewHolder(View view) {
        super(view);
    }

    @Override
    public void styleTitle() {
        super.styleTitle();
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setTextSize(2, app.articledetails.FontSizes.scale(18));
            this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void bindArticle(items.ArticleItem item, app.seltanix.ui.FlowListener listener, ep.odyssey.Odyssey options, layout.ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
        String str;
        super.bindArticle(item, listener, options, layoutManager, mode);
        app.article.model.Article article = item.article;
        // For example, an item width of 1080 px at 3x density leaves 1080 - 96 = 984 px; a width
        // of 0 or less skips all fitting.
        int availableWidth = item.width - app.ui.UiUtils.dpToPx(32);
        if (availableWidth > 0) {
            if (article.getTitle() != null) {
                str = article.getTitle().text;
            } else {
                str = "";
            }
            // Title lines are capped at four. 2 lines leave 2 for the summary; 5 lines are cut to
            // 4 and leave none.
            int min = Math.min(4, new StaticLayout(str, this.titleView.getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getLineCount());
            this.titleView.setMaxLines(min);
            TextView textView = this.summaryView;
            if (textView != null) {
                int max = Math.max(0, 4 - min);
                // 8 hides the summary when the title fills all four lines, and its text is cleared
                // as well.
                textView.setVisibility(max <= 0 ? 8 : 0);
                textView.setMaxLines(max);
                textView.setTextSize(2, app.di3.ServiceLocator.getInstance().getBooksProvider().getTextViewScale() + 16);
                if (!app.di3.ServiceLocator.getInstance().getAppConfig().appearance.useSystemFont) {
                    textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.merriweather));
                }
                textView.setLineSpacing(0.0f, 1.3f);
                textView.setText(max > 0 ? article.getSummaryText() : null);
            }
        }
    }

    @Override
    public boolean showsImage() {
        return false;
    }
}
