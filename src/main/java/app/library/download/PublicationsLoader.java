/*
 * A Callable that builds a queued issue's document once, caches it on the issue along with its
 * page count, and returns the cached document unless forceReload asks for it to be built again.
 */
package app.library.download;

import app.article.model.DocumentEvent;

import java.util.concurrent.Callable;

public final class PublicationsLoader implements Callable<DocumentEvent> {
    public final QueuedIssue item;
    public final boolean forceReload;

    public PublicationsLoader(QueuedIssue item, boolean forceReload) {
        this.item = item;
        this.forceReload = forceReload;
    }

    @Override
    public final DocumentEvent call() {
        if (item.document == null || forceReload) {
            item.document = DocumentEvent.fromItem(item);
            // A null document gives a page count of 0; because the cache check tests for null, the
            // next call tries to build it again.
            item.pageCount = (item.document != null ? item.document.getPages().size() : 0);
        }

        return item.document;
    }
}
