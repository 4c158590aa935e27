package dm;

import io.reactivex.functions.BiConsumer;

/** RxJava's io.reactivex.functions.BiConsumer under a name a renaming tool gave it: onIssuesLoaded(response, error) is its accept. */
public interface DialogClickListener extends BiConsumer<Object, Object> {

    /** accept(response, error) */
    void onIssuesLoaded(Object response, Object error);

    @Override
    default void accept(Object response, Object error) {
        onIssuesLoaded(response, error);
    }
}
