/*
 * Holds one in-app purchase product: its id, title, flags for expiry, subscription and
 * auto-renewal, an optional expiry date and a type. Billing details, currency, trial and price
 * fields are set from outside. One constructor derives the expiry date from a count given as text,
 * and the other takes a Date directly; restoring from a parcel uses the Date one. Only those seven
 * values are written to a parcel, so the remaining fields come back at their defaults after a
 * round trip.
 */
package com.evsanor.dravino.android.iap;

import utils.ViewConstants;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;

import java.util.Calendar;
import java.util.Date;

public class IapProduct implements Parcelable {
    public String title;
    public String description = "";
    public boolean hasExpiry;
    public String productId;
    public boolean subscription;
    public boolean autoRenewing;
    public Date expiryDate;
    public String type;
    public ProductDetails billingDetails;
    public String currencyCode;
    public boolean trialAvailable;
    public double price = 0;

    public IapProduct(String pid, String title, boolean hasExpiry, boolean subscription, boolean autoRenewing, String expiryTime, String t) {
        this.productId = pid;
        this.title = title;
        this.hasExpiry = hasExpiry;
        this.subscription = subscription;
        this.autoRenewing = autoRenewing;
        this.type = t;

        // The date is set only when hasExpiry is true and the text is non-empty and parses to
        // something other than -1. It is then the current time moved back by that many days, so
        // "30" gives a date thirty days before now. Otherwise expiryDate stays null.
        if (hasExpiry) {
            if (!TextUtils.isEmpty(expiryTime)) {
                int time = ViewConstants.parseInt(expiryTime, -1);
                if (time != -1) {
                    try {
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DAY_OF_MONTH, -time);
                        expiryDate = cal.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public IapProduct(String pid, String title, boolean hasExpiry, boolean subscription, boolean autoRenewing, Date expiryDate, String t) {
        this.productId = pid;
        this.title = title;
        this.hasExpiry = hasExpiry;
        this.subscription = subscription;
        this.autoRenewing = autoRenewing;
        this.expiryDate = expiryDate;
        this.type = t;
    }

    public static final Creator<IapProduct> CREATOR = new Creator<IapProduct>() {
        @Override
        public IapProduct createFromParcel(Parcel in) {
            String pid = in.readString();
            String title = in.readString();
            boolean hasExpiry = in.readInt() == 1;
            boolean subscription = in.readInt() == 1;
            boolean autoRenewing = in.readInt() == 1;
            // These reads must follow the exact order of writes in writeToParcel, where -1 stands
            // for a null expiry date.
            long date = in.readLong();
            String t = in.readString();
            return new IapProduct(pid, title, hasExpiry, subscription, autoRenewing, date == -1 ? null : new Date(date), t);
        }

        @Override
        public IapProduct[] newArray(int size) {
            return new IapProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productId);
        parcel.writeString(title);
        parcel.writeInt(hasExpiry ? 1 : 0);
        parcel.writeInt(subscription ? 1 : 0);
        parcel.writeInt(autoRenewing ? 1 : 0);
        // A null date is sent as -1 so the reader can restore it as null.
        parcel.writeLong(expiryDate == null ? -1 : expiryDate.getTime());
        parcel.writeString(type);
    }
}
