package app.search;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The parameters of an article search: a JSON object
 * (searchText, in, author, languages, countries, start, stop, date, hideSimilar, ...) that the
 * reader's script fills in and the search requests read, with the flags of a local full-text search.
 */
public class ArticleSearchQuery {

    /** the parameters */
    public final JSONObject c = new JSONObject();
    public final int flags;
    /** the article the text view opens with */
    public Object b;

    public ArticleSearchQuery(int flags) {
        this.flags = flags;
    }

    public ArticleSearchQuery(String text, int flags) {
        this(flags);
        put("searchText", text);
    }

    public ArticleSearchQuery(String text, String in) {
        this(0);
        put("searchText", text);
        put("in", in);
    }

    /** A search for the articles of one author. */
    public static ArticleSearchQuery k(String author) {
        ArticleSearchQuery params = new ArticleSearchQuery("", 0);
        params.put("author", author);
        return params;
    }

    private void put(String key, String value) {
        try {
            c.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Takes over every value of the given object, as the script sends it back. */
    public void n(JSONObject values) throws JSONException {
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            c.put(key, values.get(key));
        }
    }

    /** The text searched for, or null when none is set. */
    public String o() {
        return c.has("searchText") ? c.optString("searchText") : null;
    }

    @Override
    public String toString() {
        return c.toString();
    }
}
