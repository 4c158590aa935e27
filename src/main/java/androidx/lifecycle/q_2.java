package androidx.lifecycle;

/**
 * AndroidX's androidx.lifecycle.MutableLiveData under the name a renaming tool gave it: a MutableLiveData whose
 * short-named members hand each call on to the real one.
 */
public class q_2<T> extends MutableLiveData<T> {

    public q_2() {
    }

    public q_2(T value) {
        super(value);
    }

    /** getValue() */
    public final T d() {
        return getValue();
    }

    /** observe(owner, observer) */
    public final void e(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    /** setValue(value) */
    public final void k(T value) {
        setValue(value);
    }

    /** postValue(value) */
    public final void l(T value) {
        postValue(value);
    }
}
