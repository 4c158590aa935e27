/*
 * Deferred action that sets the user's push subscription to SUBSCRIBED or UNSUBSCRIBED from a
 * shared boolean when invoke runs.
 */
package analytics;

import com.appboy.AppboyUser;
import com.appboy.enums.NotificationSubscriptionType;

import kotlin.jvm.internal.Ref;

public final class SetPushSubscriptionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AppboyUser $user;
    /**
     * The BooleanRef is read only inside invoke, so a change to element made after construction is
     * the value that gets applied.
     */
    public final Ref.BooleanRef settings;

    public SetPushSubscriptionAction(AppboyUser appboyUser, Ref.BooleanRef booleanRef) {
        super(0);
        this.$user = appboyUser;
        this.settings = booleanRef;
    }

    @Override
    public Object invoke() {
        this.$user.setPushNotificationSubscriptionType(this.settings.element ? NotificationSubscriptionType.SUBSCRIBED : NotificationSubscriptionType.UNSUBSCRIBED);
        return kotlin.Unit.INSTANCE;
    }
}
