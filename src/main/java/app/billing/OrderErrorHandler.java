package app.billing;

import androidx.fragment.app.PurchaseFlow;

import app.callback.ActionHandler;

import kotlin.jvm.functions.Function2;

/**
 * A failed bundle order on an RxJava 3 stream: handled as ActionHandler's purchase failure (the
 * progress dialog closed, the kept result cleared, completion given the error).
 */
public final class OrderErrorHandler implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
    public final ActionHandler handler;

    public OrderErrorHandler(PurchaseFlow purchaseFlow, Function2 completion) {
        this.handler = new ActionHandler(purchaseFlow, completion);
    }

    @Override
    public void accept(Throwable error) {
        handler.accept(error);
    }
}
