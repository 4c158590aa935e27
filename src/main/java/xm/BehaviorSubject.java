package xm;

/** BehaviorSubject under the project's name for it; the subject itself is {@link a_2}. */
public final class BehaviorSubject<T> extends a_2<T> {
}
