/*
 * Appends prefix and then s to the builder, and runs the builder's whole content, earlier text
 * included, as script in the controller.
 */
package app.pelridor.js;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public final class ScriptUtils {
    public static void appendAndSend(StringBuilder builder, String prefix, String s, ArticleHtmlController sectionEntry) {
        builder.append(prefix).append(s);
        sectionEntry.runJavaScript(builder.toString());
    }
}
