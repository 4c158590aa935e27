package app.reading;

import app.article.model.IssueInfo;

/**
 * Where a reader is: the issue it shows (null for none) and its page. ShareConfigSource builds the
 * page's image URL from it.
 */
public class ReadingContext {

    public static class State {
        public IssueInfo issue;
        public Page page;
    }

    /** A page of the issue by its number. */
    public static class Page {
        public final int number;

        public Page(int number) {
            this.number = number;
        }
    }

    public final State state = new State();

    public ReadingContext(IssueInfo issue, int pageNumber) {
        state.issue = issue;
        state.page = new Page(pageNumber);
    }
}
