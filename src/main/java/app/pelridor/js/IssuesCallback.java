/*
 * Order listener for an issue order started from the article page. Success opens home with the
 * returned issues in the controller's host context, and failure pushes a trial dialog with the
 * same response onto the router found from that context.
 */
package app.pelridor.js;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import app.common.IssueOrderHelper;
import app.di3.AppComponent2;
import app.navigation.Navigator2;

public class IssuesCallback implements IssueOrderHelper.OrderListener {
    public final ArticleHtmlController bridge;

    public IssuesCallback(ArticleHtmlController entry) {
        this.bridge = entry;
    }

    @Override
    public void onOrderSuccess(GetIssuesResponse response) {
        AppComponent2.current().getNavigator().openHomeWithIssues(this.bridge.hostContext, response);
    }

    @Override
    public void onOrderFailure(GetIssuesResponse response) {
        AppComponent2.current().getNavigator().pushTrialDialog(Navigator2.getRouter(this.bridge.hostContext), response, false);
    }
}
