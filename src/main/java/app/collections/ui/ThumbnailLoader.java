package app.collections.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.util.Set;
import java.util.concurrent.Callable;

import app.article.model.IssueInfo;
import app.di3.AppComponent2;

/**
 * Loads the preview of a page set's first page (the lowest selected page of the issue) for the
 * collections dialog's summary row. Runs off the main thread; ThumbnailConsumer shows the bitmap.
 */
public class ThumbnailLoader implements Callable<Bitmap> {

    public final CollectionsAdapter.PageSetSummaryViewHolder holder;
    public final IssueInfo issue;
    public final int page;

    public ThumbnailLoader(CollectionsAdapter.PageSetSummaryViewHolder holder) {
        this.holder = holder;
        // The adapter is read at bind time, when the holder is bound to it.
        CollectionsAdapter adapter = (CollectionsAdapter) holder.getBindingAdapter();
        this.issue = adapter != null ? adapter.pageSet : null;
        this.page = firstPage(adapter != null ? adapter.selectedPages : null);
    }

    private static int firstPage(Set<Integer> pages) {
        int first = 1;
        if (pages != null && !pages.isEmpty()) {
            first = Integer.MAX_VALUE;
            for (Integer page : pages) {
                first = Math.min(first, page);
            }
        }
        return first;
    }

    @Override
    public Bitmap call() throws Exception {
        if (issue == null) {
            throw new IllegalStateException("No issue for the page set thumbnail");
        }
        String url = issue.getImageUrl(AppComponent2.current().getServiceManager().getActiveService(), page);
        return Glide.with(holder.thumbnail.getContext()).asBitmap().load(url).submit().get();
    }
}
