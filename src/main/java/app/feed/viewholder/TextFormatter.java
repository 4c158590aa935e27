package app.feed.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.util.Linkify;

import java.util.List;
import java.util.Locale;

/**
 * Turns a block of article text into styled text: web addresses become tappable links and every
 * occurrence of the article's keywords is set in bold. The suffix (the article's closing mark) is
 * appended to the last block only, when flags has FLAG_LAST_BLOCK.
 */
public final class TextFormatter {

    public static final TextFormatter INSTANCE = new TextFormatter();
    private static final int FLAG_LAST_BLOCK = 1;

    private TextFormatter() {
    }

    public Spannable format(Context context, String value, String suffix, List<String> keywords, int flags) {
        String text = value == null ? "" : value;
        if ((flags & FLAG_LAST_BLOCK) != 0 && !TextUtils.isEmpty(suffix)) {
            text = text + suffix;
        }
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        if (keywords != null) {
            String lower = text.toLowerCase(Locale.ROOT);
            for (String keyword : keywords) {
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                String key = keyword.toLowerCase(Locale.ROOT);
                for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), at, at + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}
