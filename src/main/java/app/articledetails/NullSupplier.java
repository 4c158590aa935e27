/*
 * A single shared Function0 whose invoke always returns null.
 */
package app.articledetails;

import kotlin.jvm.functions.Function0;

public final class NullSupplier implements Function0 {
   public static final NullSupplier instance = new NullSupplier();

   @Override
   public final Object invoke() {
      return null;
   }
}
