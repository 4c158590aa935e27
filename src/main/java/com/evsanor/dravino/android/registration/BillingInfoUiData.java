/*
 * Holds the card form's values keyed by field id and writes them to a Parcel as a count followed
 * by key and string pairs. CREATOR reads that same layout back into a new HashMap, so the two
 * sides must change together.
 */
package com.evsanor.dravino.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The billing (card) form's values, by the id of the form field they were entered in.
 * billingInfoData and fields are the same map.
 */
public class BillingInfoUiData implements Parcelable {
    public final Map<Integer, String> billingInfoData;
    public final Map<Integer, String> fields;

    public BillingInfoUiData(Map<Integer, String> values) {
        // A null map becomes an empty one, so writeToParcel can always call size(). A given map is
        // stored as it is, not copied.
        this.billingInfoData = values != null ? values : new HashMap<Integer, String>();
        // Both fields point to one map, so a change made through either one shows in both.
        this.fields = this.billingInfoData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first so that createFromParcel knows how many pairs to read.
        dest.writeInt(billingInfoData.size());
        for (Map.Entry<Integer, String> entry : billingInfoData.entrySet()) {
            // Unboxing means a null key throws NullPointerException here.
            dest.writeInt(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<BillingInfoUiData> CREATOR = new Creator<BillingInfoUiData>() {
        @Override
        public BillingInfoUiData createFromParcel(Parcel source) {
            int size = source.readInt();
            HashMap<Integer, String> values = new HashMap<>();
            for (int i = 0; i < size; i++) {
                int key = source.readInt();
                values.put(key, source.readString());
            }
            return new BillingInfoUiData(values);
        }

        @Override
        public BillingInfoUiData[] newArray(int size) {
            return new BillingInfoUiData[size];
        }
    };
}
