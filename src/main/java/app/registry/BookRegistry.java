/*
 * Static map from id to entry that keeps insertion order; find returns null for an unknown id.
 */
package app.registry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BookRegistry {
   public static final Map<String, BookEntry> entries = new LinkedHashMap<>();
   public static final BookRegistry INSTANCE = null;

   public static final BookEntry find(String id) {
      return entries.get(id);
   }
}
