/*
 * Maps a loaded list of collections to a single-value source holding the adapter that the
 * collection source builds, so it can sit in an RxJava flatMap chain.
 */
package load;

import app.collections.ui.CollectionsAdapter;
import app.reading.load.CollectionSource;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Turns the loaded collections into the list adapter the collection source builds for them.
 */
public final class AdapterMapper implements Function<List<Collection>, SingleSource<CollectionsAdapter>> {
    public final CollectionSource source;

    public AdapterMapper(CollectionSource source) {
        this.source = source;
    }

    @Override
    public SingleSource<CollectionsAdapter> apply(List<Collection> collections) {
        // Single.just takes a value that already exists, so toViewModel runs as soon as apply is
        // called, on the thread that delivers the list.
        return Single.just(source.toViewModel(collections));
    }
}
