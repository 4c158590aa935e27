/*
 * A RecyclerView adapter whose rows are plain TextViews built in code. Each bind rebuilds the
 * row's text and click listener from the page at that position, and the callback field is read
 * only when a click happens.
 */
package rx;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.ui.UiUtils;

/**
 * A list of an issue's pages, each shown by its label and the title of its first article. A tap
 * hands the page to the callback.
 */
public class ArticleList extends RecyclerView.Adapter<ArticleList.ViewHolder> {

    public interface Callback {
        void onArticleSelected(ArticleMeta articleMeta);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public ViewHolder(TextView titleView) {
            super(titleView);
            this.titleView = titleView;
        }
    }

    /**
     * The list is kept as passed, so later changes show only after the adapter is notified.
     */
    public final List<ArticleMeta> items;
    public Callback callback;

    public ArticleList(List<ArticleMeta> items) {
        this.items = items;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView titleView = new TextView(parent.getContext());
        // 12 dp converted to pixels, applied on all four sides.
        int padding = UiUtils.dpToPx(12);
        titleView.setPadding(padding, padding, padding, padding);
        // Full width and wrapping height, so each page takes one whole row.
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(titleView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ArticleMeta page = items.get(position);
        StringBuilder text = new StringBuilder();
        // Without a label the page number is shown: a page numbered 7 with no label reads "7".
        text.append(page.pageLabel != null ? page.pageLabel : String.valueOf(page.pageNumber));
        String title = firstTitle(page);
        if (title != null) {
            // Two spaces separate label and title, giving "7  Title".
            text.append("  ").append(title);
        }
        holder.titleView.setText(text);
        // A new listener is set on each bind, so a recycled view reports the page it shows now.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setCallback, or after it is set to null, do nothing.
                if (callback != null) {
                    callback.onArticleSelected(page);
                }
            }
        });
    }

    /**
     * The first article whose title text is not null, skipping untitled ones; null when the page
     * has no article list or none of its articles has a title.
     */
    private static String firstTitle(ArticleMeta page) {
        if (page.articles != null) {
            for (Article article : page.articles) {
                if (article.getTitle() != null && article.getTitle().text != null) {
                    return article.getTitle().text;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
