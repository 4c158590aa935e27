/*
 * Deferred action that copies info.firstName onto the given Braze user when invoke runs, then
 * returns Unit.
 */
package analytics;

import com.appboy.AppboyUser;
import com.evsanor.dravino.android.view.model.UserInfo;

public final class SetFirstNameAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AppboyUser $user;
    public final UserInfo info;

    public SetFirstNameAction(AppboyUser appboyUser, UserInfo userInfo) {
        super(0);
        this.$user = appboyUser;
        this.info = userInfo;
    }

    @Override
    public Object invoke() {
        this.$user.setFirstName(this.info.firstName);
        return kotlin.Unit.INSTANCE;
    }
}
