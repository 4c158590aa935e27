package app.collections;

import com.evsanor.dravino.android.core.Service;

import java.util.Collections;

import app.publication.tasks.ProfileRepository;

/**
 * Requests on an article's bookmark collections.
 */
public final class CollectionsApi {

    private CollectionsApi() {
    }

    /**
     * Takes the article out of every collection: its collection list is replaced by an empty one.
     */
    public static io.reactivex.Completable removeFromCollections(Service service, String articleId) {
        return ProfileRepository.addToCollections(service, articleId, Collections.<String>emptySet());
    }
}
