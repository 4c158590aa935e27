/*
 * Links a purchase screen to external sign-in. Given an auth provider, it starts that provider's
 * command against the current service, and when a dialog is dismissed it closes the screen.
 */
package app.articles;

import android.app.Activity;

import com.evsanor.dravino.android.core.Service;

import io.reactivex.functions.Consumer;
import app.common.DialogController;
import nn.Intrinsics;
import auth.ExternalAuthProvider;
import app.dravino.dispatch.ServiceProvider;
import articles.PurchaseFragment;

public final class ProductPurchaseHandler implements Consumer, DialogController.DismissListener {
    public final PurchaseFragment host;

    @Override
    public void accept(Object o) {
        PurchaseFragment fragment = this.host;
        ExternalAuthProvider provider = (ExternalAuthProvider) o;
        Intrinsics.e(fragment, "this$0");
        // A null provider is ignored. Otherwise the inverted device-account flag of the current
        // service is passed on, and the result returns through a purchase auth listener that
        // carries the provider id.
        if (provider != null) {
            Service service = ServiceProvider.getCurrentService();
            String id = provider.getId();
            Activity activity = fragment.getActivity();
            Intrinsics.c(service);
            provider.handleCommand(activity, service, !service.isDeviceAccount(), null, new PurchaseAuthListener(service, fragment, id));
        }
    }

    @Override // app.common.DialogController.DismissListener
    public void onDismiss() {
        BaseController controller = this.host;
        Intrinsics.e(controller, "this$0");
        controller.finish();
    }

    public ProductPurchaseHandler(PurchaseFragment fragment, int i) {
        host = fragment;
    }
}
