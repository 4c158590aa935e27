/*
 * Parcelable holder for one subscription offer or purchase: price, period, date, status and id
 * strings, four flags and an optional promo campaign. The Parcel constructor and writeToParcel
 * must handle the fields in exactly the same order, because a Parcel carries no field names.
 * Helpers derive a numeric price and a currency symbol from the price text and fill promo
 * placeholders in a template.
 */
package com.evsanor.dravino.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.swipe.BlockMetrics;

import utils.ViewConstants;

public class Subscription implements Parcelable {
    public String description;
    public String price;
    public String currencyCode;
    public String period;
    public String startDate;
    public String endDate;
    public String status;
    public String productId;
    public String title;
    public boolean isActive;
    public boolean isFree;
    public boolean isCancelled;
    public boolean isPromoApplied;
    public PromoCampaign promoCampaign;
    /** The app-store product the subscription is sold as in the app; null when sold by the server. */
    public String inAppProduct;
    /** The order id of the purchase once made; null before. */
    public String orderId;

    public Subscription(Parcel in) {
        title = in.readString();
        description = in.readString();
        price = in.readString();
        currencyCode = in.readString();
        period = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        status = in.readString();
        productId = in.readString();
        // Flags are single bytes, nonzero meaning true, read in the order isFree, isActive,
        // isCancelled, isPromoApplied.
        isFree = in.readByte() != 0;
        isActive = in.readByte() != 0;
        isCancelled = in.readByte() != 0;
        isPromoApplied = in.readByte() != 0;
        // A campaign written as null by writeParcelable reads back as null.
        promoCampaign = in.readParcelable(PromoCampaign.class.getClassLoader());
        inAppProduct = in.readString();
        orderId = in.readString();
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    public Subscription() {
    }

    public String getCurrencySymbol() {
        double price = getPriceAmount();
        // Only digits and dots are kept; '$4.99' gives '4.99', which is then cut from the
        // original, and trimming leaves '$'.
        String priceWithoutZeros = this.price.replaceAll("[^\\d.]+", "");

        // A price of zero or less gives an empty symbol.
        if(price <= 0) {
            return "";
        }

        // When the digits and dots are not contiguous, for example '1,234.00 €' giving '1234.00',
        // that text is not a substring, so the result is empty.
        if (this.price.contains(priceWithoutZeros)) {
            return this.price.replace(priceWithoutZeros, "").trim();
        }

        return "";
    }

    /**
     * Fill placeholders in a template with values.
     * Supported placeholders: {price}, {duration}, {start_date}
     */
    public String fillTemplate(String template) {
        PromoCampaign promoCampaign = this.promoCampaign;
        HashMap<String, String> map = new HashMap<>();

        map.put("{price}", price);

        if (promoCampaign != null) {
            Calendar calendar = Calendar.getInstance();
            // The start date is today plus the promo duration in days, formatted as day, short
            // month and four-digit year in the default locale.
            calendar.add(Calendar.DATE, promoCampaign.duration);
            map.put("{duration}", String.valueOf(promoCampaign.duration));
            map.put("{start_date}", new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.getTime()));

        } else {
            // Without a campaign, both placeholders are replaced with empty strings.
            map.put("{duration}", "");
            map.put("{start_date}", "");
        }
        return BlockMetrics.replacePlaceholders(template, map);
    }

    /** The product id, which the server's list puts in title (it is what a purchase sends as productId). */
    public String getSku() {
        return title;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPriceAmount() {
        // Everything but digits and dots is removed before parsing, so '€4,99' becomes '499'.
        return ViewConstants.parseDouble(price.replaceAll("[^\\d.]+", ""), 0.0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(price);
        parcel.writeString(currencyCode);
        parcel.writeString(period);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeString(status);
        parcel.writeString(productId);
        parcel.writeByte((byte) (isFree ? 1 : 0));
        parcel.writeByte((byte) (isActive ? 1 : 0));
        parcel.writeByte((byte) (isCancelled ? 1 : 0));
        parcel.writeByte((byte) (isPromoApplied ? 1 : 0));
        // The flags argument is passed on to the campaign's own writeToParcel.
        parcel.writeParcelable(promoCampaign, i);
        parcel.writeString(inAppProduct);
        parcel.writeString(orderId);
    }
}
