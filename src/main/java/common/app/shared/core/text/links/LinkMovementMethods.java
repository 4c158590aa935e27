package common.app.shared.core.text.links;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement methods that hand a tapped link to the app instead of opening it.
 */
public final class LinkMovementMethods {

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    private LinkMovementMethods() {
    }

    /** A link movement method whose taps on a URLSpan go to listener with the span's URL. */
    public static MovementMethod create(final OnLinkClickListener listener) {
        return new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return super.onTouchEvent(widget, buffer, event);
                }
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout == null) {
                    return super.onTouchEvent(widget, buffer, event);
                }
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length == 0) {
                    return super.onTouchEvent(widget, buffer, event);
                }
                listener.onLinkClick(links[0].getURL());
                return true;
            }
        };
    }
}
