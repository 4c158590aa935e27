/*
 * Modal list popup whose width is the smaller of the screen width and 320dp, shifted up by one
 * action-bar height from its default place. A click on a row whose item is a PopupMenu goes to
 * itemListener with the row view and position; other rows are ignored. show and dismiss catch any
 * Throwable and print it, so failures in showing or hiding are only logged.
 */
package app.reading.view;

import static app.ui.UiUtils.dpToPx;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import app.popup.PopupMenu;

import app.di3.AppComponent2;

import com.facebook.R;

public class ListPopup extends ListPopupWindow {
    /**
     * Told of a click on a menu entry of the list (rows that don't take their clicks themselves).
     */
    public PopupMenu.OnItemSelectedListener itemListener;

    public ListPopup(Context popupContext) {
        super(popupContext, null, R.attr.listPopupWindowStyle, 0);
        setModal(true);
        setContentWidth(Math.min(
            ((WindowManager) AppComponent2.current().appContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(),
            dpToPx(320)));
        // A negative offset moves the popup up by the action bar's default height.
        setVerticalOffset(-AppComponent2.current().appContext.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (itemListener != null && item instanceof PopupMenu) {
                    itemListener.onItemSelected(view, (PopupMenu) item, position);
                }
            }
        });
    }

    public static ListPopup create(Context context) {
        // Wraps the caller's context in the app theme, so the popup's style attribute resolves
        // against it.
        Context themeContext = new ContextThemeWrapper(context,
            com.evsanor.dravino.android.china.R.style.Theme_Dravino);
        return new ListPopup(themeContext);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
