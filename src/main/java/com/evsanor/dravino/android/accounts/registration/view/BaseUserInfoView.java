package com.evsanor.dravino.android.accounts.registration.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.dravino.android.view.model.UserInfo;

/**
 * A form over the user's account data, shown in a dialog with its own toolbar. The screen that
 * hosts it learns through the Listener when the data was saved, when the address row was tapped
 * and when the form asks to close.
 */
public abstract class BaseUserInfoView extends FrameLayout {

    public interface Listener {
        void onSave();

        void onAddressClick();

        void close();
    }

    public UserInfo userInfo;
    public Listener listener;
    public Toolbar toolbar;

    public BaseUserInfoView(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
