package app.payment;

import androidx.fragment.app.PurchaseFlow;

import app.common.TaskCallable;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Orders a bundle (purchase-bundle) with the flow's service: TaskCallable's bundle purchase, for
 * the product id, the main cid (may be null) and its issue date.
 */
public final class OrderSource implements Callable {
    public final TaskCallable task;

    public OrderSource(PurchaseFlow purchaseFlow, int productId, String mainCid, Date issueDate) {
        this.task = new TaskCallable(purchaseFlow, productId, mainCid, issueDate);
    }

    @Override
    public Object call() throws Exception {
        return task.call();
    }
}
