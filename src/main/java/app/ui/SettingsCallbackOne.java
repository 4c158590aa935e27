/*
 * Kotlin zero-argument callback that builds and executes a download-manager request with caching
 * turned on, then starts MainActivity navigation in the same call and returns Unit.
 */
package app.ui;

import app.di3.AppComponent2;
import com.evsanor.dravino.android.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsCallbackOne extends Lambda implements Function0 {

    public final MainActivity activity;

    public SettingsCallbackOne(MainActivity activity){
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        AppComponent2.current().getDownloadManager()
                .withCache(true)
                .build()
                .execute();

        MainActivity activity = this.activity;
        int placeholderIndex = MainActivity.placeholderIndex;
        activity.startNavigation();
        return Unit.INSTANCE;
    }
}
