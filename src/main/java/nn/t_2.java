package nn;

/** Kotlin's Ref.BooleanRef under the name a renaming tool gave it; the callers read and write its element as {@code a}. */
public final class t_2 {

    public boolean a;
}
