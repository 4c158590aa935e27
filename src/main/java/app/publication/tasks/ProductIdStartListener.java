package app.publication.tasks;

import android.sax.StartElementListener;

import com.evsanor.dravino.android.iap.IapProduct;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Adds one store product per "product-id" element of a get-issues reply, read as
 * IssuesResponseMapper reads the same reply. A product limited to back issues is left out when
 * the issue's date is on or before its limit.
 */
public final class ProductIdStartListener implements StartElementListener {
    public final Date issueDate;
    public final List<IapProduct> products;

    public ProductIdStartListener(Date issueDate, List<IapProduct> products) {
        this.issueDate = issueDate;
        this.products = products;
    }

    @Override
    public final void start(Attributes attributes) {
        IapProduct product = new IapProduct(
                attributes.getValue("product-name"),
                attributes.getValue("sku"),
                "1".equals(attributes.getValue("is-subscription")),
                "1".equals(attributes.getValue("non-consumable")),
                "1".equals(attributes.getValue("is-renewable")),
                attributes.getValue("back-issues"),
                attributes.getValue("internal-bundle-id"));
        if (product.hasExpiry && product.expiryDate != null && issueDate != null && !issueDate.after(product.expiryDate)) {
            return;
        }
        products.add(product);
    }
}
