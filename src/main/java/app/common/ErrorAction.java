/*
 * Value type pairing a button label with an optional callback, where equality, hashing and the
 * text form use both fields.
 */
package app.common;

import java.lang.Runnable;

public final class ErrorAction {
  /**
   * May be null; ActionClickListener then runs nothing for that button.
   */
  public final Runnable callback;

  public final String name;

  public ErrorAction(String name, Runnable callback) {
    this.name = name;
    this.callback = callback;
  }

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof ErrorAction)) {
      return false;
    }
    ErrorAction errorAction = (ErrorAction) object;
    if (!nn.Intrinsics.areEqual(this.name, errorAction.name)) {
      return false;
    }
    if (!nn.Intrinsics.areEqual(this.callback, errorAction.callback)) {
      return false;
    }
    return true;
  }

  /**
   * The hash is name's hash times 31 plus the callback's hash, or plus 0 without a callback. For
   * example, a name hash of 2 and no callback gives 62. A null name throws here.
   */
  public int hashCode() {
    int j = this.name.hashCode();
    Runnable runnable = this.callback;
    int i;
    if (runnable == null) {
      i = 0;
    } else {
      i = runnable.hashCode();
    }
    return j * 31 + i;
  }

  public String toString() {
    return new StringBuilder("ErrorAction(name=").append(this.name).append(", callback=").append(this.callback).append(')').toString();
  }
}
