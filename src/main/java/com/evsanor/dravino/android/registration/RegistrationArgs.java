package com.evsanor.dravino.android.registration;

import android.os.Bundle;

import com.evsanor.dravino.android.view.model.UserInfo;

/**
 * The sign-in screen's arguments for an account whose details are known: its user name and, when
 * kept, its password prefill the form ("username", "password").
 */
public final class RegistrationArgs {

    private RegistrationArgs() {
    }

    /**
     * No info gives empty arguments; a missing name or password is left out, so the form keeps its
     * own.
     */
    public static Bundle from(UserInfo info) {
        Bundle args = new Bundle();
        if (info != null) {
            if (info.userName != null) {
                args.putString("username", info.userName);
            }
            if (info.password != null) {
                args.putString("password", info.password);
            }
        }
        return args;
    }
}
