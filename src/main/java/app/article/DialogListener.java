/*
 * Turns errors delivered through the RxJava Consumer callback into error dialogs and, as a
 * preference click listener, opens a theme picker dialog. The type field picks the error path in
 * accept: 0 maps known bookmark error codes to localized text, and any other value shows the
 * throwable's message unchanged. The dialog factory, resources and theme data all come from
 * AppComponent2.current().
 */
package app.article;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.evsanor.dravino.android.china.R;

import app.ui.SimpleDialogListener;

import accounts.DialogClickListener;

import app.settings.GeneralSettingsFragment;

import app.di3.AppComponent2;

public final class DialogListener implements io.reactivex.functions.Consumer, Preference.OnPreferenceClickListener {
    // 0: bookmark error handler, any other value: plain error dialog
    public final int type;
    public final Activity activity;
    /**
     * Both switch branches store the activity the same way; type is stored as given and is read
     * only in accept.
     */
    public DialogListener(Activity activity, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.activity = activity;
                break;
            default:
                this.activity = activity;
        }
    }
    @Override
    public void accept(Object obj) {
        // Every input is cast to Throwable, so a non-Throwable value fails here with
        // ClassCastException.
        switch (this.type) {
            case 0:
                this.handleBookmarkErrorDialog((Throwable) obj);
                return;
            default:
                this.handleAccountAuthErrorDialog((Throwable) obj);
                return;
        }
    }

    private void handleBookmarkErrorDialog(Throwable error) {
        String message = error.getMessage();
        // TextUtils.isEmpty also covers a null message, so the equals checks below never run on
        // null.
        if (TextUtils.isEmpty(message)) {
            message = AppComponent2.current().context.getResources().getString(R.string.error_network_error);
        }
        // Only these two exact codes are replaced; any other message, including the network
        // fallback, is shown as is.
        if (message.equals("BookmarkLimitPerIssueExceeded")) {
            message = AppComponent2.current().context.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
        } else if (message.equals("BookmarkLimitExceeded")) {
            message = AppComponent2.current().context.getResources().getString(R.string.error_bookmark_limit_exceeded);
        }
        AppComponent2.current().dialogFactory().createDialog(this.activity, -1, this.activity.getString(R.string.error_dialog_title), message).show();
    }

    private void handleAccountAuthErrorDialog(Throwable error) {
        int i = -1;
        String string = this.activity.getString(R.string.error_dialog_title);
        String message = error.getMessage();
        AppComponent2.current().dialogFactory().createDialog(this.activity, i, string, message).show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String tag = GeneralSettingsFragment.TAG;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.Theme_Dravino_Info_Dialog_Alert);
        builder.setTitle(R.string.theme);
        CharSequence[] themeNames = AppComponent2.current().getBooksProvider().getThemeLabels();
        // themeIndex is the zero-based row preselected in themeNames, read from the same provider
        // as the labels.
        int themeIndex = AppComponent2.current().getBooksProvider().theme;
        // Picking a row is handled by DialogClickListener with the activity and clicked
        // preference; cancel uses the shared languageAction listener.
        DialogClickListener dialogClickListener = new DialogClickListener(this.activity, preference);
        builder.setSingleChoiceItems(themeNames, themeIndex, dialogClickListener);
        builder.setNegativeButton(R.string.btn_cancel, SimpleDialogListener.languageAction);
        builder.show();
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
