/*
 * An abstract clickable span that paints its text in textColor; subclasses supply the click
 * behaviour.
 */
package app.reading.view;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan {
    public int textColor;
    public ColorStateList colorStates;

    public ColoredClickableSpan() {
        super();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after the base call so textColor replaces the link color the base applied, while the
        // base's underline stays.
        ds.setColor(textColor);
    }
}
