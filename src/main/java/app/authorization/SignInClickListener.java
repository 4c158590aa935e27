/*
 * Handles two clicks on the sign-in screen. The default branch, for any type other than 0, opens
 * the configured server URL in a custom tab. If no URL is set, it instead sets up the recovery
 * form and flips the ViewFlipper to its next page. Type 0 submits that form. A non-empty user name
 * clears the field error and shows an ErrorDialog whose cancel action requests recovery and whose
 * dismiss action is ResultCallback type 2. An empty one shows an error and focuses the field.
 */
package app.authorization;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.dravino.android.china.R;

import app.common.ErrorDialog;
import app.utils.TextFieldUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SignInClickListener implements View.OnClickListener {
    public final int type;
    public final AuthorizationController owner;
    /**
     * This is the view captured at construction, not the clicked one. It is what reaches
     * requestPasswordRecovery, while the clicked view only supplies a Context.
     */
    public final View view;

    public SignInClickListener(final AuthorizationController owner, final View view, final int type) {
        this.type = type;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            default: {
                final AuthorizationController screen = owner;
                final View view$0 = this.view;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                Intrinsics.checkNotNullParameter(view$0, "$view");
                // Any non-empty URL sends the user to the external page. Only an empty string
                // brings up the built-in recovery form.
                final boolean external = screen.appConfig.authentication.serverUrl.length() > 0;
                if (external) {
                    screen.getNavigator().openCustomTab(screen.getMainActivity(), screen.appConfig.authentication.serverUrl);
                } else {
                    final TextInputLayout recoveryUserNameLayout = screen.recoveryUserNameLayout;
                    // Each step re-reads the layout and its EditText and skips itself if either is
                    // null. A missing recovery field leaves the flip below still working.
                    final EditText recoveryEditText = recoveryUserNameLayout == null ? null : recoveryUserNameLayout.getEditText();
                    if (recoveryEditText != null) {
                        // Prefill the recovery field with the entered user name
                        final TextInputLayout userNameLayout = screen.userNameLayout;
                        final Editable text;
                        final EditText editText;
                        if (userNameLayout != null && (editText = userNameLayout.getEditText()) != null) {
                            text = editText.getText();
                        } else {
                            text = null;
                        }
                        // If the user name field is missing, null is passed, and TextView shows
                        // that as empty text, clearing the recovery field.
                        recoveryEditText.setText(text);
                    }
                    final TextInputLayout recoveryUserNameLayout2 = screen.recoveryUserNameLayout;
                    final EditText recoveryEditText2 = recoveryUserNameLayout2 == null ? null : recoveryUserNameLayout2.getEditText();
                    if (recoveryEditText2 != null) {
                        // Action 6 is IME_ACTION_DONE. It matches the check in
                        // SubmitEditorActionListener, so the keyboard's Done key submits recovery.
                        recoveryEditText2.setImeOptions(6);
                    }

                    final TextInputLayout recoveryUserNameLayout3 = screen.recoveryUserNameLayout;
                    if (recoveryUserNameLayout3 != null) {
                        final EditText editText = recoveryUserNameLayout3.getEditText();
                        if (editText != null) {
                            // A new listener replaces any earlier one on each click, so repeated
                            // clicks don't stack submit handlers.
                            editText.setOnEditorActionListener(new SubmitEditorActionListener(screen, view$0));
                        }
                    }

                    final ViewFlipper viewFlipper = screen.viewFlipper;
                    if (viewFlipper != null) {
                        // Both animations are set before showNext so this flip slides left. They
                        // stay in place for later flips.
                        viewFlipper.setInAnimation(view.getContext(), R.anim.slide_left_in);
                    }
                    final ViewFlipper viewFlipper2 = screen.viewFlipper;
                    if (viewFlipper2 != null) {
                        viewFlipper2.setOutAnimation(view.getContext(), R.anim.slide_left_out);
                    }
                    final ViewFlipper viewFlipper3 = screen.viewFlipper;
                    if (viewFlipper3 != null) {
                        viewFlipper3.showNext();
                    }
                }
                break;
            }
            case 0: {
                final AuthorizationController screen = owner;
                final View view$0 = this.view;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                Intrinsics.checkNotNullParameter(view$0, "$view");
                // The user id is read once and captured by the lambda, so edits made while the
                // dialog is open don't change the requested id.
                final String userId = TextFieldUtils.getText(screen.recoveryUserNameLayout);
                if (!TextUtils.isEmpty(userId)) {
                    final TextInputLayout recoveryUserNameLayout1 = screen.recoveryUserNameLayout;
                    if (recoveryUserNameLayout1 != null) {
                        screen.setFieldError(recoveryUserNameLayout1, null);
                        final ErrorDialog errorDialog = new ErrorDialog(screen.getActivity());
                        // Recovery is requested from the cancel path. Dismissal goes to
                        // ResultCallback type 2, which reports to the target controller and
                        // finishes the screen.
                        errorDialog.cancelListener = () -> screen.requestPasswordRecovery(view$0, userId);
                        errorDialog.dismissListener = new ResultCallback(screen, 2);
                        errorDialog.showOrRetry();
                    }
                } else {
                    final TextInputLayout recoveryUserNameLayout1 = screen.recoveryUserNameLayout;
                    if (recoveryUserNameLayout1 != null) {
                        // The empty-user-name message comes from resources, and focus moves to the
                        // layout so the user can type straight away.
                        screen.setFieldError(recoveryUserNameLayout1, view.getContext().getString(R.string.error_empty_username));
                        final View focusView = screen.recoveryUserNameLayout;
                        if (focusView != null) {
                            focusView.requestFocus();
                        }
                    }
                }
                break;
            }
        }
    }
}
