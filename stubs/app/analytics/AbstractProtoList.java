// Stand-in for the measurement SDK's base protobuf list (renamed): a list that can be frozen.
package app.analytics;

import java.util.AbstractList;

public abstract class AbstractProtoList extends AbstractList implements ProtoList {
    public boolean mutable = true;

    public final void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void makeImmutable() {
        mutable = false;
    }

    @Override
    public final boolean isMutable() {
        return mutable;
    }
}
