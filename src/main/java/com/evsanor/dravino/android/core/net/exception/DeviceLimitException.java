package com.evsanor.dravino.android.core.net.exception;

import android.os.Bundle;

import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;

/**
 * The account has reached its number of devices. extras carries what the device management
 * screen needs to free one: the account's devices under "devices" and its user under "username".
 */
public class DeviceLimitException extends ResponseException {
    public final Bundle extras = new Bundle();

    public DeviceLimitException(int code, String message, ArrayList<AccountDevice> devices, String userName) {
        super(code, message);
        extras.putParcelableArrayList("devices", devices);
        extras.putString("username", userName);
    }
}
