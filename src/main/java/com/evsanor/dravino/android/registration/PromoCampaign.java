/*
 * Carries a promotion's length in days, its product id and its price. These are parceled as one
 * int followed by two strings, and CREATOR reads them back in exactly that order, so a change to
 * either side needs the same change on the other.
 */
package com.evsanor.dravino.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promotion on a subscription: its length in days, and the product and price it offers.
 */
public class PromoCampaign implements Parcelable {
    public int duration;
    public String productId;
    public String price;

    /**
     * A new campaign starts with a duration of 0 and null strings until its fields are set.
     */
    public PromoCampaign() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeString(productId);
        dest.writeString(price);
    }

    public static final Creator<PromoCampaign> CREATOR = new Creator<PromoCampaign>() {
        @Override
        public PromoCampaign createFromParcel(Parcel source) {
            PromoCampaign campaign = new PromoCampaign();
            campaign.duration = source.readInt();
            campaign.productId = source.readString();
            campaign.price = source.readString();
            return campaign;
        }

        @Override
        public PromoCampaign[] newArray(int size) {
            return new PromoCampaign[size];
        }
    };
}
