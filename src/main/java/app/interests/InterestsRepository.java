/*
 * Keeps the user's interest categories and three observable holders: loading, loaded and errors.
 * reset clears the list, puts the holders back to their start values and calls load, which fetches
 * the tags from the current service; ResultHandler then fills the list or reports the error.
 * INSTANCE is built eagerly, so its first load starts when the class is initialized. Each
 * ServiceAddedEvent that passes the filter triggers another reset.
 */
package app.interests;

import io.reactivex.Single;
import app.bookdetails.DispatchCallback;
import app.common.MutableValue;
import app.dravino.dispatch.ServiceProvider;
import app.events.ServiceAddedEvent;
import app.interests.model.Category;
import app.paging.PagingParams;
import app.rx.EventBus;
import com.evsanor.dravino.android.core.Service;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import java.util.ArrayList;
import java.util.List;
import nn.h_2;

public final class InterestsRepository {
    public static final InterestsRepository EMPTY = null;
    public static final InterestsRepository INSTANCE = new InterestsRepository();
    public final MutableValue<Throwable> emptyError;
    public final xm.a_2<MutableValue<Throwable>> errors;
    public final List<Category> interests;
    public final xm.a_2<Boolean> loaded;
    public final xm.a_2<Boolean> loading;

    public InterestsRepository() {
        this.interests = new ArrayList<>();
        this.loading = new xm.a_2<>();
        this.loaded = new xm.a_2<>();
        this.errors = new xm.a_2<>();
        this.emptyError = new MutableValue<>(null);
        EventBus.instance.ofType(ServiceAddedEvent.class).filter(DispatchCallback.ARTICLE_SYNC).subscribe(new ResultHandler(this, 2));
        reset();
    }

    public static void load(InterestsRepository interestsRepository, Service service, int mask) {
        // Bit 0 of the mask picks the current service; otherwise no service is used.
        Service current;
        if ((mask & 1) != 0) {
            current = ServiceProvider.getCurrent();
        } else {
            current = null;
        }
        // A call made while loading holds TRUE returns without fetching.
        if (!h_2.a(interestsRepository.loading.v(), Boolean.TRUE)) {
            interestsRepository.loading.c(Boolean.TRUE);
            // With no current service, nothing is fetched and no handler runs.
            if (current == null) {
                return;
            }
            // Each fetch builds its own request helper with paging parameters; success goes to
            // ResultHandler mode 0 and failure to mode 1.
            io.reactivex.Single single = new app.interests2.InterestsRepository(new PagingParams(100, 3)).fetchUserTags(current, null);
            ResultHandler resultHandler = new ResultHandler(interestsRepository, 0);
            ResultHandler resultHandler2 = new ResultHandler(interestsRepository, 1);
            single.subscribe(new ConsumerSingleObserver<>(resultHandler, resultHandler2));
        }
    }

    public final void reset() {
        this.interests.clear();
        this.loaded.c(Boolean.FALSE);
        this.loading.c(Boolean.FALSE);
        // errors gets the shared empty wrapper, the same value ResultHandler passes after
        // reporting an error.
        this.errors.c(this.emptyError);
        load(this, null, 1);
    }
}
