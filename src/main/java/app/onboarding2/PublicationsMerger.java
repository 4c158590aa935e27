/*
 * An RxJava Function with two behaviours, chosen by which constructor was used. Kind 0 adds the
 * loaded favourites to a list and then asks the interests manager's repository for
 * recommendations. Kind 1 merges newly loaded publications into the manager's interest and
 * selected lists and returns the interests list. The two constructors differ only in argument
 * order, since both take two lists and a manager, so swapping the first two arguments switches the
 * behaviour.
 */
package app.onboarding2;

import androidx.annotation.NonNull;

import app.books.InterestsManager;
import io.reactivex.functions.Function;
import java.util.List;
import catalog.InterestSearchItem;
import publications.remote.PublicationRepository;

public final class PublicationsMerger implements Function<Object, Object> {
    public final int kind;

    @NonNull public final List publications;
    @NonNull public final InterestsManager owner;
    @NonNull public final List selected;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0: {
                List loadedSelectedPublications = publications;
                InterestsManager interestsManager = owner;
                List selectedInterests = selected;
                // The incoming value must be a List; publications is changed in place, so the
                // caller that owns it sees the added favourites too.
                List favorites = (List) obj;
                // For onboarding - add the selected publications, then ask for recommendations
                loadedSelectedPublications.addAll(favorites);
                // Throws ClassCastException unless the manager's provider is a PublicationRepository.
                return ((PublicationRepository) interestsManager.provider).recommendPublications(
                        interestsManager.service, (List<InterestSearchItem>) (List) interestsManager.interests, selectedInterests);
            }
            // Reached only through the owner-first constructor, which sets kind to 1.
            default: {
                InterestsManager interestsManager = owner;
                List loadedPublications = publications;
                List loadedSelectedPublications2 = selected;
                List newPublications = (List) obj;
                // The loaded list goes through addMissing first and only then is appended to
                // interests, so any change addMissing makes to it is part of what interests
                // receive.
                interestsManager.addMissing(loadedPublications, newPublications);
                interestsManager.interests.addAll(loadedPublications);
                interestsManager.selectedInterests.addAll(loadedSelectedPublications2);
                // Returns the manager's own interests list, not a copy of it.
                return interestsManager.interests;
            }
        }
    }

    /**
     * The argument order publications, owner, selected sets kind 0.
     */
    public PublicationsMerger(@NonNull List publications, @NonNull InterestsManager owner,
                              @NonNull List selected) {
        this.kind = 0;
        this.publications = publications;
        this.owner = owner;
        this.selected = selected;
    }

    /**
     * Passing the owner first sets kind 1; in this form selected ends up in the manager's
     * selectedInterests.
     */
    public PublicationsMerger(@NonNull InterestsManager owner,
                              @NonNull List publications,
                              @NonNull List selected) {
        this.kind = 1;
        this.owner = owner;
        this.publications = publications;
        this.selected = selected;
    }
}
