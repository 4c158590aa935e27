package ui;

import android.content.Context;

import com.evsanor.dravino.android.view.model.UserInfo;

/**
 * A screen that shows the account's profile while an account presenter loads it.
 */
public interface AccountView {

    Context getContext();

    void showLoading();

    void hideLoading();

    void showUserInfo(UserInfo userInfo);

    /** An account call of the presenter went through (see CompleteAction). */
    void onSuccess();
}
