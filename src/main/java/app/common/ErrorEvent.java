/*
 * Describes an error dialog: a title, a message and the actions behind its positive and negative
 * buttons. Equality, hashing and the text form cover all four fields.
 */
package app.common;

import hashing.HashCombiner;

public final class ErrorEvent {
  public final String message;

  public final String title;
  
  /**
   * ActionClickListener reads these on a press: type 0 takes positiveAction, any other type takes
   * negativeAction.
   */
  public final ErrorAction positiveAction;
  public final ErrorAction negativeAction;

  public ErrorEvent(String title, String message, ErrorAction positiveAction, ErrorAction negativeAction) {
    this.title = title;
    this.message = message;
    this.positiveAction = positiveAction;
    this.negativeAction = negativeAction;
  }

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof ErrorEvent)) {
      return false;
    }
    ErrorEvent errorEvent = (ErrorEvent) object;
    if (!nn.Intrinsics.areEqual(this.title, errorEvent.title)) {
      return false;
    }
    if (!nn.Intrinsics.areEqual(this.message, errorEvent.message)) {
      return false;
    }
    if (!nn.Intrinsics.areEqual(this.positiveAction, errorEvent.positiveAction)) {
      return false;
    }
    if (!nn.Intrinsics.areEqual(this.negativeAction, errorEvent.negativeAction)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    // Folds the fields in the order title, message, positive action, negative action, multiplying
    // by 31 between steps, with the message step done by HashCombiner.combine. Title and both
    // actions are dereferenced, so each must be non-null or hashing throws.
    return (HashCombiner.combine(this.message, this.title.hashCode() * 31, 31) + this.positiveAction.hashCode()) * 31 + this.negativeAction.hashCode();
  }

  public String toString() {
    return new StringBuilder("ErrorEvent(title=").append(this.title).append(", message=").append(this.message).append(", positiveAction=").append(this.positiveAction).append(", negativeAction=").append(this.negativeAction).append(')').toString();
  }
}
