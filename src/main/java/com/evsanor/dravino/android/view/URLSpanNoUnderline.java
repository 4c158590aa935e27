package com.evsanor.dravino.android.view;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link span drawn without an underline.
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    /** Replaces, in place, each link of text with one drawn without an underline. */
    public static void removeUnderline(Spannable text) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, flags);
        }
    }

    public static void stripUnderlines(Spannable text) {
        removeUnderline(text);
    }
}
