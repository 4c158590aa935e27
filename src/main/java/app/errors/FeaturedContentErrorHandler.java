package app.errors;

import app.catalog2.CatalogViewModel;
import app.common.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A failed featured-content load: the content resource becomes an error with the throwable's
 * message ("" without one), then the completion runs so the hub is rebuilt.
 */
public final class FeaturedContentErrorHandler implements io.reactivex.functions.Consumer<Throwable> {
    public final CatalogViewModel featured;
    public final Function0<Unit> completion;

    public FeaturedContentErrorHandler(CatalogViewModel featured, Function0<Unit> completion) {
        this.featured = featured;
        this.completion = completion;
    }

    @Override
    public void accept(Throwable throwable) {
        String message = throwable.getMessage();
        featured.contentResource = Resource.error(featured.contentResource, message != null ? message : "",
                false, null, false, 12, null);
        completion.invoke();
    }
}
