/*
 * Chooses a start screen for a new user and then starts navigation. If no user_start_activity
 * preference exists yet, the remote integer default_app_panel_newuser is read, with the
 * default_app_panel_newuser string resource parsed as its fallback, and the matching screen is
 * stored. Navigation starts whether or not a preference was written.
 */
package app.ui;

import app.di.AppPreferences;
import app.di.RemoteConfigRepo;
import app.di3.AppComponent2;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.china.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultAppPanelCallback extends Lambda implements Function0 {

    public final MainActivity activity;

    public DefaultAppPanelCallback(MainActivity activity){
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        AppPreferences settings = AppComponent2.current().getBooksProvider();
        if (!settings.prefs.contains("user_start_activity"))
        {
            RemoteConfigRepo remoteConfig = AppComponent2.current().getEventManager();
            String defaultValue = activity.getString(R.string.default_app_panel_newuser);

            // The string resource must hold a decimal integer; otherwise Integer.parseInt throws
            // before the remote value is read.
            int value = remoteConfig.getIntConfig("default_app_panel_newuser", Integer.parseInt(defaultValue));

            // Values other than 0, 1 or 2 store nothing, so the preference check runs again on the
            // next invocation.
            switch (value)
            {
                case 0:
                    settings.setUserStartActivity("Newsfeed", false);
                    break;
                case 1:
                    settings.setUserStartActivity("MyLibrary", false);
                    break;
                case 2:
                    settings.setUserStartActivity("LocalStore", false);
                    break;
            }
        }

        MainActivity activity = this.activity;
        int placeholderIndex = MainActivity.placeholderIndex;
        activity.startNavigation();
        return Unit.INSTANCE;
    }
}
