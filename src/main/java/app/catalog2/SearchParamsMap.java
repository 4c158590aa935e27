/*
 * A HashMap from String keys to String values, seeded with two fixed entries. Its key lookup,
 * value lookup and pair removal return false for any argument that is not a String, rather than
 * passing it on to the base map.
 */
package app.catalog2;

import java.util.HashMap;

public final class SearchParamsMap extends HashMap<String, String> {
    public SearchParamsMap() {
        put("socialInfoArticles", "");
        put("comment", "LatestByAll");
    }

    @Override
    public final boolean containsKey(Object obj) {
        // null passes this check the same as a String does, so null keys and values are still
        // looked up in the base map.
        if (obj == null ? true : obj instanceof String) {
            return super.containsKey((String) obj);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (obj == null ? true : obj instanceof String) {
            return super.containsValue((String) obj);
        }
        return false;
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        if (obj == null ? true : obj instanceof String) {
            if (obj2 == null ? true : obj2 instanceof String) {
                return super.remove((String) obj, (String) obj2);
            }
            return false;
        }
        return false;
    }
}
