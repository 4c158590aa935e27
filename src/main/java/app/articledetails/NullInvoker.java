/*
 * Supplies a Function0 whose invoke returns null for either shared instance, whatever its kind.
 */
package app.articledetails;

import kotlin.jvm.functions.Function0;

public final class NullInvoker implements Function0 {
   public static final NullInvoker nullInstance = new NullInvoker(0);
   public static final NullInvoker emptyInstance = new NullInvoker(1);
   public final int kind;

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return null;
      default:
         return null;
      }
   }

   public NullInvoker(int kind) {
      this.kind = kind;
   }
}
