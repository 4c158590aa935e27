/*
 * Random-access raw List contract adding makeImmutable, isMutable and copyWithCapacity.
 */
package app.analytics;

import java.util.List;
import java.util.RandomAccess;

public interface ProtoList extends List, RandomAccess {
    void makeImmutable();

    boolean isMutable();

    ProtoList copyWithCapacity(int capacity);
}
