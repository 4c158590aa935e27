package app.swipe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.util.Map;

import app.article.model.RichText;
import items.ArticleItem;

/**
 * Text helpers for feed blocks, offers and links.
 */
public final class BlockMetrics {

    private BlockMetrics() {
    }

    /**
     * The text weight of an article's title: each title character counts 1.5, so a 40-character
     * title weighs 60. An article without a title weighs 0.
     */
    public static double weight(ArticleItem item) {
        RichText title = item.article.getTitle();
        int length = title != null && title.text != null ? title.text.length() : 0;
        return length * 1.5;
    }

    /**
     * Replaces every occurrence of each key of values in template by its value; keys that do not
     * occur are ignored.
     */
    public static String format(String template, Map<String, String> values) {
        String result = template;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
        }
        return result;
    }

    public static String replacePlaceholders(String template, Map<String, String> values) {
        return format(template, values);
    }

    /**
     * Starts the activity for intent; false when no activity handles it.
     */
    public static boolean tryStartActivity(Context context, Intent intent) {
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * The text drawn in the given color resource.
     */
    public static CharSequence styleText(Context context, String text, int colorRes) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }
}
