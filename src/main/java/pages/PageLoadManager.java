package pages;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import app.article.model.IssueInfo;
import io.reactivex.Observable;

/**
 * The pages the reader has loaded, by issue. Opening an issue (load) starts its record; each page
 * the reader turns to is added to it through observe and a PageLoadConsumer. GUESS: nothing in the
 * first commit reads the record back; what the server-side version did with it is not known.
 */
public final class PageLoadManager {
    public final Map<String, Set<Integer>> loadedPages = new HashMap<>();

    /**
     * Starts the issue's record when it has none (a record kept from an earlier open stays) and
     * emits the issue once.
     */
    public Observable<IssueInfo> load(final IssueInfo issue) {
        return Observable.fromCallable(new Callable<IssueInfo>() {
            @Override
            public IssueInfo call() {
                synchronized (loadedPages) {
                    if (!loadedPages.containsKey(issue.getIssueId())) {
                        loadedPages.put(issue.getIssueId(), new TreeSet<Integer>());
                    }
                }
                return issue;
            }
        });
    }

    /**
     * The issue's record of loaded pages, once; nothing while the issue was not opened.
     */
    public Observable<Set<Integer>> observe(IssueInfo issue) {
        Set<Integer> pages;
        synchronized (loadedPages) {
            pages = issue == null ? null : loadedPages.get(issue.getIssueId());
        }
        if (pages == null) {
            return Observable.fromIterable(java.util.Collections.<Set<Integer>>emptyList());
        }
        return Observable.just(pages);
    }
}
