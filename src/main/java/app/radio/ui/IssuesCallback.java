/*
 * Handles the result of an issue order for a RadioListenController. On success it opens the home
 * screen with the returned issues through the controller's activity. On failure it opens the
 * issues list on the controller's router. Both go through the user settings from the injected
 * services.
 */
package app.radio.ui;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.core.GetIssuesResponse;

import app.common.IssueOrderHelper;

import app.di3.AppComponent2;

public final class IssuesCallback implements IssueOrderHelper.OrderListener {
    public IssuesCallback(RadioListenController controller, AppComponent2 services) {
        this.controller = controller;
        this.services = services;
    }

    @Override
    public void onOrderSuccess(GetIssuesResponse response) {
        services.getUserSettings().openHomeWithIssues(controller.getActivity(), response);
    }

    @Override
    public void onOrderFailure(GetIssuesResponse response) {
        Router router = controller.getRouter();
        // A controller with no router gets no issues list on failure.
        if (router != null) {
            services.getUserSettings().openIssuesList(router, false, false, response);
        }
    }

    public final RadioListenController controller;
    public final AppComponent2 services;
}
