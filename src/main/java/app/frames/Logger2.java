/*
 * Static logger that drops messages when suppressed or below a global level, and otherwise writes
 * them to the Android log in chunks.
 */
package app.frames;

import android.text.TextUtils;
import android.util.Log;

public final class Logger2
{
   public static boolean suppressed;
   /**
    * Android priority 5 is WARN, so calls at priority 2 (VERBOSE), as the handlers use, are
    * dropped unless this is lowered.
    */
   public static int logLevel = 5;

   public static void log(final int priority, final String tag, final String msg) {
      if (!Logger2.suppressed && Logger2.logLevel <= priority) {
         printChunked(priority, tag, msg);
      }
   }

   public static void logWithStackTrace(final int priority, final String tag, String s, final Throwable t) {
      s += "\n" + Log.getStackTraceString(t);
      log(priority, tag, s);
   }

   public static void printChunked(final int priority, final String tag, final String s) {
      // Print in chunks of at most 4000 characters.
      for (int length = TextUtils.isEmpty((CharSequence)s) ? 0 : s.length(), i = 0, n; i < length; i = n) {
         // A 9000-character message prints as [0,4000), [4000,8000), [8000,9000); a write
         // returning 0 or less ends the loop.
         n = (length - i < 4000) ? length : i + 4000;
         if (Log.println(priority, "FlurryAgent", s.substring(i, n)) <= 0) {
            break;
         }
      }
   }
}
