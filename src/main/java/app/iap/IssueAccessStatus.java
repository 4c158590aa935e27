/*
 * Immutable value holding whether an issue is accessible and the in-app products tied to it. It
 * provides value equality, hashing and a readable string form. iapProducts must not be null,
 * because getProductIds, hashCode and equals all use it.
 */
package app.iap;


import bn.m_2;

import com.evsanor.dravino.android.iap.IapProduct;

import strings.StringBuilders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nn.h_2;

public final class IssueAccessStatus {
    public final boolean isAccessGranted;
    public final List<IapProduct> iapProducts;

    public IssueAccessStatus(boolean isAccessGranted, List<IapProduct> iapProducts) {
        this.isAccessGranted = isAccessGranted;
        this.iapProducts = iapProducts;
    }

    /**
     * Collects the title field of each product, in list order. The result of m_2.z sizes the new
     * list.
     */
    public final List<String> getProductIds() {
        ArrayList arrayList = new ArrayList(m_2.z(this.iapProducts, 10));
        Iterator it = this.iapProducts.iterator();
        while (it.hasNext()) {
            arrayList.add(((IapProduct) it.next()).title);
        }
        return arrayList;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IssueAccessStatus)) {
            return false;
        }
        IssueAccessStatus issueAccessStatus = (IssueAccessStatus) obj;
        // Compares the flags first. The product lists are compared with h_2.a only when the flags
        // match.
        if (this.isAccessGranted != issueAccessStatus.isAccessGranted) {
            return false;
        }
        return h_2.a(this.iapProducts, issueAccessStatus.iapProducts);
    }

    public int hashCode() {
        boolean granted = this.isAccessGranted;
        if (granted) {
            granted = true;
        }
        // Adds 31 when access is granted. For example, a list hash of 5 gives 36 when granted and
        // 5 when not.
        return this.iapProducts.hashCode() + ((granted ? 1 : 0) * 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("IssueAccessStatus(isAccessGranted=");
        builder.append(this.isAccessGranted);
        builder.append(", iapProducts=");
        // The builder holds "IssueAccessStatus(isAccessGranted=true, iapProducts=" for a granted
        // status. The list and the closing ')' are passed to StringBuilders.appendAndBuild.
        return StringBuilders.appendAndBuild(builder, this.iapProducts, ')');
    }
}
