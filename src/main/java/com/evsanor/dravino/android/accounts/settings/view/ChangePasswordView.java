package com.evsanor.dravino.android.accounts.settings.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.dravino.android.china.R;

import app.account.SignInPresenter;
import app.utils.TextFieldUtils;
import ui.SignInView;

/**
 * The change-password form: current password (hidden when the account has none), new password
 * twice and, when the account has no email yet, a new email. ChangePasswordController binds the
 * fields after inflating change_password into it; the presenter sends the change.
 */
public class ChangePasswordView extends FrameLayout implements SignInView {

    public interface Listener {
        void onProfileUpdated();

        void close();
    }

    public SignInPresenter presenter;
    public Toolbar toolbar;
    public ViewGroup form;
    public TextInputLayout newEmailLayout;
    public TextInputLayout currentPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;
    public Button confirmButton;
    public boolean emailRequired;
    public Listener listener;

    public ChangePasswordView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The height the dialog needs: the toolbar and the form as last measured, plus this view's
     * paddings.
     */
    public int getContentHeight() {
        int height = getPaddingTop() + getPaddingBottom();
        if (toolbar != null) {
            height += toolbar.getMeasuredHeight();
        }
        if (form != null) {
            height += form.getMeasuredHeight();
        }
        return height;
    }

    /**
     * A required email must look like an address; the field shows why it does not.
     */
    public boolean validateEmail() {
        if (!emailRequired) {
            return true;
        }
        String email = TextFieldUtils.getText(newEmailLayout).trim();
        boolean valid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        newEmailLayout.setError(valid ? null : getContext().getString(R.string.error_invalid_email));
        return valid;
    }

    public boolean validateNewPassword() {
        boolean valid = !TextUtils.isEmpty(TextFieldUtils.getText(newPasswordLayout));
        newPasswordLayout.setError(valid ? null : getContext().getString(R.string.error_empty_password));
        return valid;
    }

    /**
     * The confirmation must repeat the new password.
     */
    public boolean validateConfirmPassword() {
        boolean valid = TextFieldUtils.getText(newPasswordLayout).equals(TextFieldUtils.getText(confirmPasswordLayout));
        confirmPasswordLayout.setError(valid ? null : getContext().getString(R.string.error_passwords_do_not_match));
        return valid;
    }

    /**
     * Checks every field, so each shows its error, and sends the change when all are right.
     */
    public void submit() {
        boolean valid = validateEmail();
        valid &= validateNewPassword();
        valid &= validateConfirmPassword();
        if (valid) {
            String email = emailRequired ? TextFieldUtils.getText(newEmailLayout).trim() : null;
            // An account without a password has the field hidden; then no current password is sent.
            String currentPassword = currentPasswordLayout.getVisibility() == VISIBLE
                    ? TextFieldUtils.getText(currentPasswordLayout) : null;
            presenter.signIn(currentPassword, TextFieldUtils.getText(newPasswordLayout), email);
        }
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            listener.onProfileUpdated();
        }
    }
}
