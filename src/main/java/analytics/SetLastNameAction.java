/*
 * Deferred action that copies info.lastName onto the given Braze user when invoke runs, then
 * returns Unit.
 */
package analytics;

import com.appboy.AppboyUser;
import com.evsanor.dravino.android.view.model.UserInfo;

public final class SetLastNameAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AppboyUser $user;
    public final UserInfo info;

    public SetLastNameAction(AppboyUser appboyUser, UserInfo userInfo) {
        super(0);
        this.$user = appboyUser;
        this.info = userInfo;
    }

    @Override
    public Object invoke() {
        this.$user.setLastName(this.info.lastName);
        return kotlin.Unit.INSTANCE;
    }
}
