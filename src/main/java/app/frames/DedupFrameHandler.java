/*
 * Turns incoming string/flag data into a report posted on the event bus, suppressing consecutive
 * repeats by remembering the last value it sent.
 */
package app.frames;

import java.util.Collections;

public final class DedupFrameHandler implements
                          FrameHandler
{
   /**
    * Starts null and changes only when a report is posted, so ("a", false) then ("a", true) still
    * posts once.
    */
   public String lastValue; // 前一个值

   @Override
   public final void handle(final Object o) {
      final StringFlagData stringFlagData = (StringFlagData)o;
      final String s    = stringFlagData.value;
      final boolean b = stringFlagData.flag;
      // 不为null、与前一个不相等且标志为true时重新赋值
      if (s != null && !s.equals(this.lastValue) && b) {
         final int   d       = com.flurry.sdk.w_2.a;
         Collections.emptyMap();
         this.lastValue = s;
         final StringFlagFrame v = new StringFlagFrame(s, b);
         final ReportWrapper rw = new ReportWrapper(
               v, 8
         );
         EventBus.getInstance().post(rw);
      }
   }
}
