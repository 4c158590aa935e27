/*
 * Exposes the shared interests repository through the ProgressState interface. errors, loading and
 * refreshing return the repository's own holders, and shouldShow tells whether a category id is
 * among the loaded interests. show adds or removes a user tag on the current service: on success
 * it resets the repository, which reloads the list, and on failure it runs the caller's Runnable.
 * dismiss starts a reload directly.
 */
package app.interests;

import io.reactivex.Single;
import app.common.MutableValue;
import app.di3.AppComponent2;
import app.interests.model.Category;
import progress.ProgressState;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import nn.h_2;

public final class InterestsController extends ProgressState {
    public final InterestsRepository repository;

    public InterestsController() {
        InterestsRepository empty = InterestsRepository.EMPTY;
        this.repository = InterestsRepository.INSTANCE;
        // The shared state is the interests' from now on, so invalidating it reloads them.
        ProgressState.current = this;
    }

    @Override
    public xm.a_2<MutableValue<Throwable>> getErrors() {
        return this.repository.errors;
    }

    @Override
    public boolean canRetry() {
        // Retry is allowed whenever the books provider is available. Otherwise it is allowed only
        // if the provider is supported, interests are enabled and the configuration is not
        // restricted; for example, unavailable and restricted gives false.
        if (!AppComponent2.current().getBooksProvider().isAvailable()) {
            if (!AppComponent2.current().getBooksProvider().isSupported() || !AppComponent2.current().getAppConfiguration().interests.enabled || AppComponent2.current().getAppConfiguration().general.restricted) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean shouldShow(int i) {
        // Linear scan that stops at the first category with a matching id; an empty list gives
        // false.
        List list = this.repository.interests;
        Object obj = null;
        Iterator it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (((Category) next).id == i) {
                    obj = next;
                    break;
                }
            } else {
                break;
            }
        }
        return obj != null;
    }

    @Override
    public xm.a_2<Boolean> getRefreshing() {
        // Refreshing is reported from the repository's loaded holder.
        return this.repository.loaded;
    }

    @Override
    public xm.a_2<Boolean> getLoading() {
        return this.repository.loading;
    }

    @Override
    public void dismiss() {
        // Mask 1 makes load use the current service; a call made while loading holds TRUE does
        // nothing.
        InterestsRepository.load(this.repository, null, 1);
    }

    @Override
    public void show(int i, boolean z, Runnable runnable) {
        InterestsRepository repository = this.repository;
        InterestsRepository empty = InterestsRepository.EMPTY;
        Service service = AppComponent2.current().getDbManager().getCurrentService();
        Objects.requireNonNull(repository);
        // With no current service, nothing is sent and neither callback runs.
        if (service != null) {
            if (z) {
                // Adding posts the category id as the request body; removing puts it in the path
                // of a DELETE.
                String s = String.valueOf(i);
                ServiceRequest2 request = new ServiceRequest2(service, "personalization/v1/user/tags");
                request.body = s;
                io.reactivex.Single single = request.post();
                new CompletableFromSingle<>(single).subscribe(new ReloadTask(repository, 0), new ErrorHandler(runnable, 0));
            } else {
                io.reactivex.Single single = new ServiceRequest2(service, h_2.j("personalization/v1/user/tags/", Integer.valueOf(i))).delete();
                new CompletableFromSingle<>(single).subscribe(new ReloadTask(repository, 1), new ErrorHandler(runnable, 1));
            }
        }
    }
}
