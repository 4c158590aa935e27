package app.request;

import android.text.TextUtils;

/**
 * Writes values into an XML envelope.
 */
public final class XmlWriter {
    private XmlWriter() {
    }

    /**
     * Appends the value escaped for XML (nothing for null), then the markup that follows it.
     */
    public static void append(String value, StringBuilder builder, String markup) {
        if (value != null) {
            builder.append(TextUtils.htmlEncode(value));
        }
        builder.append(markup);
    }
}
