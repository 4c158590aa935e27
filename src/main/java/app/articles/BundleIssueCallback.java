/*
 * Serves as a callback in two modes chosen by constructor. One pairs a payment confirmation screen
 * with its bundle product and consumes an issues response. The other pairs a list popup with the
 * library fragment and handles a popup item. The owner and payload fields are typed Object and
 * cast in each method to the matching constructor's types, so calling the wrong method for an
 * instance fails with a ClassCastException.
 */
package app.articles;

import android.view.View;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.purchase.BundleProduct;

import io.reactivex.functions.BiConsumer;
import app.reading.view.ListPopup;
import app.popup.PopupMenu;
import nn.Intrinsics;
import app.mylibrary.MyLibraryViewModel;

import java.util.Iterator;
import java.util.Objects;

public final class BundleIssueCallback implements PopupMenu.OnItemSelectedListener, BiConsumer {
    public final Object owner;
    public final Object payload;

    @Override
    public void accept(Object response, Object error) {
        GetIssuesResponse response2 = (GetIssuesResponse) response;
        Throwable throwable = (Throwable) error;
        Objects.requireNonNull((PaymentConfirmationFragment) owner);
        // A null response, or one with no bundles list, leaves the screen unchanged, and the error
        // argument is never read.
        if (response2 != null && response2.bundles != null) {
            Iterator<BundleProduct> iterator = response2.bundles.iterator();
            while (iterator.hasNext()) {
                BundleProduct product = iterator.next();
                // Matching is by id, so the product from the response replaces the one passed in,
                // and the first match wins. For example, a payload id of 7 against bundles with
                // ids 3 and 7 picks the second.
                if (product.id == ((BundleProduct) payload).id) {
                    PaymentConfirmationFragment controller = (PaymentConfirmationFragment) owner;
                    controller.bundleProduct = product;
                    controller.bindSummary(controller.rootContainer, false);
                    return;
                }
            }
        }
    }

    @Override
    public void onItemSelected(View view, PopupMenu popupMenu, int i) {
        ListPopup dlg = (ListPopup) owner;
        MyLibraryFragment fragment = (MyLibraryFragment) payload;
        Intrinsics.e(fragment, "this$0");
        // The popup is dismissed first, then the view model is flagged as loading and true is
        // pushed to its loading subject for observers.
        dlg.dismiss();
        MyLibraryViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.l("viewModel");
            throw null;
        }
        viewModel.loading = true;
        viewModel.loadingSubject.onNext(Boolean.TRUE);
        if (!viewModel.loading) {
            viewModel.selectedItems.clear();
        }
    }

    public BundleIssueCallback(ListPopup owner, MyLibraryFragment payload) {
        this.owner = owner;
        this.payload = payload;
    }

    public BundleIssueCallback(PaymentConfirmationFragment owner, BundleProduct payload) {
        this.owner = owner;
        this.payload = payload;
    }
}
