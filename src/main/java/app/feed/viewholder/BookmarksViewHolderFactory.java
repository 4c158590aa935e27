/*
 * Creates row holders for the bookmarks list. Headers and page sets get their own holders, article
 * types get an overlay or preview layout, and every other type goes to the parent factory. Article
 * rows built here have their bookmark callback reset before they are returned.
 */
package app.feed.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import items.ArticleItem;
import app.viewholder.ArticleOverlayViewHolder;
import app.viewholder.ArticlePreviewViewHolder;
import com.evsanor.dravino.android.china.R;

public final class BookmarksViewHolderFactory extends HomefeedViewHolderFactory {

    @Override
    public ArticleViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return SectionHeaderViewHolder.create(parent);
        }

        if (viewType == 8) {
            View view = LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.article_flow_bookmarks_page_set_item_view, parent, false);
            return new PageSetViewHolder(view);
        }

        ArticleViewHolder<ArticleItem> cell;

        // Type 104 gets the one-image preview layout. Types 2, 101–103, 105 and 106 get the
        // overlay layout.
        switch (viewType) {
            case 2:
            case 101:
            case 102:
            case 103:
            case 105:
            case 106:
                View view = ViewInflater.inflate(parent, R.layout.article_native_bookmarks_item_view, parent, false);
                cell = new ArticleOverlayViewHolder(view);
                break;

            case 104:
                View view2 = ViewInflater.inflate(parent, R.layout.article_native_bookmarks_one_image_item_view, parent, false);
                cell = new ArticlePreviewViewHolder(view2);
                break;

            default:
                // Rows made by the parent factory are returned directly and do not go through
                // clearCallback.
                return super.createViewHolder(parent, viewType);
        }

        // Installs the shared bookmark icon updater if the row is a CategoryLoadObserver.
        cell.clearCallback();

        return cell;
    }
}
