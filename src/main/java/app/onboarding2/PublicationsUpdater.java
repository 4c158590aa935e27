/*
 * An RxJava Function that, depending on kind, either merges search results into the interests
 * manager while moving its search offset forward, or appends newly loaded publications to its
 * interests. In both cases the incoming list is returned unchanged, so the stream continues with
 * it.
 */
package app.onboarding2;

import androidx.annotation.NonNull;

import app.books.InterestsManager;
import io.reactivex.functions.Function;
import java.util.List;

public final class PublicationsUpdater implements Function<Object, Object> {
    public final int kind;

    @NonNull public final InterestsManager owner;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0: {
                InterestsManager interestsManager = this.owner;
                List foundPublications = (List) obj;
                int prev = interestsManager.searchOffset;
                // The offset grows by the value addMissing returns; for example, an offset of 20
                // and a return of 5 give 25.
                interestsManager.searchOffset = interestsManager.addMissing(interestsManager.searchResults, foundPublications) + prev;
                return foundPublications;
            }
            // Every kind other than 0 takes this branch.
            default: {
                InterestsManager interestsManager = this.owner;
                List newPublications = (List) obj;
                interestsManager.interests.addAll(newPublications);
                return newPublications;
            }
        }
    }

    public PublicationsUpdater(@NonNull InterestsManager interestsManager, int kind) {
        this.kind = kind;
        this.owner = interestsManager;
    }
}
