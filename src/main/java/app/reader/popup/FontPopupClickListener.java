/*
 * One click listener type shared by every FontPopup control, with behavior chosen by the action
 * code fixed at construction. Codes 0–7 pass the clicked view to FontPopup's spread, reading-mode
 * or alignment handler. Codes 8 and 9 report a font size decrease or increase. Any other code
 * resets the font, marks the popup applied and dismisses it.
 */
package app.reader.popup;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FontPopupClickListener implements View.OnClickListener {
    /**
     * FontPopup passes 10 for the reset case, which falls through to the default branch.
     */
    public final int action;
    public final FontPopup popup;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The handler receives the clicked view and identifies it itself. For example, code 1 on
        // singleSpreadButton reports "single", even though codes 0, 1 and 2 run the same call.
        switch (this.action) {
            case 0:
                FontPopup.handleSpreadMode(this.popup, view);
                return;
            case 1:
                FontPopup.handleSpreadMode(this.popup, view);
                return;
            case 2:
                FontPopup.handleSpreadMode(this.popup, view);
                return;
            case 3:
                FontPopup.handleReadingMode(this.popup, view);
                return;
            case 4:
                FontPopup.handleReadingMode(this.popup, view);
                return;
            case 5:
                FontPopup.handleReadingMode(this.popup, view);
                return;
            case 6:
                FontPopup.handleAlignment(this.popup, view);
                return;
            case 7:
                FontPopup.handleAlignment(this.popup, view);
                return;
            case 8: {
                FontPopup fontPopup = this.popup;
                Intrinsics.checkNotNullParameter(fontPopup, "this$0");
                FontPopup.FontListener fontListener = fontPopup.listener;
                if (fontListener != null) {
                    fontListener.onFontSizeDecreased();
                }
                return;
            }
            case 9: {
                FontPopup fontPopup = this.popup;
                Intrinsics.checkNotNullParameter(fontPopup, "this$0");
                FontPopup.FontListener fontListener = fontPopup.listener;
                if (fontListener != null) {
                    fontListener.onFontSizeIncreased();
                }
                return;
            }
            // Order matters here. The listener is read before dismiss clears it, and applied is
            // set before dismiss so that onDismissed3 is not also sent.
            default: {
                FontPopup fontPopup = this.popup;
                Intrinsics.checkNotNullParameter(fontPopup, "this$0");
                FontPopup.FontListener fontListener = fontPopup.listener;
                if (fontListener != null) {
                    fontListener.onFontReset();
                }
                fontPopup.applied = true;
                fontPopup.dismiss();
                return;
            }
        }
    }

    public FontPopupClickListener(FontPopup fontPopup, int i) {
        this.action = i;
        this.popup = fontPopup;
    }
}
