/*
 * Kotlin zero-argument callback that starts MainActivity navigation and returns Unit.
 * MainActivityTask hands it to handleDeepLink when the Branch wait times out.
 */
package app.ui;

import com.evsanor.dravino.android.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainActivityUpdateCallback extends Lambda<Unit> implements Function0<Unit> {

    public final MainActivity activity;

    public MainActivityUpdateCallback(MainActivity activity){
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        MainActivity activity = this.activity;
        activity.startNavigation();
        return Unit.INSTANCE;
    }
}
