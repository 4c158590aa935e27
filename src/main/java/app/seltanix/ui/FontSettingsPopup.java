package app.seltanix.ui;

import com.evsanor.dravino.android.china.R;

import app.callbacks.CallbackDispatcher;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.popup.PopupMenu;

/**
 * Popup built from the native_pelridor_fontsetting layout. FontScaleSeekListener reads the
 * current scale through textScaleSettings.
 */
public final class FontSettingsPopup extends PopupMenu {
    public final AppPreferences textScaleSettings;

    public FontSettingsPopup() {
        // An item row (type 0) with no icon, title or listener of its own.
        super(TYPE_ITEM, 0, null, null, null);
        this.textScaleSettings = AppComponent2.current().getBooksProvider();
        this.layoutResId = R.layout.native_pelridor_fontsetting;
        this.callback = new CallbackDispatcher(this);
    }
}
