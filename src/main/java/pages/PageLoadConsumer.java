package pages;

import java.util.Set;

import app.article.model.IssueInfo;
import io.reactivex.functions.Consumer;

/**
 * Takes what PageLoadManager emits. Made with an issue (the reader opened it) it discards the
 * result; made with a page number it adds that page to the issue's record of loaded pages.
 */
public final class PageLoadConsumer implements Consumer<Object> {
    public final IssueInfo issue;
    public final int pageNumber;

    public PageLoadConsumer(IssueInfo issue, int pageNumber) {
        this.issue = issue;
        this.pageNumber = pageNumber;
    }

    public PageLoadConsumer(int pageNumber, IssueInfo issue) {
        this(issue, pageNumber);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object value) {
        if (value instanceof Set) {
            Set<Integer> pages = (Set<Integer>) value;
            synchronized (pages) {
                pages.add(pageNumber);
            }
        }
    }
}
