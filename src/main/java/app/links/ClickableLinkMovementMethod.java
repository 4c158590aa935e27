/*
 * Intercepts taps on text links. When the finger lifts, it maps the touch point to a character
 * offset in the text layout. If a URL span covers that offset, the span's URL goes to the listener
 * and the event is consumed; every other touch falls through to the normal link movement.
 */
package app.links;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.text.ClickableTextHelper;

/**
 * Link movement that hands a tapped link's URL to a listener instead of opening it.
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {
    public final ClickableTextHelper.OnLinkClickListener listener;

    public ClickableLinkMovementMethod(ClickableTextHelper.OnLinkClickListener listener) {
        this.listener = listener;
    }

    public static ClickableLinkMovementMethod create(ClickableTextHelper.OnLinkClickListener listener) {
        return new ClickableLinkMovementMethod(listener);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts view coordinates to layout coordinates: a tap at x 120 with left padding 20
            // and no scroll gives layout x 100.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            // With overlapping URL spans at the offset, only the first returned span is reported.
            if (links.length > 0) {
                listener.onLinkClick(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
