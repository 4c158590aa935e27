// Stand-in for the measurement SDK's script value (renamed): a value of its rule interpreter, read as a number, text, truth value or items; UNDEFINED is the shared undefined value.
package app.analytics;

import java.util.Iterator;
import java.util.List;

public interface BaseFragment extends l_2 {
    BaseFragment UNDEFINED = new UndefinedValue();

    Double getNumber();

    Boolean getBoolean();

    String getString();

    Iterator getIterator();

    BaseFragment copy();

    BaseFragment invoke(String name, interpreter.Environment environment, List list);

    @Override
    default Double a() {
        return getNumber();
    }
}
