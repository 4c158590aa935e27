/*
 * Mutable holder for identifiers keyed by h_2 plus an enabled flag, read by
 * IdentifierFrameHandler.
 */
package app.frames;

import com.flurry.sdk.h_2;

import java.util.HashMap;
import java.util.Map;

public final class UserIdentifiers {
   public boolean   enabled;
   public Map<h_2, String> identifiers;

   public UserIdentifiers(final Map<h_2, String> identifiers,
                          final boolean          enabled)
   {
      this.identifiers = identifiers;
      this.enabled     = enabled;
   }

   public UserIdentifiers() {
      this.identifiers = new HashMap();
   }

   @Override
   public final String toString() {
      // Joins map and flag with no separator, so an empty default instance prints "{}false".
      return "" + this.identifiers + this.enabled;
   }
}
