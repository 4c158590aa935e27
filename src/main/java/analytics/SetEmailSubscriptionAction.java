/*
 * Deferred action that maps the user's emailSubscribed flag to a Braze email subscription state
 * and applies it to the user when invoke runs.
 */
package analytics;

import com.appboy.AppboyUser;
import com.appboy.enums.NotificationSubscriptionType;
import com.evsanor.dravino.android.view.model.UserInfo;

import kotlin.NoWhenBranchMatchedException;

public final class SetEmailSubscriptionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AppboyUser $user;
    public final UserInfo info;

    public SetEmailSubscriptionAction(AppboyUser appboyUser, UserInfo userInfo) {
        super(0);
        this.$user = appboyUser;
        this.info = userInfo;
    }

    @Override
    public Object invoke() {
        AppboyUser appboyUser = this.$user;
        boolean emailSubscribed = this.info.emailSubscribed;
        NotificationSubscriptionType notificationSubscriptionType;
        // true maps to OPTED_IN and false to UNSUBSCRIBED. Unlike the push action, the SUBSCRIBED
        // value is never used here.
        if (emailSubscribed) {
            notificationSubscriptionType = NotificationSubscriptionType.OPTED_IN;
        } else {
            if (emailSubscribed) {
                throw new NoWhenBranchMatchedException();
            }
            notificationSubscriptionType = NotificationSubscriptionType.UNSUBSCRIBED;
        }
        appboyUser.setEmailNotificationSubscriptionType(notificationSubscriptionType);
        return kotlin.Unit.INSTANCE;
    }
}
