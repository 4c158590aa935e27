/*
 * Reacts to two order switches on the host view by copying the new switch state into the
 * presenter's issue request and, where needed, sending that request through OrderUpdater while a
 * progress dialog is shown. One class serves both switches, chosen by kind, and each path writes
 * the new value before reading the request fields, so the update carries the new setting.
 */
package app.catalog;

import android.widget.CompoundButton;

import app.common.IssueOrderHelper;
import app.orders.OrderUpdater;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final OrderView host;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // kind 0 handles the include-supplements switch, any other value the pending order switch
        switch (this.kind) {
            case 0:
                OrderView orderView = this.host;
                // While the host's ignoreCheckedChange flag is set, the change is dropped and
                // neither the request state nor the server is touched.
                if (!orderView.ignoreCheckedChange) {
                    DetailsPresenter presenter = (DetailsPresenter) orderView.presenter;
                    presenter.state.issueRequest.includeSupplements = isChecked;
                    presenter.updateButtons();
                    // Only a pending order is sent; otherwise the new value stays local and only
                    // the buttons change. The second argument is negated, so switching on sends
                    // (issueId, false, true, true, ...).
                    if (presenter.state.issueRequest.isPending) {
                        ((OrderView) presenter.view).showProgressDialog();
                        IssueOrderHelper.OrderState issueRequest = presenter.state.issueRequest;
                        String issueId = issueRequest.issueId;
                        boolean includeSupplements = issueRequest.includeSupplements;
                        OrderUpdater.update(issueId, !includeSupplements, true, includeSupplements, issueRequest.service, new AlertErrorCallback(presenter, isChecked));
                        return;
                    }
                    return;
                }
                return;
            default:
                OrderView orderView2 = this.host;
                if (!orderView2.ignoreCheckedChange) {
                    DetailsPresenter issuePresenter = (DetailsPresenter) orderView2.presenter;
                    ((OrderView) issuePresenter.view).showProgressDialog();
                    DetailsState issueState = issuePresenter.state;
                    // Written before the request fields are read below, so the update carries the
                    // new pending value; the call goes out whether the switch went on or off.
                    issueState.issueRequest.isPending = isChecked;
                    CatalogItem catalogItem = issueState.selectedIssue;
                    // With no selected issue the stored setting is left as is, but the request is
                    // still sent.
                    if (catalogItem != null) {
                        issuePresenter.settingsHolder.updatePending(catalogItem, isChecked);
                    }
                    IssueOrderHelper.OrderState orderState = issuePresenter.state.issueRequest;
                    String issueId = orderState.issueId;
                    boolean includeSupplements = orderState.includeSupplements;
                    OrderUpdater.update(issueId, includeSupplements, orderState.isPending, includeSupplements, orderState.service, new ToggleErrorCallback(issuePresenter, isChecked));
                    return;
                }
                return;
        }
    }

    public CheckedChangeListener(OrderView host, int kind) {
        this.kind = kind;
        this.host = host;
    }
}
