/*
 * Builds a dialog form for changing a service's password, and for adding an email when none is
 * known, then reports the outcome back to the caller. onCreateView reads preferred_service,
 * falling back to the default service, and user_info from the arguments. It inflates
 * change_password into a ChangePasswordView, binds its fields, attaches a SignInPresenter built
 * from the view, service and user info, and sets the focus and click listeners. The view's
 * listener ends the controller: a profile update finishes with result -1 (Activity.RESULT_OK) plus
 * EXTRA_PROFILE_UPDATED, and close finishes without a result; both hide the keyboard first.
 * measureDialogSize reads the stored view, so it must run after onCreateView.
 */
package accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.account.SignInPresenter;
import app.articles.BaseController;
import app.articles.PointListener;
import app.dravino.dispatch.ServiceProvider;

import changepassword.ConfirmClickListener;
import changepassword.ConfirmPasswordFocusListener;
import changepassword.NewEmailFocusListener;
import changepassword.NewPasswordFocusListener;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.model.UserInfo;

public final class ChangePasswordController extends BaseController implements PointListener {

    /**
     * Null until the end of onCreateView; measureDialogSize relies on it being set.
     */
    public ChangePasswordView changePasswordView;

    public ChangePasswordController(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void measureDialogSize(int index, Point outSize) {
        nn.h_2.e(outSize, "outSize");
        // The height follows the form's content. The width comes from dialog_width, or is 0
        // without resources. Only valid after onCreateView has set changePasswordView.
        outSize.y = changePasswordView.getContentHeight();
        Resources resources = getResources();
        outSize.x = resources == null ? 0 : resources.getDimensionPixelOffset(R.dimen.dialog_width);
    }

    /**
     * Returns quietly when there is no view, no activity or no input method service, and uses the
     * view's window token to close the keyboard.
     */
    public final void hideKeyboard() {
        View contentView = getView();
        if (contentView == null) {
            return;
        }
        Activity activity = getActivity();
        InputMethodManager imm = null;
        Object systemService = activity == null ? null : activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService instanceof InputMethodManager) {
            imm = (InputMethodManager) systemService;
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        nn.h_2.e(inflater, "inflater");
        nn.h_2.e(container, "container");

        ChangePasswordView view = new ChangePasswordView(getActivity());
        Service service = (Service) getArgs().getParcelable("preferred_service");
        UserInfo userInfo = (UserInfo) getArgs().getParcelable("user_info");
        // A missing preferred_service argument falls back to the default service, so the presenter
        // and the title always get a service.
        if (service == null) {
            service = ServiceProvider.getDefaultService();
        }

        // Inflating with the view as parent places the layout inside it, so the findViewById calls
        // below look it up from view.
        LayoutInflater.from(view.getContext()).inflate(R.layout.change_password, view);

        view.presenter = new SignInPresenter(view, service, userInfo);
        view.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The close icon lives inside the toolbar, so it is looked up there; without it the form
        // has only the listener's close path.
        ImageView imageView = view.toolbar.findViewById(R.id.dialog_close);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_close);
            imageView.setOnClickListener(new com.appboy.ui.inappmessage.views.a_2(view));
        }
        view.form = (ViewGroup) view.findViewById(R.id.form);
        view.newEmailLayout = (TextInputLayout) view.findViewById(R.id.new_email);
        view.currentPasswordLayout = (TextInputLayout) view.findViewById(R.id.current_password);
        view.newPasswordLayout = (TextInputLayout) view.findViewById(R.id.new_password);
        view.confirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.confirm_password);
        view.confirmButton = (Button) view.findViewById(R.id.confirm_button);

        // Without user info, the current password field stays visible and the email field keeps
        // its layout default.
        if (userInfo != null) {
            String str = userInfo.password;
            // An account with no stored password has no current password to confirm, so that field
            // is hidden.
            if (TextUtils.isEmpty(str)) {
                view.currentPasswordLayout.setVisibility(View.GONE);
            }

            // A missing email makes the form require one and shows its field; only then does the
            // focus listener below get attached.
            if (TextUtils.isEmpty(userInfo.email)) {
                view.emailRequired = true;
                view.newEmailLayout.setVisibility(View.VISIBLE);
            }
        }

        if (view.emailRequired) {
            view.newEmailLayout.getEditText().setOnFocusChangeListener(new NewEmailFocusListener(view));
        }
        EditText editFocus = view.newPasswordLayout.getEditText();
        editFocus.setOnFocusChangeListener(new NewPasswordFocusListener(view));
        EditText editText = view.confirmPasswordLayout.getEditText();
        editText.setOnFocusChangeListener(new ConfirmPasswordFocusListener(view));


        TextView textView = (TextView) view.findViewById(R.id.dialog_title);
        // The dialog title shows the service's display name rather than a fixed string.
        textView.setText(service.getDisplayName());

        view.confirmButton.setOnClickListener(new ConfirmClickListener(view));
        view.setListener(new ChangePasswordView.Listener() {
            @Override
            public void onProfileUpdated() {
                ChangePasswordController.this.hideKeyboard();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PROFILE_UPDATED", true);
                // -1 is Activity.RESULT_OK; the extra tells the caller that the profile changed.
                ChangePasswordController.this.setResultAndFinish(-1, intent);
            }

            @Override
            public void close() {
                ChangePasswordController.this.hideKeyboard();
                ChangePasswordController.this.finish();
            }
        });

        // Kept for measureDialogSize, which reads its content height.
        changePasswordView = view;

        return view;
    }
}
