package flows;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import java.util.Date;

import app.common.IssueOrderHelper;

/**
 * Orders one issue (cid and date) on a service through the activity's IssueOrderHelper, and runs
 * onComplete once the order went through. A failed or cancelled order runs nothing.
 */
public final class PurchaseFlow {
    public final IssueOrderHelper orderHelper;
    public String cid;
    public Date issueDate;
    public Service service;
    public Runnable onComplete;

    public PurchaseFlow(IssueOrderHelper orderHelper) {
        this.orderHelper = orderHelper;
    }

    public void start() {
        IssueOrderHelper.OrderState orderState = orderHelper.orderState;
        orderState.issueId = cid;
        orderState.issueDate = new IssueDateInfo(issueDate);
        orderState.service = service;
        orderHelper.processingListener = result -> {
            if (result && onComplete != null) {
                onComplete.run();
            }
        };
        orderHelper.startOrder();
    }
}
