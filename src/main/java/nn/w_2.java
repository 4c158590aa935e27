package nn;

/** Kotlin's Ref.ObjectRef under the name a renaming tool gave it; the callers read and write its element as {@code a}. */
public final class w_2<T> {

    public T a;
}
