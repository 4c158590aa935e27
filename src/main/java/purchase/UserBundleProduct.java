/*
 * Holds a user's bundle product as a value: an id, the bundle product, its status, a renewal date
 * and the catalog items, with equals, hashCode and toString built over those five fields.
 */
package purchase;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.bundles.BundleStatus;
import com.evsanor.dravino.android.core.purchase.BundleProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nn.h_2;

public final class UserBundleProduct {

    public int userProductId;
    public BundleProduct bundleProduct;
    public BundleStatus status;
    public Date renewDate;
    public final List<CatalogItem> bundleItems;

    public UserBundleProduct(
            int userProductId,
            BundleProduct bundleProduct,
            BundleStatus status,
            Date renewDate,
            List<CatalogItem> bundleItems,
            int defaultsMask
    ) {
        // bit 0x10 of the mask selects the default, empty item list
        List<CatalogItem> items;
        if ((defaultsMask & 0x10) != 0) {
            items = new ArrayList<>();
        } else {
            items = null;
        }
        h_2.e(status, "status");
        h_2.e(items, "bundleItems");
        this.userProductId = userProductId;
        this.bundleProduct = bundleProduct;
        this.status = status;
        this.renewDate = null;
        this.bundleItems = items;
    }

    /**
     * Two instances are equal only when all five fields match. status is compared by reference,
     * and the other objects through h_2.a.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserBundleProduct)) return false;

        UserBundleProduct userBundleProduct = (UserBundleProduct) o;
        if (userProductId != userBundleProduct.userProductId) return false;
        if (!h_2.a(bundleProduct, userBundleProduct.bundleProduct)) return false;
        if (status != userBundleProduct.status) return false;
        if (!h_2.a(renewDate, userBundleProduct.renewDate)) return false;
        if (!h_2.a(bundleItems, userBundleProduct.bundleItems)) return false;

        return true;
    }

    public int hashCode() {
        // Folds the fields in declaration order with the multiply-by-31 scheme, and a null
        // renewDate contributes 0. For example, id 5 becomes 5 * 31 + the bundle product's hash
        // before status is added.
        int result = userProductId;
        result = 31 * result + bundleProduct.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + (renewDate == null ? 0 : renewDate.hashCode());
        result = 31 * result + bundleItems.hashCode();
        return result;
    }

    public String toString() {
        // Prints every field, in the same order that equals and hashCode use.
        return "UserBundleProduct(userProductId=" + userProductId + ", bundleProduct=" + bundleProduct + ", status=" + status + ", renewDate=" + renewDate + ", bundleItems=" + bundleItems + ")";
    }
}
