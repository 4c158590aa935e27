package zp;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's kotlin.sequences.SequencesKt under the name a renaming tool gave it: each call is handed on. */
public final class n_2 {

    private n_2() {
    }

    /** filter */
    public static <T> Sequence<T> g0(Sequence<? extends T> sequence, Function1<? super T, Boolean> predicate) {
        return SequencesKt.filter((Sequence<T>) sequence, predicate);
    }

    /** map */
    public static <T, R> Sequence<R> k0(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        return SequencesKt.map((Sequence<T>) sequence, transform);
    }

    /** toList */
    public static <T> List<T> o0(Sequence<? extends T> sequence) {
        return SequencesKt.toList((Sequence<T>) sequence);
    }
}
