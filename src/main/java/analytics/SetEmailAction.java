/*
 * Deferred action that copies info.email onto the given Braze user when invoke is called, then
 * returns Unit; building it changes nothing.
 */
package analytics;

import com.appboy.AppboyUser;
import com.evsanor.dravino.android.view.model.UserInfo;

public final class SetEmailAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AppboyUser $user;
    public final UserInfo info;

    public SetEmailAction(AppboyUser appboyUser, UserInfo userInfo) {
        super(0);
        this.$user = appboyUser;
        this.info = userInfo;
    }

    @Override
    public Object invoke() {
        this.$user.setEmail(this.info.email);
        return kotlin.Unit.INSTANCE;
    }
}
