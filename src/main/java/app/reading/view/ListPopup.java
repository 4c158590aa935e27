package app.reading.view;

import static app.ui.UiUtils.dpToPx;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import androidx.appcompat.widget.ListPopupWindow;

import app.di3.AppComponent2;

import com.facebook.R;

public class ListPopup extends ListPopupWindow {
    public ListPopup(Context popupContext) {
        super(popupContext, null, R.attr.listPopupWindowStyle, 0);
        setModal(true);
        // Width is capped at the smaller of the display width and 320dp. Example: a 1080 px
        // display at density 3 gives min(1080, 960) = 960.
        setContentWidth(Math.min(
            ((WindowManager) AppComponent2.current().appContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(),
            dpToPx(320)));
        // Receives the negated action bar height from the app context's resources.
        setVerticalOffset(-AppComponent2.current().appContext.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
    }

    /**
     * The themed wrapper lets listPopupWindowStyle resolve from the app theme.
     */
    public static ListPopup create(Context context) {
        Context themeContext = new ContextThemeWrapper(context,
            com.evsanor.dravino.android.china.R.style.Theme_Dravino);
        return new ListPopup(themeContext);
    }

    @Override
    public void dismiss() {
        // Any Throwable is printed and swallowed, so callers never see a failure from dismissing.
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            // Failures are printed and swallowed, the same as in dismiss.
            super.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
