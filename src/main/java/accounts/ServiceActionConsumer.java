/*
 * Handles the outcome of a request made before showing the menu for a linked external account, and
 * opens that menu in either case. Kind 0 takes a JSON success result and passes its params.url and
 * a title to the menu. Any other kind takes an error, prints it, and opens the menu with no title
 * and no URL. The anchor view and auth provider are passed through to the menu unchanged.
 */
package accounts;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;

import auth.ExternalAuthProvider;

import java.util.Objects;

public final class ServiceActionConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final AccountDetailsController owner;
    public final View view;
    public final ExternalAuthProvider dialogHelper;

    public ServiceActionConsumer(AccountDetailsController accountDetailController, View anchorView, ExternalAuthProvider externalAuthProvider, int kind) {
        this.kind = kind;
        this.owner = accountDetailController;
        this.view = anchorView;
        this.dialogHelper = externalAuthProvider;
    }

    @Override
    public final void accept(Object obj) {
        String str;
        switch (this.kind) {
            case 0:
                AccountDetailsController accountDetailController = this.owner;
                View anchorView = this.view;
                ExternalAuthProvider externalAuthProvider = this.dialogHelper;
                JsonObject jsonObject = (JsonObject) obj;
                Objects.requireNonNull(accountDetailController);
                // params.url must be present; a missing object or key throws here before the menu
                // opens.
                String asString = jsonObject.getAsJsonObject("params").get("url").getAsString();
                String string = accountDetailController.getStringOrNull(R.string.manage);
                JsonElement jsonElement = jsonObject.get("title");
                // A primitive title is used as it stands. A JSON null, object or array falls back
                // to the localized manage label.
                if (jsonElement.isJsonPrimitive()) {
                    str = jsonElement.getAsString();
                } else {
                    str = string;
                }
                accountDetailController.showSocialAccountMenu(anchorView, externalAuthProvider, str, asString);
                return;
            default:
                AccountDetailsController accountDetailController2 = this.owner;
                View errorAnchorView = this.view;
                ExternalAuthProvider externalAuthProvider2 = this.dialogHelper;
                Throwable error = (Throwable) obj;
                Objects.requireNonNull(accountDetailController2);
                error.printStackTrace();
                // The menu still opens after a failure, with both the title and the URL passed as
                // null.
                accountDetailController2.showSocialAccountMenu(errorAnchorView, externalAuthProvider2, (String) null, (String) null);
                return;
        }
    }
}
