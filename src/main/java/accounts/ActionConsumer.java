/*
 * Gathers the account details controller's RxJava callbacks into one class, where kind decides
 * what accept does with a result or an error. Kinds 0 to 2 store loaded subscription, product or
 * linked-account data on the controller and then call refresh. Kind 4 reads a URL from a JSON
 * response and fetches subscriptions for it. The remaining kinds show a toast. run ignores kind
 * and reloads the controller's data.
 */
package accounts;

import android.util.SparseArray;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;

import app.common.SubscriptionDetails;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ActionConsumer implements io.reactivex.functions.Consumer, io.reactivex.functions.Action {
    /**
     * Chosen by the creator. accept casts obj according to kind, so a kind that does not match the
     * stream's type fails with a ClassCastException.
     */
    public final int kind;
    public final AccountDetailsController owner;

    public ActionConsumer(AccountDetailsController accountDetailController, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.owner = accountDetailController;
                return;
        }
    }

    /**
     * Run when a request without a result is done (unlinking an external system): the account's
     * data is loaded again.
     */
    @Override
    public final void run() {
        this.owner.loadData();
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                AccountDetailsController accountDetailController = this.owner;
                androidx.core.util.Pair pair = (androidx.core.util.Pair) obj;
                Objects.requireNonNull(accountDetailController);
                // The pair's first value is the subscription details and its second a SparseArray
                // of products.
                accountDetailController.subscriptionDetails = (SubscriptionDetails) pair.first;
                accountDetailController.productsById = (SparseArray) pair.second;
                accountDetailController.refresh();
                return;
            case 1:
                AccountDetailsController accountDetailController2 = this.owner;
                accountDetailController2.products = (List) obj;
                accountDetailController2.refresh();
                return;
            case 2:
                AccountDetailsController accountDetailController3 = this.owner;
                androidx.core.util.Pair pair2 = (androidx.core.util.Pair) obj;
                Objects.requireNonNull(accountDetailController3);
                // Only the values of the first map are kept, as the linked accounts; the second
                // map is stored whole as the profiles.
                accountDetailController3.socialAccounts = ((Map) pair2.first).values();
                accountDetailController3.socialProfiles = (Map) pair2.second;
                accountDetailController3.refresh();
                return;
            case 3:
                com.bluelinelabs.conductor.Controller controller3 = this.owner;
                // Kinds 3, 5 and 6 each show the error's own message as a short toast; 0 is
                // Toast.LENGTH_SHORT.
                Toast.makeText(controller3.getActivity(), ((Throwable) obj).getMessage(), 0).show();
                return;
            case 4:
                AccountDetailsController accountDetailController4 = this.owner;
                JsonObject jsonObject = (JsonObject) obj;
                Objects.requireNonNull(accountDetailController4);
                // Expects the JSON to hold params.url as a string; a missing params object or url
                // key throws here.
                accountDetailController4.fetchSubscriptionsFor(jsonObject.getAsJsonObject("params").get("url").getAsString());
                return;
            case 5:
                com.bluelinelabs.conductor.Controller controller5 = this.owner;
                Toast.makeText(controller5.getActivity(), ((Throwable) obj).getMessage(), 0).show();
                return;
            case 6:
                com.bluelinelabs.conductor.Controller controller6 = this.owner;
                Toast.makeText(controller6.getActivity(), ((Throwable) obj).getMessage(), 0).show();
                return;
            case 7:
                com.bluelinelabs.conductor.Controller controller7 = this.owner;
                Throwable error = (Throwable) obj;
                Objects.requireNonNull(controller7);
                // Kind 7 prints the stack trace and shows a fixed message instead of the error
                // text. Any other kind shows the same message without printing the trace.
                error.printStackTrace();
                Toast.makeText(controller7.getActivity(), R.string.last_account_for_signin, 0).show();
                return;
            default:
                com.bluelinelabs.conductor.Controller controller = this.owner;
                Throwable ignored = (Throwable) obj;
                Toast.makeText(controller.getActivity(), R.string.last_account_for_signin, 0).show();
                return;
        }
    }
}
