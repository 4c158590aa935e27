/*
 * Holds a service response of type T together with its 3-D Secure details: whether a 3ds
 * confirmation is pending, the service name, the url, the order id, and whether it is a purchase.
 * toBundle copies the confirmation details into an Android Bundle. equals, hashCode and toString
 * compare, hash and print all six fields.
 */
package sollavia;

import android.os.Bundle;

import strings.StringBuilders;

import kotlin.jvm.internal.Intrinsics;

public final class ThreeDsResponse<T> {
    public final T response;
    public final boolean isPending3ds;
    public final String serviceName3ds;
    public final String url3ds;
    public final String orderId;
    public final boolean isPurchase;

    public ThreeDsResponse(final T response,
                        final boolean isPending3ds,
                        final String serviceName3ds,
                        final String url3ds,
                        final String orderId,
                        final boolean isPurchase) {
        this.response = response;
        this.isPending3ds = isPending3ds;
        this.serviceName3ds = serviceName3ds;
        this.url3ds = url3ds;
        this.orderId = orderId;
        this.isPurchase = isPurchase;
    }

    /**
     * Only the four confirmation fields are written; response and isPending3ds are left out of the
     * bundle, and null strings are stored as null under their keys.
     */
    public final Bundle toBundle(){
        Bundle result = new Bundle();
        result.putString("confirm3dsServiceName", serviceName3ds);
        result.putString("confirm3dsUrl", url3ds);
        result.putString("confirm3dsOrderId", orderId);
        result.putBoolean("confirm3dsIsPurchase", isPurchase);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof cannot see T, so responses with different type arguments are compared by
        // their field values alone.
        if (!(obj instanceof ThreeDsResponse)) {
            return false;
        }
        ThreeDsResponse threeDsResponse = (ThreeDsResponse) obj;
        if (!Intrinsics.areEqual(this.response, threeDsResponse.response)) {
            return false;
        }
        if (this.isPending3ds != threeDsResponse.isPending3ds) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serviceName3ds, threeDsResponse.serviceName3ds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url3ds, threeDsResponse.url3ds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.orderId, threeDsResponse.orderId)) {
            return false;
        }
        return this.isPurchase == threeDsResponse.isPurchase;
    }

    @Override
    public int hashCode() {
        T t = this.response;
        // Each field adds its hash, with 0 for null and 1 for true, and the total is multiplied by
        // 31 after each of the first five fields. Example: with only isPending3ds true, the steps
        // give 31, 961, 29791 and 923521, and 923521 is returned.
        int hashCode = (t == null ? 0 : t.hashCode()) * 31;
        int pending = this.isPending3ds ? 1 : 0;
        int pendingHash = (hashCode + (pending != 0 ? 1 : pending)) * 31;
        String str = this.serviceName3ds;
        int serviceHash = (pendingHash + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.url3ds;
        int urlHash = (serviceHash + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.orderId;
        int orderHash = (urlHash + (str3 != null ? str3.hashCode() : 0)) * 31;
        int purchase = this.isPurchase ? 1 : 0;
        return orderHash + (purchase == 0 ? purchase : 1);
    }

    @Override
    public String toString() {
        // The printed prefix is the literal written here, not the class name.
        StringBuilder builder = new StringBuilder("DqResponseWithOptional3ds(response=");
        builder.append(this.response);
        builder.append(", isPending3ds=");
        builder.append(this.isPending3ds);
        builder.append(", serviceName3ds=");
        builder.append(this.serviceName3ds);
        builder.append(", url3ds=");
        builder.append(this.url3ds);
        builder.append(", orderId=");
        builder.append(this.orderId);
        builder.append(", isPurchase=");
        return StringBuilders.appendAndBuild(builder, this.isPurchase, ')');
    }
}
