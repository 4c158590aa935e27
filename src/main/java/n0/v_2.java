package n0;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

/** AndroidX's iterator over a ViewGroup's children (ViewGroupKt.iterator) under the name a renaming tool gave it; calls are handed on. */
public final class v_2 implements Iterator<View> {

    private final Iterator<View> children;

    public v_2(ViewGroup group) {
        this.children = ViewGroupKt.iterator(group);
    }

    @Override
    public boolean hasNext() {
        return children.hasNext();
    }

    @Override
    public View next() {
        return children.next();
    }

    @Override
    public void remove() {
        children.remove();
    }
}
