/*
 * Growable array-backed list of Objects. elements holds the items in slots 0 to size-1, and any
 * capacity beyond size stays spare until an append or insert fills it. Every mutator calls
 * ensureMutable first and bumps modCount. Reads, replacements and removals check the index with
 * checkIndex, while insertion also accepts index == size. EMPTY is a shared zero-length instance
 * with mutable cleared.
 */
package app.analytics;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ProtoArrayList extends AbstractProtoList implements RandomAccess {
    public static final ProtoArrayList EMPTY;
    public Object[] elements;
    public int size;

    static {
        ProtoArrayList protoArrayList = new ProtoArrayList(new Object[0], 0);
        EMPTY = protoArrayList;
        // The shared empty instance must never be modified
        protoArrayList.mutable = false;
    }

    public ProtoArrayList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final void add(int index, Object element) {
        ensureMutable();
        // Insertion allows index == size, which appends; checkIndex would reject that value.
        if (index < 0 || index > this.size) {
            throw new IndexOutOfBoundsException(indexErrorMessage(index));
        }
        Object[] array = this.elements;
        // With room left, the tail is shifted right by one in place. For example, inserting at 1
        // with size 3 moves slots 1-2 to 2-3.
        if (this.size < array.length) {
            System.arraycopy(array, index, array, index + 1, this.size - index);
        } else {
            // When the array is full, the head and the tail are copied into the new array around
            // the gap at index, in two arraycopy calls, rather than growing first and shifting
            // afterwards.
            Object[] larger = new Object[util.ArithmeticHelper.mulDivAdd(this.size, 3, 2, 1)];
            System.arraycopy(array, 0, larger, 0, index);
            System.arraycopy(this.elements, index, larger, index + 1, this.size - index);
            this.elements = larger;
        }
        this.elements[index] = element;
        this.size++;
        this.modCount++;
    }

    public final String indexErrorMessage(int index) {
        return app.util.StringConcat.concat(35, "Index:", index, ", Size:", this.size);
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(indexErrorMessage(index));
        }
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return this.elements[index];
    }

    @Override
    public final ProtoList copyWithCapacity(int capacity) {
        // capacity must be at least size so no live element is cut off; Arrays.copyOf pads the
        // extra slots with null.
        if (capacity < this.size) {
            throw new IllegalArgumentException();
        }
        return new ProtoArrayList(Arrays.copyOf(this.elements, capacity), this.size);
    }

    @Override
    public final Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        Object[] array = this.elements;
        Object obj = array[index];
        int i = this.size;
        // Only elements after index move. Removing the last one, for example index 4 of 5, just
        // lowers size.
        if (index < i - 1) {
            System.arraycopy(array, index + 1, array, index, (i - index) - 1);
        }
        this.size--;
        this.modCount++;
        return obj;
    }

    @Override
    public final Object set(int index, Object element) {
        ensureMutable();
        checkIndex(index);
        Object[] array = this.elements;
        Object obj = array[index];
        array[index] = element;
        this.modCount++;
        return obj;
    }

    @Override
    public final boolean add(Object element) {
        ensureMutable();
        int i = this.size;
        Object[] array = this.elements;
        if (i == array.length) {
            // Grows to size*3/2+1: a full array of 10 becomes 16, and a zero-length array becomes
            // 1.
            this.elements = Arrays.copyOf(array, ((i * 3) / 2) + 1);
        }
        Object[] target = this.elements;
        int i2 = this.size;
        this.size = i2 + 1;
        target[i2] = element;
        this.modCount++;
        return true;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
