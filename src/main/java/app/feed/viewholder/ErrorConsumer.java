/*
 * Error handler for the issue lookup in IssueViewHolder. It prints the failure and still binds the
 * issue, treating the newspaper as left-to-right.
 */
package app.feed.viewholder;

public class ErrorConsumer implements io.reactivex.functions.Consumer {
    public final IssueViewHolder holder;
    public final j9.IssueInfo summary;
    public final app.seltanix.ui.FlowListener listener;
    public final layout.ArticleLayoutManager layoutManager;

    @Override
    public void accept(Object obj) throws Exception {
        ((Throwable) obj).printStackTrace();
        // Passing false for rightToLeft means a failed lookup still shows the owner, pages and
        // avatar, in left-to-right page order.
        this.holder.bindIssue(this.summary, false, this.listener, this.layoutManager);
    }

    public ErrorConsumer(IssueViewHolder issueViewHolder, j9.IssueInfo issueInfo, app.seltanix.ui.FlowListener listener, layout.ArticleLayoutManager articlePreviewLayoutManager) {
        this.holder = issueViewHolder;
        this.summary = issueInfo;
        this.listener = listener;
        this.layoutManager = articlePreviewLayoutManager;
    }
}
