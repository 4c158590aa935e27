/*
 * Carries a piece of article text with optional page rectangles, a numeric style, markup spans and
 * the JSON role. It is built from a plain string, from JSON, or filled through TextHolder during
 * XML parsing. The JSON constructor first sets style from the role (2 for title or paratitle, 1
 * for annotation). Markups can then change it (3 for HTML, 1 for quote), so a markup's style
 * replaces the role's.
 */
package app.article.model;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class RichText {

    /**
     * Hands itself to listeners on the element and on its text and rect children; the article
     * parser reads the result through getText and clears it after each article.
     */
    public static class TextHolder {
        public RichText text;

        public TextHolder(Element element) {
            element.setStartElementListener(new XmlStartListener(this));
            element.getChild("text").setEndTextElementListener(new ArticleTextListener(this, 0));
            element.getChild("rect").setEndTextElementListener(new ArticleTextListener(this, 1));
        }

        /**
         * A blank RichText counts as absent and yields null.
         */
        public RichText getText() {
            return text != null && !text.isBlank() ? text : null;
        }
    }

    public static class Markup {

        public final Formatting formatting;
        public final int start;
        public final int end;
        public final String href;
        public final String html;

        /**
         * A missing start, end or formatting reads as 0, and an unknown formatting code becomes
         * UNDEFINED; href and html come only from an attributes object.
         */
        public Markup(JsonElement element) {
            this.start = JsonUtils.getIntOr(element, "start", 0);
            this.end = JsonUtils.getIntOr(element, "end", 0);
            this.formatting = Formatting.valueOf(JsonUtils.getIntOr(element, "formatting", 0));

            String href = null;
            String html = null;
            JsonObject attr = JsonUtils.getObject(element, "attributes");
            if (attr != null) {
                href = JsonUtils.getString(attr, "href");
                html = JsonUtils.getString(attr, "html");
                JsonUtils.getInt(attr, "width");
                JsonUtils.getInt(attr, "height");
            }
            this.href = href;
            this.html = html;
        }
    }

    public enum Formatting {
        UNDEFINED(0), BOLD(1), ITALIC(2), LINK(3), QUOTE(4), UPPERCASE(5), LOWERCASE(6), HTML(7);
        public final int value;

        private Formatting(int value) {
            this.value = value;
        }

        /**
         * Linear search over the values; an unmatched code such as 9 gives UNDEFINED rather than
         * throwing. This int overload sits beside the enum's generated valueOf(String).
         */
        public static Formatting valueOf(int value) {
            for (Formatting formatting : values()) {
                if (formatting.value == value) {
                    return formatting;
                }
            }
            return UNDEFINED;
        }
    }

    public String text;
    public final List<PageRect> rects = new ArrayList<>();
    public int style = 0;
    public List<Markup> markups = new ArrayList<>();
    /** The role the JSON gave ("title", "annotation"...); null for plain text. */
    public String type;

    public RichText(String text) {
        this.text = text;
    }

    public RichText() {
    }

    /**
     * A primitive becomes its string form. An object reads Text or text, defaulting to an empty
     * string. Any other element, such as JSON null or an array, leaves text null.
     */
    public RichText(JsonElement element) {
        if (element.isJsonPrimitive()) {
            this.text = element.getAsString();
        } else if (element.isJsonObject()) {
            JsonObject obj = element.getAsJsonObject();
            this.text = JsonUtils.getFirstString(obj, "", "Text", "text");

            String role = JsonUtils.getFirstString(obj, null,"Role", "type");
            this.type = role;
            // Markups are read only when a Role or type is present, so an object without a role
            // keeps an empty markup list even if it carries markups.
            if (role != null) {
                switch (role) {
                    case "title":
                    case "paratitle":
                        this.style = 2;
                        break;
                    case "annotation":
                        this.style = 1;
                        break;
                }

                // markups is tried before Markups, and the first array found is used.
                String[] keys = new String[]{"markups", "Markups"};
                JsonArray array = null;
                for (String key : keys) {
                    array = JsonUtils.getArray(obj, key);
                    if (array != null) {
                        break;
                    }
                }
                if (array != null) {
                    for (JsonElement item : array) {
                        if (item.isJsonObject()) {
                            Markup markup = new Markup(item);
                            switch (markup.formatting) {
                                case BOLD:
                                case ITALIC: {
                                    // Empty or reversed ranges are dropped, e.g. start 5 and end
                                    // 5; continue moves on to the next array item.
                                    if (markup.end <= markup.start) {
                                        continue;
                                    }
                                    markups.add(markup);
                                    break;
                                }

                                case HTML: {
                                    markups.add(markup);

                                    // Markups run in array order, so the last HTML or QUOTE markup
                                    // decides the final style.
                                    style = 3;
                                    break;
                                }

                                case LINK:
                                case UPPERCASE:
                                case LOWERCASE: {
                                    if (markup.start >= markup.end) {
                                        continue;
                                    }
                                    markups.add(markup);
                                    break;
                                }

                                case QUOTE: {
                                    markups.add(markup);
                                    style = 1;
                                    break;
                                }

                                // UNDEFINED markups are kept whatever their range.
                                default: {
                                    markups.add(markup);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Blank means no text and no rectangles; a RichText that has only rects is not blank.
     */
    public boolean isBlank() {
        return TextUtils.isEmpty(text) && rects.size() == 0;
    }

    @Override
    public String toString() {
        return text;
    }
}
