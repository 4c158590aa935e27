/*
 * Folds a page of interests into InterestsManager state and passes the page on unchanged. Kind 0
 * merges it into searchResults without duplicates and advances searchOffset by the number added.
 * Any other kind appends it to interests as it is, duplicates included.
 */
package app.books;

import java.util.List;

public final class InterestsSearchMapper implements io.reactivex.functions.Function {
    // 0: appends found search results, 1: appends new interests.
    public final int kind;
    public final InterestsManager manager;

    @Override
    public final Object apply(Object newInterests) {
        switch (kind) {
            case 0:
                {
                    InterestsManager owner = this.manager;
                    nn.h_2.e(owner, "this$0");
                    nn.h_2.e((List) newInterests, "foundInterests");
                    owner.searchOffset += owner.addMissing(owner.searchResults, (List) newInterests);
                    return newInterests;
                }
            default:
                {
                    InterestsManager owner = this.manager;
                    owner.interests.addAll((List) newInterests);
                    return newInterests;
                }
        }
    }

    /**
     * kind is stored as given; only 0 selects the search merge.
     */
    public InterestsSearchMapper(InterestsManager interestsManager, int kind) {
        this.kind = kind;
        this.manager = interestsManager;
    }
}
