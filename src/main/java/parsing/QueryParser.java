package parsing;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Reads "key=value&key2=value2" (the part after a '?', when there is one) into a map. Names and
 * values are URL-decoded; a name without '=' maps to "". A repeated name keeps its last value.
 */
public final class QueryParser {

    private QueryParser() {
    }

    public static HashMap<String, String> parse(String query) {
        HashMap<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        int start = query.indexOf('?');
        String text = start >= 0 ? query.substring(start + 1) : query;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(decode(name), decode(value));
        }
        return params;
    }

    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
