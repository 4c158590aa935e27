// Stand-in for the social sign-in SDKs (Google, Facebook, Twitter, library card): the provider is offered on the sign-in screen, and its sign-in reports that the provider's service is not available here.
package vb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import auth.ExternalAuthProvider;

/**
 * An outside sign-in provider by its id, name, icon and colour. The provider's SDK is not part of
 * this build, so a sign-in or sign-up ends in onError with the provider's name.
 */
public abstract class SocialAuthProvider implements ExternalAuthProvider {

    public final String id;
    public final String title;
    public final int iconResId;
    public final int colorResId;
    public boolean selected;

    public SocialAuthProvider(String id, String title, int iconResId, int colorResId) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
        this.colorResId = colorResId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return title;
    }

    @Override
    public String getContentDescription(Context context) {
        return context.getString(R.string.continue_with) + " " + title;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int getSelectedIconResId() {
        return iconResId;
    }

    @Override
    public int getBackgroundColorResId() {
        return colorResId;
    }

    @Override
    public int getTextColorResId() {
        return R.color.white;
    }

    @Override
    public int getAccentColorResId() {
        return colorResId;
    }

    @Override
    public int getIconColorResId() {
        return colorResId;
    }

    @Override
    public void handleCommand(Activity activity, Service service, boolean autologin, String command, PurchaseCallback callback) {
        startAuthorization(activity, service, callback);
    }

    @Override
    public void startAuthorization(Activity activity, Service service, PurchaseCallback callback) {
        if (callback != null) {
            callback.onError(activity.getString(R.string.social_login_unavailable, title));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }
}
