/*
 * Start-element callback for SAX parsing that builds one model object from each matching element's
 * attributes and appends it to a list the caller supplies. A parent element with many children
 * therefore yields one entry per child, in document order. Kind 0 builds AccountDevice entries and
 * any other kind builds BundleProduct entries.
 */
package app.auth;

import android.sax.StartElementListener;

import com.evsanor.dravino.android.core.purchase.BundleProduct;
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import utils.ViewConstants;

import java.util.List;

import org.xml.sax.Attributes;

public final class ProductListListener implements StartElementListener {

    public final List items;
    public final int kind;

    public ProductListListener(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (kind){
            case 0:
                // Both last-active-at and created-at go through Integer.parseInt, so a missing or
                // non-numeric value throws NumberFormatException and no device is added for that
                // element; the three string attributes are null when absent.
                items.add(new AccountDevice(attributes.getValue("activation-number"),
                        attributes.getValue("client-number"),
                        attributes.getValue("client-name"),
                        Integer.parseInt(attributes.getValue("last-active-at")),
                        Integer.parseInt(attributes.getValue("created-at"))));
                return;
            default:
                // The id must parse as an integer. Each flag is true only for the exact string
                // "1". issue-date-to goes through ViewConstants.parseInt, with 1 when it is missing
                // or not a number, instead of a direct parse.
                items.add(new BundleProduct(Integer.valueOf(attributes.getValue("id")).intValue(),
                        attributes.getValue("product-name"),
                        "1".equals(attributes.getValue("is-subscription")),
                        "1".equals(attributes.getValue("non-consumable")),
                        "1".equals(attributes.getValue("is-renewable")),
                        attributes.getValue("price"),
                        new BundleProduct.IssueDateLimit
                                (ViewConstants.parseInt(attributes.getValue("issue-date-to"),
                                        1),
                                        attributes.getValue("issue-date-to-type")
                                )
                ));
        }
    }
}
