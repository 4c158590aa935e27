package com.evsanor.dravino.android.devicemanagement.model;

import java.io.Serializable;

/**
 * A device registered to the account: its activation number, client number and name, and when
 * it was last active and registered (seconds since 1970).
 */
public class AccountDevice implements Serializable {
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
}
