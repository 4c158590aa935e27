/*
 * Creates a clickable-link MovementMethod for text, built around a ContextConsumer on the given
 * context.
 */
package app.article2;

import android.content.Context;
import android.text.method.MovementMethod;

import app.links.ContextConsumer;
import app.links.ClickableLinkMovementMethod;

public final class LinkMovements {
  public static final MovementMethod createLinkMovement(final Context context) {
    return ClickableLinkMovementMethod.create(new ContextConsumer(context, 1));
  }
}
