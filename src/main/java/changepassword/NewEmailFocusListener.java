package changepassword;

import android.view.View;

import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView;

/**
 * Checks its field of the change-password form when the field loses focus.
 */
public final class NewEmailFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public NewEmailFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            view.validateEmail();
        }
    }
}
