/*
 * A click on any view this is set on only calls submit on the form view given at construction.
 */
package changepassword;

import android.view.View;

import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView;

/**
 * The confirm button of the change-password form.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final ChangePasswordView view;

    public ConfirmClickListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.submit();
    }
}
