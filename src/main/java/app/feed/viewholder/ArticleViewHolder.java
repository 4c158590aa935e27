/*
 * Base for feed row holders. It keeps an optional parallax placeholder whose height follows the
 * scroll offset, and it sends the recycle hook on to unbind(). Subclasses supply the item-specific
 * bind, which receives the service, item, listener and layout data.
 */
package app.feed.viewholder;

import android.view.View;
import android.view.ViewGroup;

import layout.ArticleLayoutManager;
import items.FeedItem;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
import app.reading.view.BaseViewHolder;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public abstract class ArticleViewHolder<T extends FeedItem> extends BaseViewHolder {
    public static final int VIEW_TYPE = 0;
    public final View placeholderView;
    /**
     * Holds -1 until a height has been applied; after that it holds the last height that was set.
     */
    public int lastParallaxHeight;

    public ArticleViewHolder(final View itemView) {
        super(itemView);
        placeholderView = itemView.findViewById(R.id.paralax_placeholder);
        lastParallaxHeight = -1;
    }

    public void updateParallax(final int parallaxY) {
        if (placeholderView != null) {
            // The height is one fifth of the offset, so a parallaxY of 500 gives 100.
            int newHeight = parallaxY / 5;
            // The height can only shrink after the first value. For example, after 100 a value of
            // 120 is ignored and a value of 80 is applied.
            if (lastParallaxHeight == -1 || lastParallaxHeight > newHeight) {
                lastParallaxHeight = newHeight;
                setPlaceholderHeight(newHeight);
            }
        }
    }

    /**
     * Replaces the bookmark updater with the shared BookmarkIconUpdater only on rows that are
     * CategoryLoadObserver, and returns this so calls can be chained.
     */
    public final ArticleViewHolder<? extends FeedItem> clearCallback() {
        if (this instanceof CategoryLoadObserver) {
            ((CategoryLoadObserver) this).bookmarkIconUpdater = BookmarkIconUpdater.INSTANCE;
        }

        return this;
    }

    public final void setPlaceholderHeight(final int height) {
        if (placeholderView != null) {
            // A height of zero or less hides the placeholder and leaves its stored layout params
            // unchanged.
            if (height <= 0) {
                placeholderView.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
                layoutParams.height = height;
                placeholderView.setLayoutParams(layoutParams);
                placeholderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * BaseViewHolder's recycle hook (RecyclableAdapter calls bind() when a row is recycled). Rows
     * release what they hold in unbind(); some override this method instead.
     */
    @Override
    public void bind() {
        unbind();
    }

    public void unbind() {
        // Rows that hold nothing have nothing to release.
    }

    public abstract void bind(Service service, T item, FlowListener listener, Odyssey odyssey,
                              ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode viewMode);

}
