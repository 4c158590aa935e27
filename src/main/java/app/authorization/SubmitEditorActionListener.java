/*
 * Submits password recovery when the keyboard's Done action, 6, fires on the recovery field and
 * that field isn't empty. It passes the view captured at construction together with the field's
 * current text. Unlike the sign-in click, no dialog comes first.
 */
package app.authorization;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.utils.TextFieldUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    public final AuthorizationController screen;
    public final View view;

    public SubmitEditorActionListener(final AuthorizationController screen, final View view) {
        this.screen = screen;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent keyEvent) {
        final AuthorizationController screen = this.screen;
        final View view$0 = this.view;
        Intrinsics.checkNotNullParameter(screen, "this$0");
        Intrinsics.checkNotNullParameter(view$0, "$view");
        if (actionId == 6 && !TextUtils.isEmpty(TextFieldUtils.getText(screen.recoveryUserNameLayout))) {
            // The text is read a second time here, so the id sent is whatever the field holds at
            // this moment.
            screen.requestPasswordRecovery(view$0, TextFieldUtils.getText(screen.recoveryUserNameLayout));
        }
        // Returning false leaves the action unconsumed, so the TextView's own Done handling still
        // runs after the request.
        return false;
    }
}
