/*
 * Holds, in one final field, a class object limited to subtypes of h0_2.
 */
package app.frames;

import com.flurry.sdk.h0_2;

public final class ComponentClass {

   public final Class<? extends h0_2> componentClass;

   public ComponentClass(Class<? extends h0_2> componentClass) {
      this.componentClass = componentClass;
   }
}
