/*
 * Resolves string resources through the held Context.
 */
package app.common;

import android.content.Context;

public final class StringResolver {
  public final Context context;

  public StringResolver(Context context) {
    this.context = context;
  }

  public final String getString(int resId) {
    String s = this.context.getString(resId);
    // Returns a value checked to be non-null.
    nn.Intrinsics.checkNotNullExpressionValue(s, "context.getString(resId)");
    return s;
  }
}
