/*
 * Forwards RxJava results to an AccountsController. As a Consumer, it passes each received Service
 * to the controller. As a BiConsumer, it answers the trial eligibility outcome by reloading the
 * accounts in the controller's menu fragment.
 */
package accounts;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.core.Service;

import nn.h_2;

public final class ResultHandler implements io.reactivex.functions.Consumer, io.reactivex.functions.BiConsumer {
    public final AccountsController owner;

    public ResultHandler(AccountsController owner, int kind) {
        this.owner = owner;
    }

    /**
     * For the trial eligibility answer (TaskRunnable kind 15); AccountsController is the only
     * TrialEligibilityController.
     */
    public ResultHandler(TrialEligibilityController owner, int kind) {
        this((AccountsController) owner, kind);
    }

    @Override
    public void accept(Object value) {
        AccountsController this_ = owner;
        // Each service that arrives is handed to onServiceUpdated.
        Service it = (Service) value;
        h_2.e(this_, "this$0");
        this_.onServiceUpdated(it);
    }

    @Override
    public void accept(Object first, Object second) {
        AccountsController this_ = owner;
        TrialEligibilityResponse r = (TrialEligibilityResponse) first;
        Throwable it = (Throwable) second;
        // Success and error end the same way: the response and throwable are not inspected.
        h_2.e(this_, "this$0");
        AccountsFragment menuController = this_.menuController;
        // With no menu fragment attached, nothing is reloaded.
        if (menuController != null) {
            menuController.reloadAccounts(false);
        }
    }
}
