/*
 * Result variant carrying an error value of any type; equality and hashing depend on that value
 * alone.
 */
package app.common;

public final class ErrorResult<T> extends Result {
  public final T error;

  public ErrorResult(T error) {
    super(null);
    this.error = error;
  }

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof ErrorResult)) {
      return false;
    }
    ErrorResult errorResult = (ErrorResult) object;
    if (!nn.Intrinsics.areEqual(this.error, errorResult.error)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    T t = this.error;
    // A null error hashes to 0, consistent with equals, which counts two null errors as equal.
    return t == null ? 0 : t.hashCode();
  }

  public String toString() {
    return new StringBuilder("Error(error=").append(this.error).append(')').toString();
  }
}
