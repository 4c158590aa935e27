package androidx.fragment.app;

import com.evsanor.dravino.android.core.Service;

import purchase.PurchaseResult;

/**
 * The program's bundle purchase helper under the name a renaming tool gave it: the service it buys
 * from, the view it reports to, and the last purchase result (null after a failure).
 */
public class d0_2 {

    /** The service the purchase is made with. */
    public final Service a;

    /** The view (a controller) told when the purchase finishes. */
    public final Object b;

    /** The last purchase result handed in, null until one arrives or after a failure. */
    public PurchaseResult result;

    public d0_2(Service service, Object view) {
        this.a = service;
        this.b = view;
    }

    /** Keeps the purchase result; null clears it. */
    public void v(PurchaseResult result) {
        this.result = result;
    }
}
