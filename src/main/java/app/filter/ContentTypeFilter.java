/*
 * Stateless one-argument Kotlin function, shared through INSTANCE, that reports whether a Resource
 * has reached a terminal state.
 */
package app.filter;

import app.common.Resource;

import kotlin.jvm.functions.Function1;

import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentTypeFilter extends Lambda implements Function1 {
   public static final ContentTypeFilter INSTANCE = new ContentTypeFilter();

   public ContentTypeFilter() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      Resource resource = (Resource) value;
      Intrinsics.e(resource, "it");
      boolean finished;
      // Success and Error both yield true; every other Resource subtype yields false, returned
      // boxed as a Boolean.
      if (!(resource instanceof Resource.Success) && !(resource instanceof Resource.Error)) {
         finished = false;
      } else {
         finished = true;
      }

      return finished;
   }
}
