package app.ui;

import com.evsanor.dravino.android.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainActivityRefreshCallback extends Lambda implements Function0 {

    public final MainActivity activity;

    public MainActivityRefreshCallback(MainActivity activity){
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        MainActivity activity = this.activity;
        int placeholderIndex = MainActivity.placeholderIndex;
        // Only starts navigation, returning Unit because Function0 yields no real value.
        activity.startNavigation();
        return Unit.INSTANCE;
    }
}
