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
        // The index is built once and cached on the issue, and forceReload rebuilds it. A null
        // result leaves pageCount at 0 and is retried next call.
        if (item.articleIndex == null || forceReload) {
            item.articleIndex = DocumentEvent.fromItem(item);
            item.pageCount = (item.articleIndex != null ? item.articleIndex.getPages().size() : 0);
        }

        return item.articleIndex;
    }
}
