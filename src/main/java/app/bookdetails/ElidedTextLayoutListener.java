/*
 * Waits for the description to be laid out, and once the displayed text is shorter than the full
 * text it unregisters itself and shows the controller's expansion text.
 */
package app.bookdetails;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import threading.MainThreadHandler;

import kotlin.jvm.internal.Intrinsics;

public final class ElidedTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BookDetailsController target;
    public final TextView textView;

    public ElidedTextLayoutListener(TextView textView, BookDetailsController bookDetailsController) {
        this.textView = textView;
        this.target = bookDetailsController;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        TextView textView = this.textView;
        // The laid out text differs from the full text when it has been cut off.
        if (!Intrinsics.areEqual(textView.getLayout().getText().toString(), textView.getText().toString())) {
            // The listener removes itself only after it finds a cut, so it keeps checking on later
            // layouts while the text still fits.
            this.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            TextView textView2 = this.target.expansionText;
            if (textView2 != null) {
                MainThreadHandler.show(textView2);
            }
        }
    }
}
