/*
 * Runs follow-up steps for an AccountDetailsController as an RxJava Action, choosing the step by
 * the type given at construction. Types 1 and 2 post a UserInfoUpdatedEvent for the owner's
 * service on the shared event bus, then save one preference flag through the user service. Type 0
 * and any value above 2 refresh the owner.
 */
package accounts;

import app.events.UserInfoUpdatedEvent;
import app.rx.EventBus;
import io.reactivex.functions.Action;

import org.json.JSONException;

import app.di3.AppComponent2;

public final class DelayedTask implements Action {

    public final AccountDetailsController owner;

    /**
     * 0 refreshes, 1 saves the newsdigest flag, 2 saves the promo flag, and any other value clears
     * pendingOperation before refreshing.
     */
    public final int type;

    @Override
    public final void run() throws JSONException {
        switch (type) {
            case 0:
                this.owner.refresh();
                break;
            case 1:
                final AccountDetailsController newsDigest = this.owner;
                final EventBus directResponseLegs = EventBus.INSTANCE;
                final UserInfoUpdatedEvent accountSaved = new UserInfoUpdatedEvent(newsDigest.service);
                // The event is posted before the preference is saved, so bus subscribers hear of
                // the change before updatePreference runs.
                directResponseLegs.bus.onNext(accountSaved);
                // The flag is read from the controller when run executes, not when the task was
                // created.
                AppComponent2.current().userService.updatePreference("newsdigest", newsDigest.newsDigestEnabled);
                break;
            case 2:
                final AccountDetailsController productsJson = this.owner;
                final EventBus directResponseLegs2 = EventBus.INSTANCE;
                final UserInfoUpdatedEvent accountModified = new UserInfoUpdatedEvent(productsJson.service);
                directResponseLegs2.bus.onNext(accountModified);
                AppComponent2.current().userService.updatePreference("promo", productsJson.offersPromotionsEnabled);
                break;
            default:
                final AccountDetailsController delayedTask = this.owner;
                // pendingOperation is cleared before refresh, so the update sees no operation
                // pending.
                delayedTask.pendingOperation = null;
                delayedTask.refresh();
                break;
        }
    }


    public DelayedTask(final AccountDetailsController target, final int userCommentStr) {
        type = userCommentStr;
        owner = target;
    }
}
