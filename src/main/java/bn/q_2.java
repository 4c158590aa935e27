/*
 * Static pass-throughs to Kotlin's collection functions, so Java code can call them as plain
 * static methods. They hold no state. Each method hands its arguments to CollectionsKt unchanged,
 * except W, which first picks Kotlin's defaults by its mask.
 */
package bn;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/** Kotlin's kotlin.collections.CollectionsKt under the name a renaming tool gave it: the functions the code calls, handed on. */
public final class q_2 {

    /**
     * Only static members, so no instances.
     */
    private q_2() {
    }

    /** asSequence(iterable) */
    public static <T> kotlin.sequences.Sequence<T> F(Iterable<? extends T> iterable) {
        // The returned sequence is lazy, so nothing runs until it is iterated.
        return CollectionsKt.asSequence(iterable);
    }

    /** distinct(iterable) */
    public static <T> List<T> I(Iterable<? extends T> iterable) {
        // Drops duplicates and keeps each element's first position.
        return CollectionsKt.distinct(iterable);
    }

    /** first(iterable) */
    public static <T> T N(Iterable<? extends T> iterable) {
        // Throws NoSuchElementException on an empty iterable.
        return CollectionsKt.first(iterable);
    }

    /** first(list) */
    public static <T> T O(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    /** toList(iterable); a List argument goes to first(list) above. */
    public static <T> List<T> O(Iterable<? extends T> iterable) {
        // The overload is chosen by static type: a List held in an Iterable variable comes here
        // and is copied, not reduced to its first element.
        return CollectionsKt.toList(iterable);
    }

    /** firstOrNull(list) */
    public static <T> T Q(List<? extends T> list) {
        // Gives null instead of throwing when the list is empty.
        return CollectionsKt.firstOrNull(list);
    }

    /** indexOf(list, element) */
    public static <T> int S(List<? extends T> list, T element) {
        // Returns -1 when the element is absent.
        return CollectionsKt.indexOf(list, element);
    }

    /**
     * joinToString(iterable, separator, prefix, postfix, limit, truncated, transform) with Kotlin's
     * defaults for the arguments whose bit is set in mask.
     */
    public static <T> String W(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform, int mask) {
        // For example, mask 62 keeps only the given separator: ["a","b"] with " | " gives "a | b",
        // since limit -1 means no limit.
        return CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    /** last(list) */
    public static <T> T Y(List<? extends T> list) {
        // Throws NoSuchElementException on an empty list.
        return CollectionsKt.last(list);
    }

    /** plus(collection, elements) */
    public static <T> List<T> e0(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.plus(collection, elements);
    }

    /** sortedWith(iterable, comparator) */
    public static <T> List<T> k0(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        // Equal elements keep their input order.
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** take(iterable, n) */
    public static <T> List<T> l0(Iterable<? extends T> iterable, int n) {
        // n beyond the size gives every element; a negative n throws.
        return CollectionsKt.take(iterable, n);
    }

    /** toList(iterable) */
    public static <T> List<T> p0(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toMutableList(collection) */
    public static <T> List<T> r0(Collection<? extends T> collection) {
        return CollectionsKt.toMutableList(collection);
    }

    /** toMutableSet(iterable) */
    public static <T> Set<T> s0(Iterable<? extends T> iterable) {
        // Duplicates collapse; iteration keeps first-seen order.
        return CollectionsKt.toMutableSet(iterable);
    }
}
