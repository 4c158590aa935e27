/*
 * Gathers the elements of arrays, collections, iterables or iterators into one growing ArrayList,
 * one call per source. A null source is ignored, and any other type throws.
 */
package app.onboarding2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadList {
    public final ArrayList<String> items;

    public SpreadList(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void spread(Object instance) {
        // Spreading null can be skipped.
        if (instance == null) return;

        if (instance instanceof Object[]) {
            Object[] array = (Object[]) instance;
            if (array.length > 0) {
                // The capacity is grown once for the whole array instead of step by step during
                // the addAll.
                items.ensureCapacity(items.size() + array.length);
                Collections.addAll((ArrayList) items, array);
            }
        } else if (instance instanceof Collection<?>) {
            // The Collection test comes before the Iterable test, because every Collection is also
            // Iterable; this order lets collections take the bulk addAll path.
            items.addAll((Collection<String>) instance);
        } else if (instance instanceof Iterable<?>) {
            for (Object item : (Iterable<?>) instance) {
                ((ArrayList) items).add(item);
            }
        } else if (instance instanceof Iterator<?>) {
            // The iterator is read to its end, so it is exhausted after the call.
            Iterator<?> iter = (Iterator<?>) instance;
            while (iter.hasNext()) {
                ((ArrayList) items).add(iter.next());
            }
        } else {
            // Anything else, such as a single String or a Map, throws an exception whose message
            // names its class.
            throw new UnsupportedOperationException(
                    "Don't know how to spread " + instance.getClass());
        }
    }

    public int size() { return items.size(); }
}
