/*
 * Receives a set of user identifiers and posts them as one report on the event bus when any are
 * present. It then builds a name-to-string map in which the installation id is re-encoded from
 * Base64 to upper-case hex.
 */
package app.frames;

import android.util.Base64;

import com.flurry.sdk.h_2;
import com.flurry.sdk.v2_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class IdentifierFrameHandler implements
                                                         FrameHandler
{
   @Override
   public final void handle(final Object o) {
      final UserIdentifiers userIdentifiers = (UserIdentifiers) o;

      final boolean  enabled     = userIdentifiers.enabled;
      final Map<h_2, String> identifiers = userIdentifiers.identifiers;

      // A null or empty map posts nothing.
      if (identifiers != null && identifiers.size() != 0) {
         final ReportWrapper ew = new ReportWrapper(
               new v2_2(identifiers, enabled), 10
         );
         EventBus.getInstance().post(ew);
      }
      final Map<String, String> hashMap = new HashMap<String, String>();
      // A null identifier map is treated as empty, so the loop does nothing.
      for (final Map.Entry<h_2, String> entry : (identifiers != null ? identifiers : new HashMap<h_2, String>()).entrySet()) {
         if (entry.getKey().equals(h_2.AndroidInstallationId)) {
            // hex-encode the Base64-decoded installation id
            final byte[] bytes = Base64.decode(entry.getValue(), 2);
            final StringBuilder sb = new StringBuilder(bytes.length * 2);
            final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            for (final byte value : bytes) {
               // Each byte gives two digits, high nibble first, and the mask also works for
               // negative bytes: byte 0xAB (-85) gives 'a' then 'b', upper-cased to "AB" below.
               sb.append(hexDigits[(byte) ((value & 0xf0) >> 4)]);
               sb.append(hexDigits[(byte) (value & 0xf)]);
            }
            hashMap.put(entry.getKey().name(), sb.toString().toUpperCase(Locale.getDefault()));
         } else {
            hashMap.put(entry.getKey().name(), entry.getValue());
         }
      }

      final int d = com.flurry.sdk.w_2.a;
      Objects.toString(userIdentifiers.identifiers);
   }
}
