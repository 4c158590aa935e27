/*
 * Returns a Boolean with the same value as the input; null fails on unboxing.
 */
package app.radio.ui;

import androidx.arch.core.util.Function;

public final
class BooleanUnboxerA<I, O> implements Function {

  @Override // androidx.arch.core.util.Function
  public final Object apply(Object o) {
    return Boolean.valueOf(((Boolean) o).booleanValue());
  }
}
