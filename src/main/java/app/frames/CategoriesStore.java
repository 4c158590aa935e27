package app.frames;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.article.TaggedCallback;
import app.callback.TaskCallable;
import app.callbacks3.MultiCallback;
import app.callbacks4.ResultMapper;
import app.common.Resource;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;

/**
 * The constructor's kind fixes the role. Kind 1 holds what the issue details screen matches issues
 * to the library with: the library presenter, and the keys (issue id followed by the date as
 * dateFormat writes it) of issues the catalog holds. Kind 2 loads the catalog's categories for the
 * current service and keeps them in state as a Resource.
 */
public final class CategoriesStore {
    public final int kind;

    public Object libraryPresenter;
    public Object dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public Object cachedKeys = new HashSet<String>();

    public Object state = new Resource.Idle<>();
    // Set once a load has started; a reset clears it so the next load fetches again.
    public boolean loaded;
    // A load asked for while one runs; it is started again once the running one ends.
    public boolean pending;
    public String nextPage;
    public String serviceKey;
    public Object title;
    public final Object disposables = new CompositeDisposable();
    // Compared by identity: the load emits this very list when the catalog has no categories.
    public final List emptyCatalogResponse = new ArrayList();

    public CategoriesStore(int kind) {
        this.kind = kind;
        if (kind == 2) {
            this.title = AppComponent2.current().appContext.getString(R.string.categories);
        }
    }

    public final Service getService() {
        return ServiceProvider.getService();
    }

    public final Resource getValue() {
        return (Resource) this.state;
    }

    /**
     * Returns the categories at once when they were loaded before. Otherwise starts a load (or
     * marks one as pending while another runs) and returns null; completion gets the new state.
     */
    public final Resource load(Function1 completion) {
        Resource current = (Resource) this.state;
        if (current instanceof Resource.Loading) {
            this.pending = true;
            return null;
        }
        if (this.loaded) {
            return current;
        }
        this.loaded = true;
        deliver(completion);
        return null;
    }

    /**
     * Loads the categories off the main thread. While loading, the state keeps the data it had;
     * an empty catalog restores the state from before the load.
     */
    public final void deliver(Function1 completion) {
        Resource original = (Resource) this.state;
        this.state = new Resource.Loading<>(original.getData());
        ((CompositeDisposable) this.disposables).add(Single.fromCallable(new TaskCallable(this))
                .map(categories -> ((List) categories).isEmpty())
                .flatMap(new ResultMapper(this.emptyCatalogResponse, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiCallback(this.emptyCatalogResponse, this, original, completion), new TaggedCallback(this, completion)));
    }
}
