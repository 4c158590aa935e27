/*
 * Turns an issue access status into a Single for a flatMap-style chain, with the kind number
 * picking one of two steps. Kind 0 checks with the billing repository that the order's product is
 * offered, clears the product id when it is not, and passes the status on unchanged. Any other
 * kind looks up the status's product ids and maps the answer back into the status.
 */
package app.catalog;

import io.reactivex.Single;

import app.billing.CatalogRepository;
import app.billing.ProductMappers;
import app.di3.AppComponent2;
import app.iap.IssueAccessStatus;
import app.ui.MappingFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.reactivex.internal.operators.single.SingleJust;

public final class DetailsMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final DetailsPresenter presenter;

    public DetailsMapper(DetailsPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    DetailsPresenter presenter = this.presenter;
                    IssueAccessStatus status = (IssueAccessStatus) obj;
                    String productId = presenter.state.issueRequest.issueInfo.productId;
                    // The check runs only when billing is enabled and a product id is set.
                    if (!AppComponent2.current().getAppConfiguration().billing.disabled && productId != null) {
                        // The availability query is awaited with blockingGet, so this step blocks
                        // its thread until the store answers.
                        CatalogRepository billingManager = presenter.billingManager;
                        // Drop the product id when the store does not offer it
                        if (!(Boolean) billingManager.queryProducts(ug.c_2.q(productId)).map(ProductMappers.IS_AVAILABLE).blockingGet()) {
                            presenter.state.issueRequest.issueInfo.productId = null;
                        }
                    }
                    // A null status fails here with "item is null" before it can be wrapped.
                    Objects.requireNonNull(status, "item is null");
                    return new SingleJust<>(status);
                }
            default:
                {
                    DetailsPresenter presenter = this.presenter;
                    IssueAccessStatus status = (IssueAccessStatus) obj;
                    Single result;
                    // With no product ids the status is wrapped as it is, and no store query is
                    // made.
                    if (!((ArrayList) status.getProductIds()).isEmpty()) {
                        CatalogRepository billingManager = presenter.billingManager;
                        List<String> productIds = status.getProductIds();
                        result = billingManager.queryProducts(productIds).map(ProductMappers.TO_PRODUCTS).map(new MappingFunction(status));
                    } else {
                        result = new SingleJust<>(status);
                    }
                    return result;
                }
        }
    }
}
