package app.feed.viewholder;

import com.google.gson.JsonElement;

/**
 * Success half of the issue lookup started in IssueViewHolder.bind; ErrorConsumer covers failures.
 */
public class RightToLeftConsumer implements io.reactivex.functions.Consumer {
    public final IssueViewHolder holder;
    public final j9.IssueInfo summary;
    public final app.seltanix.ui.FlowListener listener;
    public final layout.ArticleLayoutManager layoutManager;

    @Override
    public void accept(Object obj) throws Exception {
        // Needs a "Newspaper" object holding a boolean "IsRightToLeft"; a missing key or wrong
        // type throws here and nothing is bound.
        // Kept by cid, so the next row of the same newspaper binds without a request.
        app.di3.AppComponent2.current().getNewspaperCatalog().put(new com.evsanor.dravino.android.core.catalog.NewspaperInfo(this.summary.cid,
                ((JsonElement) obj).getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean()));
        this.holder.bindIssue(this.summary, ((JsonElement) obj).getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean(), this.listener, this.layoutManager);
    }

    public RightToLeftConsumer(IssueViewHolder issueViewHolder, j9.IssueInfo issueInfo, app.seltanix.ui.FlowListener listener, layout.ArticleLayoutManager articlePreviewLayoutManager) {
        this.holder = issueViewHolder;
        this.summary = issueInfo;
        this.listener = listener;
        this.layoutManager = articlePreviewLayoutManager;
    }
}
