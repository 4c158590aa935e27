package pk;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Finishes a text view whose text is set: links in the text become tappable.
 */
public final class ViewDecorator {

    private ViewDecorator() {
    }

    public static void decorate(TextView textView) {
        CharSequence text = textView.getText();
        if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
