package app.ui;

import androidx.fragment.app.PurchaseFlow;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * On subscription to a bundle order, the order joins the flow's disposables, so closing the
 * controller cancels an order still running.
 */
public final class PurchaseSubscribeHandler implements Consumer<Disposable> {
    public final PurchaseFlow purchaseFlow;

    public PurchaseSubscribeHandler(PurchaseFlow purchaseFlow) {
        this.purchaseFlow = purchaseFlow;
    }

    @Override
    public void accept(Disposable disposable) {
        ((CompositeDisposable) purchaseFlow.disposables).add(disposable);
    }
}
