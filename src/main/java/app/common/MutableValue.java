/*
 * Holds one changeable value so several callbacks can share and update it.
 */
package app.common;

public final class MutableValue<T> {
  public T value;

  public MutableValue() {}

  public MutableValue(T value) {
    this.value = value;
  }
}
