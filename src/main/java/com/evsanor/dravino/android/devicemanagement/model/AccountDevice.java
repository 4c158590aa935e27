package com.evsanor.dravino.android.devicemanagement.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A device registered to the account: its activation number, client number and name, and when
 * it was last active and registered (seconds since 1970).
 */
public class AccountDevice implements Serializable, Parcelable {
    /**
     * Rebuilds a device written by writeToParcel, as DeviceLimitException hands the account's
     * devices on to the device management screen in a Bundle.
     */
    public static final Parcelable.Creator<AccountDevice> CREATOR = new Parcelable.Creator<AccountDevice>() {
        @Override
        public AccountDevice createFromParcel(Parcel in) {
            return new AccountDevice(in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public AccountDevice[] newArray(int size) {
            return new AccountDevice[size];
        }
    };


    public final String activationNumber;
    public final String clientNumber;
    public final String clientName;
    public final long lastActiveTime;
    public final long createdTime;

    public AccountDevice(String activationNumber, String clientNumber, String clientName, int lastActiveTime, int createdTime) {
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.clientName = clientName;
        this.lastActiveTime = lastActiveTime;
        this.createdTime = createdTime;
    }

    private AccountDevice(String activationNumber, String clientNumber, String clientName, long lastActiveTime, long createdTime) {
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.clientName = clientName;
        this.lastActiveTime = lastActiveTime;
        this.createdTime = createdTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activationNumber);
        dest.writeString(clientNumber);
        dest.writeString(clientName);
        dest.writeLong(lastActiveTime);
        dest.writeLong(createdTime);
    }
}
