/*
 * Builds a popup from the book purchase layout and sizes it to fixed dimensions, each clamped so
 * it never exceeds the display. The popup is focusable with a transparent background, and its OK
 * button sends clicks through a ViewClickDispatcher bound to this popup.
 */
package app.reading.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.ui.UiUtils;
import com.google.android.material.button.MaterialButton;
import com.evsanor.dravino.android.china.R;
import publications.ui.ViewClickDispatcher;

/**
 * Popup offering a book purchase.
 */
public final class BookPurchasePopup extends PopupWindow {
    public static final int unusedFlag = 0;
    
    public BookPurchasePopup(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(
                R.layout.book_purchase_popup, null);
        setContentView(root);

        // set the size of the popup window, limited to the display size
        Point displaySize = UiUtils.getDisplaySize(context);
        int popupWidth = context.getResources().getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_width);
        // Uses the smaller of display width and configured width, for example 480 px when the
        // dimension is 600 px on a 480 px wide display.
        popupWidth = (displaySize.x < popupWidth) ? displaySize.x : popupWidth;
        setWidth(popupWidth);
        int popupHeight = context.getResources().getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_height);
        // The height is clamped against the display height in the same way.
        popupHeight = (displaySize.y < popupHeight) ? displaySize.y : popupHeight;
        setHeight(popupHeight);
        // A focusable popup takes input focus from the window beneath it while shown.
        setFocusable(true);
        
        // set transparent background
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This is the same view as root, set as content just above.
        View contentView = getContentView();
        MaterialButton okButton = (MaterialButton) contentView.findViewById(R.id.ok_button);
        // The dispatcher receives this popup, so the click handler can reach the window it belongs
        // to.
        okButton.setOnClickListener(new ViewClickDispatcher(this));
    }
}
