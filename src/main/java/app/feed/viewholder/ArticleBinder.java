package app.feed.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.china.R;

import app.article.model.Article;
import app.seltanix.ui.FlowListener;
import items.ArticleItem;

/**
 * Fills one article slot of a feed row (its title, summary and lead image views, any of which a
 * layout may leave out) and opens the article on a tap. A compact slot gives the summary two
 * lines, an expanded one four; the main slot of a composite row takes the lines it is given.
 */
public final class ArticleBinder {

    public static final ArticleBinder INSTANCE = new ArticleBinder();
    private static final int COMPACT_SUMMARY_LINES = 2;
    private static final int EXPANDED_SUMMARY_LINES = 4;

    private ArticleBinder() {
    }

    /**
     * bindArticle with the arguments whose bit is set in mask left out: bit 8 leaves out options.
     */
    public static void bindWithDefaults(ArticleBinder binder, FlowListener listener, View view, Article article,
                                        ArticleItem.Display options, int mask) {
        binder.bindArticle(listener, view, article, (mask & 8) != 0 ? null : options);
    }

    public void bindMainArticle(FlowListener listener, View view, Article article, int summaryLines,
                                ArticleItem.Display options) {
        bind(listener, view, article, summaryLines);
    }

    public void bindArticle(FlowListener listener, View view, Article article, ArticleItem.Display options) {
        bind(listener, view, article, options != null && options.expanded ? EXPANDED_SUMMARY_LINES : COMPACT_SUMMARY_LINES);
    }

    private void bind(final FlowListener listener, View view, final Article article, int summaryLines) {
        TextView title = view.findViewById(R.id.title);
        if (title != null) {
            title.setText(article.getTitle() != null ? article.getTitle().text : article.getDisplayName());
        }
        TextView summary = view.findViewById(R.id.description);
        if (summary != null) {
            String text = article.getSummaryText();
            summary.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
            summary.setMaxLines(summaryLines);
            summary.setText(text);
        }
        ImageView image = view.findViewById(R.id.thumbnail);
        if (image != null) {
            String url = article.lead != null ? article.lead.getUrl() : null;
            if (url == null) {
                Glide.with(image).clear(image);
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                Glide.with(image).load(url).centerCrop().into(image);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArticleClick(article);
            }
        });
        View menu = view.findViewById(R.id.image_contextMenu);
        if (menu != null) {
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onArticleMenuClick(article, v);
                }
            });
        }
    }
}
