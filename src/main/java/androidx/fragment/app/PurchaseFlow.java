package androidx.fragment.app;

import com.evsanor.dravino.android.core.Service;

/**
 * The bundle purchase helper (d0_2) as the payment confirmation screen makes it: the controller
 * that shows the purchase's progress, and the container that holds the purchase's subscriptions.
 */
public class PurchaseFlow extends d0_2 {

    /** The controller (a BaseController) that shows progress; the same object as b. */
    public final Object controller;

    /** The controller's CompositeDisposable (RxJava 3), which the purchase subscription joins. */
    public final Object disposables;

    public PurchaseFlow(Service service, Object controller, Object disposables) {
        super(service, controller);
        this.controller = controller;
        this.disposables = disposables;
    }
}
