/*
 * Builds a list row in code: a title TextView stacked over a date TextView, each as wide as the
 * row and as tall as its own text.
 */
package searchcore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A catalog source row of the search list: the title and, below it, the issue date.
 */
public class SourceView extends LinearLayout {
    public final TextView textView;
    public final TextView dateView;

    public SourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8 dp in pixels; at density 2.0 this is 16 px, so the row gets 32 px at left and right
        // and 16 px at top and bottom.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding, padding * 2, padding);
        textView = new TextView(context);
        dateView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(dateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
