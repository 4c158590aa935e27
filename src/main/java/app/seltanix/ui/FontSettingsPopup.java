package app.seltanix.ui;

import com.evsanor.dravino.android.china.R;

import app.callbacks.CallbackDispatcher;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.menu.MenuPopup;

/**
 * Popup built from the native_pelridor_fontsetting layout. FontScaleSeekListener reads the
 * current scale through textScaleSettings.
 */
public final class FontSettingsPopup extends MenuPopup {
    public final AppPreferences textScaleSettings;

    public FontSettingsPopup() {
        this.textScaleSettings = AppComponent2.current().getBooksProvider();
        this.mode = 0;
        this.layoutId = R.layout.native_pelridor_fontsetting;
        this.callback = new CallbackDispatcher(this);
    }
}
