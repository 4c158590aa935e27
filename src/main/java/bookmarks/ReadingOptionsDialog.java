package bookmarks;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.CallbackDispatcher;
import app.seltanix.ui.FontSettingsPopup;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.china.R;

/**
 * The reading options of the native text view, as a dialog: the text size controls the flow's
 * font menu item shows, changing the same text scale setting.
 */
public class ReadingOptionsDialog {
    public final NewspaperView newspaperView;

    public ReadingOptionsDialog(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    public void show() {
        View view = LayoutInflater.from(newspaperView).inflate(R.layout.native_pelridor_fontsetting, null);
        new CallbackDispatcher(new FontSettingsPopup()).setupFontControls(view);
        new AlertDialog.Builder(newspaperView)
                .setView(view)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }
}
