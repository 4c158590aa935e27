/*
 * One RxJava mapping function serves two steps of payment loading, and mode picks the step. With
 * mode 0 it takes premium product info and makes sure the view model's issue response lists that
 * product. It appends a placeholder in-app product when the id is new and non-empty, then returns
 * the info unchanged. With any other mode it takes purchase history records and keeps only those
 * that name at least one product. It passes these with PurchaseRecordToXml to build the body that
 * processPurchases submits for the issue response's service.
 */
package app.payment;

import app.pricing.PremiumProductInfo;
import app.purchase.InAppPurchaseRequest;
import app.purchase.PurchaseRecordToXml;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.iap.IapProduct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import nn.Intrinsics;

public final class IssueProductMapper implements io.reactivex.functions.Function {
    // 0 maps the premium product info, any other value reports the purchase history
    public final int mode;
    public final PaymentViewModel viewModel;

    public IssueProductMapper(PaymentViewModel paymentViewModel, int i2) {
        this.mode = i2;
        this.viewModel = paymentViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        int i2 = this.mode;
        // i3 starts at 1 and drops to 0 only for a non-null, non-empty id, so a null or empty id
        // is never appended.
        int i3 = 1;
        if (i2 == 0) {
            PaymentViewModel paymentViewModel = this.viewModel;
            PremiumProductInfo premiumProductInfo = (PremiumProductInfo) obj;
            Intrinsics.e(paymentViewModel, "this$0");
            Intrinsics.e(premiumProductInfo, "premiumProductInfo");
            List<IapProduct> list = paymentViewModel.getIssuesResponse().iapProducts;
            Intrinsics.d(list, "getIssuesResponse.iapProducts");
            boolean z = false;
            if (!list.isEmpty()) {
                Iterator<IapProduct> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (Intrinsics.areEqual(it.next().title, premiumProductInfo.premiumProductId)) {
                        z = true;
                        break;
                    }
                }
            }
            if (!z) {
                String str = premiumProductInfo.premiumProductId;
                if (str != null && str.length() != 0) {
                    i3 = 0;
                }
                if (i3 == 0) {
                    // The placeholder uses the id as its title, with empty strings and false flags
                    // elsewhere. It changes the same iapProducts list that onPurchaseUpdated later
                    // searches.
                    paymentViewModel.getIssuesResponse().iapProducts.add(new IapProduct("", premiumProductInfo.premiumProductId, false, false, false, "", ""));
                }
            }
            return premiumProductInfo;
        }
        PaymentViewModel paymentViewModel2 = this.viewModel;
        List list2 = (List) obj;
        Intrinsics.e(paymentViewModel2, "this$0");
        Intrinsics.e(list2, "list");
        InAppPurchaseRequest inAppPurchaseRequest = paymentViewModel2.inAppDataSource;
        Service service = paymentViewModel2.getIssuesResponse().service;
        Intrinsics.d(service, "getIssuesResponse.service");
        Objects.requireNonNull(inAppPurchaseRequest);
        ArrayList filtered = new ArrayList();
        Iterator it2 = list2.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            // Records with an empty product list are dropped here, so they add nothing to the
            // submitted body.
            if (!((PurchaseHistoryRecord) next).getProducts().isEmpty()) {
                filtered.add(next);
            }
        }
        return inAppPurchaseRequest.processPurchases(service, bn.q_2.W(filtered, "", null, null, 0, null, PurchaseRecordToXml.INSTANCE, 30));
    }
}
