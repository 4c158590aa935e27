/*
 * Holds one issue's answer as a map of string attributes plus the store products and bundles that
 * can buy it, with typed getters that read the map by attribute name. The constructors turn null
 * inputs into empty ones, derive the four flags from the map and collect each product's id into
 * skus. update merges a later answer's attributes into the same map and derives the flags again.
 * writeToParcel and CREATOR carry the response in one fixed field order that createFromParcel
 * reads back unchanged; the flags and skus are not written but are rebuilt by the constructor from
 * the map and products.
 */
package com.evsanor.dravino.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.Purchase;
import com.evsanor.dravino.android.core.purchase.BundleProduct;
import com.evsanor.dravino.android.iap.IapProduct;

import utils.ViewConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The answer to a get-issues request: the attributes of its "issue" element (result, price,
 * titles), the store products and bundles that can buy the issue, and the service asked.
 */
public class GetIssuesResponse implements Parcelable {
    /**
     * Attribute name to value of the issue element; never null after construction, and the
     * getters, readFlags and update all use this same map.
     */
    public HashMap<String, String> properties;
    /** Null when the issue can't be bought through the store. */
    public List<IapProduct> iapProducts;
    public List<BundleProduct> bundles;
    public Service service;
    public final boolean includeSupplements;
    public final boolean skipMessageQueue;
    public boolean showAsLong;
    public String subscriptionMessage;
    public boolean purchased;
    public Purchase purchase;
    /**
     * Filled once by the constructor from iapProducts, one product id per product in list order,
     * duplicates kept; update does not rebuild it.
     */
    public final List<String> skus = new ArrayList<>();
    /** Flags of the "issue" element; each is true only for the exact value "1". */
    public boolean isFree;
    public boolean isSponsored;
    public boolean isGift;
    public boolean isNewOrder;
    /** The issue is only bought, not downloaded: no paywall is shown when it is not yet bought. */
    public boolean skipDownload;
    /** The issue opens once its purchase went through. */
    public boolean openAfterPurchase;
    /** The issue's details as the last answer for it brought them (handed on, not read here). */
    public Object details;

    /**
     * Delegates the common setup first, so the flags and skus exist before skipDownload and
     * details are set; the six-argument constructor leaves skipDownload false and details null.
     */
    public GetIssuesResponse(HashMap<String, String> properties, List<IapProduct> iapProducts,
                             List<BundleProduct> bundles, Service service,
                             boolean includeSupplements, boolean skipMessageQueue,
                             boolean skipDownload, Object details) {
        this(properties, iapProducts, bundles, service, includeSupplements, skipMessageQueue);
        this.skipDownload = skipDownload;
        this.details = details;
    }

    public GetIssuesResponse(HashMap<String, String> properties, List<IapProduct> iapProducts,
                             List<BundleProduct> bundles, Service service,
                             boolean includeSupplements, boolean skipMessageQueue) {
        // A null map becomes an empty one so readFlags and every getter can call get without a
        // null check; a missing attribute then reads as null, or false for a flag.
        this.properties = properties != null ? properties : new HashMap<String, String>();
        // Kept as given, null included, since null rather than an empty list marks an issue the
        // store can't sell.
        this.iapProducts = iapProducts;
        // Unlike iapProducts, bundles is never left null.
        this.bundles = bundles != null ? bundles : new ArrayList<BundleProduct>();
        this.service = service;
        this.includeSupplements = includeSupplements;
        this.skipMessageQueue = skipMessageQueue;
        // Runs only after properties is set, because it reads the map.
        readFlags();
        if (iapProducts != null) {
            for (IapProduct product : iapProducts) {
                skus.add(product.productId);
            }
        }
    }

    private void readFlags() {
        isFree = "1".equals(properties.get("is-free"));
        isSponsored = "1".equals(properties.get("is-sponsored"));
        isGift = "1".equals(properties.get("is-gift"));
        isNewOrder = "1".equals(properties.get("is-new-order"));
    }

    public String getCid() {
        return properties.get("cid");
    }

    /**
     * "issue-date" in the request's own format (yyyy-MM-dd); null when missing or unreadable.
     */
    public Date getIssueDate() {
        String date = properties.get("issue-date");
        if (date == null) {
            return null;
        }
        try {
            // A new formatter per call, since SimpleDateFormat keeps parse state and is not
            // thread-safe; Locale.US fixes the parsing rules whatever the device locale. The
            // format is lenient by default, so an out-of-range month or day rolls over instead of
            // failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getTitle() {
        return properties.get("issue-title");
    }

    public double getPrice() {
        return ViewConstants.parseDouble(properties.get("price"), 0);
    }

    public String getPriceText() {
        return properties.get("price-formatted");
    }

    public String getProductName() {
        return properties.get("product-name");
    }

    public String getProductId() {
        return properties.get("product-id");
    }

    public String getPlanId() {
        return properties.get("plan-id");
    }

    public List<String> getSkus() {
        return skus;
    }

    /**
     * Takes in the attributes of a later answer for the same issue, so every holder of this
     * response sees them.
     */
    public void update(Map<String, String> values) {
        if (values != null) {
            // Keys in values overwrite existing ones and keys absent from values stay; the flags
            // are derived again to match the merged map, while iapProducts, bundles and skus are
            // left as they were.
            properties.putAll(values);
            readFlags();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that createFromParcel must read in exactly the same
        // order, or every later field is read from the wrong position.
        dest.writeMap(properties);
        // A presence marker precedes the list so a null iapProducts comes back null rather than
        // empty, keeping its not-buyable meaning.
        dest.writeInt(iapProducts != null ? 1 : 0);
        if (iapProducts != null) {
            dest.writeTypedList(iapProducts);
        }
        // bundles needs no marker because the constructor never leaves it null.
        dest.writeTypedList(bundles);
        dest.writeParcelable(service, flags);
        dest.writeInt(includeSupplements ? 1 : 0);
        dest.writeInt(skipMessageQueue ? 1 : 0);
        dest.writeInt(showAsLong ? 1 : 0);
        dest.writeString(subscriptionMessage);
        dest.writeInt(purchased ? 1 : 0);
        dest.writeInt(skipDownload ? 1 : 0);
        // purchase and details are not written, so a response read back has them null; the flag
        // fields and skus are skipped too, since the constructor derives them again.
        dest.writeInt(openAfterPurchase ? 1 : 0);
    }

    public static final Creator<GetIssuesResponse> CREATOR = new Creator<GetIssuesResponse>() {
        @Override
        @SuppressWarnings("unchecked")
        public GetIssuesResponse createFromParcel(Parcel in) {
            HashMap<String, String> properties = new HashMap<>();
            // readMap fills the new map using this class's loader for the values; the String
            // typing of the entries is unchecked.
            in.readMap(properties, GetIssuesResponse.class.getClassLoader());
            List<IapProduct> iapProducts = null;
            if (in.readInt() == 1) {
                iapProducts = in.createTypedArrayList(IapProduct.CREATOR);
            }
            List<BundleProduct> bundles = in.createTypedArrayList(BundleProduct.CREATOR);
            Service service = in.readParcelable(Service.class.getClassLoader());
            boolean includeSupplements = in.readInt() == 1;
            boolean skipMessageQueue = in.readInt() == 1;
            // The two final fields can only be set through the constructor, which also rebuilds
            // the flags and skus, so the remaining fields are read after it, in the order they
            // were written.
            GetIssuesResponse response = new GetIssuesResponse(properties, iapProducts, bundles, service,
                    includeSupplements, skipMessageQueue);
            response.showAsLong = in.readInt() == 1;
            response.subscriptionMessage = in.readString();
            response.purchased = in.readInt() == 1;
            response.skipDownload = in.readInt() == 1;
            response.openAfterPurchase = in.readInt() == 1;
            return response;
        }

        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}
