/*
 * Static helpers that read typed values out of Gson trees by dot-separated key paths and build
 * JsonArrays from plain Java values. Every getter resolves its path through findElement. A missing
 * key or a JSON null gives the default, and a value of the wrong kind lets Gson's conversion
 * throw. The getFirst methods try several keys in order and return the first usable value.
 * lowercaseKeys rewrites a tree's object keys in place.
 */
package app.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class JsonUtils {

    /**
     * Consumes exactly one element, so the caller must have checked hasNext. Integer, String,
     * Character, Boolean and JsonElement are accepted; null and any other type, including Long or
     * Double, throw RuntimeException.
     */
    public static <T> void addItem(JsonArray array, Iterator<T> it) {
        Object item = it.next();
        if (item instanceof Integer) array.add((Integer) item);
        else
            if (item instanceof String) array.add((String) item);
            else
                if (item instanceof Character) array.add((Character) item);
                else
                    if (item instanceof Boolean) array.add((Boolean) item);
                    else
                        if (item instanceof JsonElement) array.add((JsonElement) item);
                        else
                            throw new RuntimeException("Invalid json array type");
    }

    /**
     * An empty iterable yields an empty array; a bad element aborts with the array half filled.
     */
    public static <T> JsonArray toJsonArray(Iterable<T> items) {
        JsonArray array = new JsonArray();
        Iterator<T> it = items.iterator();
        if (it.hasNext())
            do
                addItem(array, it);
            while (it.hasNext());

        return array;
    }

    public static boolean getBooleanOr(JsonElement element, String attrKey, boolean dflt) {
        JsonElement attr = findElement(element, attrKey);

        return attr != null ? attr.getAsBoolean() : dflt;
    }

    public static boolean getBoolean(JsonElement element, String attrKey) {
        JsonElement attr = findElement(element, attrKey);

        return attr != null ? attr.getAsBoolean() : false;
    }

    public static double getDoubleOr(JsonElement element, String attrKey, double dflt) {
        JsonElement attr = findElement(element, attrKey);

        return attr != null ? attr.getAsDouble() : dflt;
    }

    public static int getInt(JsonElement element, String attrKey) {
        return getIntOr(element, attrKey, 0);
    }

    public static int getIntOr(JsonElement element, String attrKey, int dflt) {
        JsonElement attr = findElement(element, attrKey);

        return attr != null ? attr.getAsInt() : dflt;
    }

    public static JsonArray getArray(JsonElement element, String attrKey) {
        JsonElement attr = findElement(element, attrKey);

        // Unlike getObject, a value of the wrong kind gives null here instead of an exception.
        return attr != null && attr.isJsonArray() ? attr.getAsJsonArray() : null;
    }

    public static JsonObject getObject(JsonElement element, String attrKey) {
        JsonElement attr = findElement(element, attrKey);

        // A present value that is not an object makes getAsJsonObject throw.
        return attr != null ? attr.getAsJsonObject() : null;
    }

    public static JsonObject getFirstObject(JsonElement element, String...attrKeys) {
        JsonObject value;
        for (int i = 0; i < attrKeys.length; ++i) {
            String attrKey = attrKeys[i];
            value = getObject(element, attrKey);
            if (value != null) return value;
        }

        return null;
    }

    public static long getLong(JsonElement element, String attrKey) {
        JsonElement attr = findElement(element, attrKey);

        return attr != null ? attr.getAsLong() : 0L;
    }

    public static String getString(JsonElement element, String attrKey) {
        return getStringOr(element, attrKey, "");
    }

    public static String getStringOr(JsonElement element, String attrKey, String dflt) {
        JsonElement attr = findElement(element, attrKey);

        return attr != null ? attr.getAsString() : dflt;
    }

    /**
     * Works with a sentinel: a key whose value equals notset counts as missing. With notset -1 and
     * keys "a","b", a missing "a" gives -1 and is skipped, and "b": 5 returns 5. If no key yields
     * a value, dflt is returned.
     */
    public static int getFirstInt(JsonElement element, int dflt, int notset, String...attrKeys) {
        for (int i = 0; i < attrKeys.length; ++i) {
            String attrKey = attrKeys[i];
            int value2 = getIntOr(element, attrKey, notset);
            if (value2 != notset) return value2;
        }

        return dflt;
    }

    public static String getFirstString(JsonElement element, String dflt, String...attrKeys) {
        String value;
        for (int i = 0; i < attrKeys.length; ++i) {
            String attrKey = attrKeys[i];
            // Passing null as the default lets a missing key be told apart from a present string.
            value = getStringOr(element, attrKey, null);
            if (value != null) return value;
        }

        return dflt;
    }

    // Walks a dot-separated path of object keys
    public static JsonElement findElement(JsonElement element, String attrKey) {
        // A null attrKey throws NullPointerException. For "a.b", {"a":{"b":1}} yields 1, while
        // {"a":[1]} yields null, because "a" is not an object when "b" is looked up.
        if (element != null && !element.isJsonNull()) {
            String[] parts;
            int count = (parts = attrKey.split("\\.")).length;

            for (int i = 0; i < count; ++i) {
                String attr = parts[i];
                if (!element.isJsonObject()) return null;

                element = ((JsonObject) element).get(attr);
                if (element == null || element.isJsonNull()) return null;
            }

            return element;
        } else {
            return null;
        }
    }

    /**
     * Mutates e and returns it, recursing through arrays and nested objects; a primitive is
     * returned untouched. {"A":{"B":1}} becomes {"a":{"b":1}}.
     */
    public static <T extends JsonElement> T lowercaseKeys(T e) {
        if (e.isJsonArray()) {
            Iterator items = e.getAsJsonArray().iterator();

            while (items.hasNext()) {
                JsonElement el = (JsonElement) items.next();
                lowercaseKeys(el);
            }
        } else {
            if (!e.isJsonObject()) return e;
            JsonObject obj = e.getAsJsonObject();
            // The keys are copied first because the loop removes and adds keys on obj while
            // iterating. When two keys differ only in case, the later add overwrites the earlier
            // one, and the HashSet's order decides which value survives.
            Iterator keys = (new HashSet(obj.keySet())).iterator();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                JsonElement el = obj.remove(key);
                obj.add(key.toLowerCase(Locale.ROOT), el);
                if (el.isJsonObject() || el.isJsonArray()) {
                    lowercaseKeys(el);
                }
            }
        }

        return e;
    }
}
