/*
 * Supplies what the ExternalAuthProvider contract needs for the email entry. That covers the fixed
 * id "email", text resolved through a Context, and drawable and colour resources. The visual
 * resources vary little: one drawable serves both selection states, and one colour serves
 * background, accent and icon, with white used only for text.
 */
package onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import auth.ExternalAuthProvider;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import nn.h_2;

public final class EmailOnboardingStep implements ExternalAuthProvider {

    public final Context context;

    /**
     * This context resolves the title and description. getContentDescription uses its own argument
     * instead.
     */
    public EmailOnboardingStep(@NonNull Context context) {
        h_2.e(context, "context");
        this.context = context;
    }

    @Override
    public String getId() {
        return "email";
    }

    @Override
    public String getTitle() {
        // The title and the description read the same string resource, so both show identical
        // text.
        String string = context.getString(R.string.onboarding_authorization_email);
        h_2.d(string, "context.getString(R.string.onboarding_authorization_email)");
        return string;
    }

    @Override
    public String getDescription() {
        String string = context.getString(R.string.onboarding_authorization_email);
        h_2.d(string, "context.getString(R.string.onboarding_authorization_email)");
        return string;
    }

    @Override
    public String getContentDescription(@NonNull Context context) {
        h_2.e(context, "context");
        String string = context.getString(R.string.onboarding_authorization_email_content_description);
        h_2.d(string, "context.getString(R.string.onboarding_authorization_email_content_description)");
        return string;
    }

    @Override
    public int getIconResId() {
        // The same drawable is returned for the selected and unselected icon.
        return R.drawable.ic_mail_icon;
    }

    @Override
    public int getSelectedIconResId() {
        return R.drawable.ic_mail_icon;
    }

    @Override
    public int getBackgroundColorResId() {
        // Background, accent and icon colours all resolve to this one resource. Only the text
        // colour differs.
        return R.color.email_color;
    }

    @Override
    public int getTextColorResId() {
        return R.color.white;
    }

    @Override
    public int getAccentColorResId() {
        return R.color.email_color;
    }

    @Override
    public int getIconColorResId() {
        return R.color.email_color;
    }

    @Override
    public void handleCommand(Activity activity, Service service, boolean autologin, String command, @Nullable PurchaseCallback callback) {
        h_2.e(activity, "activity");
        h_2.e(service, "service");
        h_2.e(command, "command");
    }

    @Override
    public void startAuthorization(Activity activity, Service service, @Nullable PurchaseCallback callback) {
        h_2.e(activity, "activity");
        h_2.e(service, "service");
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        h_2.e(data, "data");
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        h_2.e(permissions, "permissions");
        h_2.e(grantResults, "grantResults");
    }
}
