/*
 * Undefined value in the interpreter's BaseFragment model. It reads as number NaN, boolean false
 * and string "undefined", and it has no iterator, returning null instead. Any invoke throws
 * IllegalStateException naming the function.
 */
package app.analytics;

import java.util.Iterator;
import java.util.List;

public final class UndefinedValue implements BaseFragment {
    @Override
    public final Double getNumber() {
        return Double.NaN;
    }

    @Override
    public final Boolean getBoolean() {
        return Boolean.FALSE;
    }

    /**
     * Equality is by type, so any two UndefinedValue instances compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj == this || (obj instanceof UndefinedValue);
    }

    @Override
    public final BaseFragment invoke(String name, interpreter.Environment environment, List list) {
        throw new IllegalStateException(String.format("Undefined has no function %s", name));
    }

    @Override
    public final String getString() {
        return "undefined";
    }

    @Override
    public final Iterator getIterator() {
        return null;
    }

    @Override
    public final BaseFragment copy() {
        return BaseFragment.UNDEFINED;
    }
}
