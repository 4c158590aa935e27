package androidx.lifecycle;

/**
 * AndroidX's androidx.lifecycle.MediatorLiveData under the name a renaming tool gave it: a MediatorLiveData whose
 * short-named members hand each call on to the real one.
 */
public class o_2<T> extends MediatorLiveData<T> {

    public o_2() {
    }

    /** getValue() */
    public final T d() {
        return getValue();
    }

    /** observe(owner, observer) */
    public final void e(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    /** addSource(source, onChanged) */
    public final <S> void m(LiveData<S> source, Observer<? super S> onChanged) {
        addSource(source, onChanged);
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
