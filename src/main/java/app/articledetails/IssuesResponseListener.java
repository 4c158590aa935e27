/*
 * Handles the result of an issue order for an ArticleDetailsView. On success the view's
 * IssueOrderHelper opens the returned issue. On failure it orders the issue again through the
 * view's dialog router.
 */
package app.articledetails;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

import app.common.IssueOrderHelper;

public class IssuesResponseListener implements IssueOrderHelper.OrderListener {

	public final ArticleDetailsView view;
	
	public IssuesResponseListener(ArticleDetailsView view) {
        this.view = view;
    }
	
	@Override
	public void onOrderSuccess(GetIssuesResponse issuesResponse) {
	    view.issueOrderHelper.openIssue(view.getContext(), issuesResponse);
	}

    @Override
    public void onOrderFailure(GetIssuesResponse issuesResponse) {
        // The same response is passed back to orderIssue with false as its third argument.
        view.issueOrderHelper.orderIssue(
                ArticleDetailsView.getDialogRouterFor(view),
                issuesResponse, false);
    }
}
