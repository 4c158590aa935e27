/*
 * Keeps a BookmarksView's list in step with article and bookmark events, one event type per kind.
 * Kind 0 is an article removal, 1 an article update, 2 a bookmark change, and any other value a
 * bookmark removal. Each handler edits the view's PelriDorAdapter, either through removeItem or by
 * inserting at the top of both the ItemLoader's articles and the adapter's displayItems. Most
 * paths end with updateEmptyState so the placeholder matches the list. Kinds 1 and 2 scroll to
 * position 0 first, so a new top item is in view.
 */
package app.seltanix.ui;

import com.evsanor.dravino.android.reading.seltanix.flows.BookmarksView;

import app.article.model.Article;
import app.bookmarks.BookmarkChangedEvent;
import app.bookmarks.BookmarkRemovedEvent;
import app.collections.ui.PelriDorAdapter;
import app.events.ArticleRemovedEvent;
import app.events.ArticleUpdatedEvent;
import app.feed.CollectionFeed;
import app.feed.ItemLoader;
import items.ArticleFlowItem;
import items.ArticleItem;
import items.FeedItem;
import items.ArticleViewItem;
import items.ViewItem;
import app.ui.UiUtils;

import java.util.Iterator;
import java.util.Objects;

public final class BookmarksEventHandler implements io.reactivex.functions.Consumer {
    public final BookmarksView bookmarksView;
    public final int kind;

    public BookmarksEventHandler(final BookmarksView bookmarksView, final int i) {
        this.kind = i;
        this.bookmarksView = bookmarksView;
    }

    @Override
    public final void accept(final Object obj) {
        switch (this.kind) {
        case 0:
        {
            final BookmarksView view = this.bookmarksView;
            final ArticleRemovedEvent event = (ArticleRemovedEvent) obj;
            // Removal is keyed by the event's articleId.
            view.adapter.removeItem(event.articleId);
            view.updateEmptyState();
            break;
        }
        case 1:
        {
            final BookmarksView view2 = this.bookmarksView;
            final ArticleUpdatedEvent event = (ArticleUpdatedEvent)obj;
            view2.recyclerView.scrollToPosition(0);
            // The article is kept only if its selectedIds include this view's collection.
            // Otherwise it is removed by its title-or-name, the same key the duplicate check below
            // uses.
            if (view2.isInCollection(view2.getCollectionId(), event.article.selectedIds)) {
                final PelriDorAdapter adapter = view2.adapter;
                final Article article = event.article;
                Objects.requireNonNull(adapter);
                if (article != null) {
                    final ItemLoader provider = adapter.provider;
                    final Iterator<Article> iterator = provider.articles.iterator();
                    // the article is only inserted when it is not in the list yet
                    boolean absent = true;
                    boolean isNew;
                    // Linear scan by getTitleOrName. With titles [A, B] and an incoming B, the
                    // second step matches and isNew ends false. An empty list leaves isNew true.
                    while (true) {
                        isNew = absent;
                        if (!iterator.hasNext()) {
                            break;
                        }
                        if (iterator.next().getTitleOrName().equals(article.getTitleOrName())) {
                            isNew = false;
                            break;
                        }
                        absent = true;
                    }
                    if (isNew) {
                        // Inserting at index 0 in both the provider list and displayItems keeps
                        // the two aligned before notifyItemInserted(0).
                        provider.articles.add(0, article);
                    }
                    if (isNew) {
                        // Large screens wrap the item in ArticleViewItem and other screens in
                        // ViewItem, both around a new ArticleItem for the same article.
                        if (UiUtils.isLargeScreen()) {
                            adapter.displayItems.add(0, new ArticleViewItem(new ArticleItem(article)));
                        }
                        else {
                            adapter.displayItems.add(0, new ViewItem(new ArticleItem(article)));
                        }
                        adapter.notifyItemInserted(0);
                    }
                }
            }
            else {
                view2.adapter.removeItem(event.article.getTitleOrName());
            }
            // Runs after both branches, so the placeholder follows an insert or a removal.
            view2.updateEmptyState();
            break;
        }
        case 2:
        {
            final BookmarksView view3 = this.bookmarksView;
            final BookmarkChangedEvent event = (BookmarkChangedEvent)obj;
            view3.recyclerView.scrollToPosition(0);
            final PelriDorAdapter adapter2 = view3.adapter;
            final String articleId = event.bookmark.articleId;
            final ItemLoader provider2 = adapter2.provider;
            int index = 0;
            boolean found;
            // Scans the provider's items for an ArticleItem whose title-or-name equals the
            // bookmark's articleId, or an ArticleFlowItem with that id. The first match stops the
            // scan.
            while (true) {
                if (index < provider2.items.size()) {
                    final FeedItem feedItem = provider2.items.get(index);
                    if ((feedItem instanceof ArticleItem && articleId.equals(((ArticleItem)feedItem).article.getTitleOrName())) || (feedItem instanceof ArticleFlowItem && ((ArticleFlowItem)feedItem).id.equals(articleId))) {
                        found = true;
                        break;
                    }
                    ++index;
                }
                else {
                    found = false;
                    break;
                }
            }
            if (found) {
                // A found item leaves the list only when the event's selectedIds no longer include
                // this collection.
                if (!view3.isInCollection(view3.getCollectionId(), event.selectedIds)) {
                    adapter2.removeItem(event.bookmark.articleId);
                }
                view3.updateEmptyState();
                break;
            }
            // When the bookmarked article is not in the list, the adapter is reset instead, and
            // updateEmptyState is not called on this path.
            adapter2.reset(false);
            break;
        }
        default:
        {
            final BookmarksView view4 = this.bookmarksView;
            final BookmarkRemovedEvent event = (BookmarkRemovedEvent)obj;
            // Any kind other than 0, 1 or 2 lands here and removes the item by the bookmark's
            // articleId.
            view4.adapter.removeItem(event.bookmark.articleId);
            view4.updateEmptyState();
            break;
        }
        }
    }
}
