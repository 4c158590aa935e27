/*
 * Supplies the two steps of the Single chain that InterestsManager.loadInterests builds. The first
 * step copies the user's interests into both shared lists and asks the repository for
 * recommendations based on them. The second step merges the recommendations into the loaded list
 * without duplicates, copies both lists into the manager's interests and selectedInterests, and
 * yields interestList. Both instances must hold the same two lists, because the second step reads
 * what the first one wrote.
 */
package app.books;

import app.interests2.InterestsRepository;

import java.util.ArrayList;
import java.util.List;

public final class InterestsLoader implements io.reactivex.functions.Function {
    // 0: stores the user's interests and requests recommendations, 1: merges the recommendations.
    public final int kind;
    /**
     * Shared with the other step: the first step fills it, and the second appends recommendations
     * and then copies it out.
     */
    public final List loadedInterests;
    public final List loadedSelectedInterests;
    public final InterestsManager manager;

    @Override
    public final Object apply(Object userInterests) {
        switch (kind) {
            case 0:
                {
                    List loaded = this.loadedInterests;
                    List loadedSelected = this.loadedSelectedInterests;
                    InterestsManager owner = this.manager;
                    nn.h_2.e(loaded, "$loadedInterests");
                    nn.h_2.e(loadedSelected, "$loadedSelectedInterests");
                    nn.h_2.e(owner, "this$0");
                    nn.h_2.e((List) userInterests, "userInterests");
                    loaded.addAll((List) userInterests);
                    loadedSelected.addAll((List) userInterests);
                    return ((InterestsRepository) owner.provider).recommendTags(owner.service, new ArrayList(), (List) userInterests);
                }
            default:
                {
                    InterestsManager owner = this.manager;
                    List loaded = this.loadedInterests;
                    List loadedSelected = this.loadedSelectedInterests;
                    List recommendedInterests = (List) userInterests;
                    owner.addMissing(loaded, recommendedInterests);
                    owner.interests.addAll(loaded);
                    owner.selectedInterests.addAll(loadedSelected);
                    return owner.interestList;
                }
        }
    }

    /**
     * Argument order picks the step: lists first builds the recommendation step, kind 0.
     */
    public InterestsLoader(List loadedInterests, List loadedSelectedInterests, InterestsManager manager) {
        this.kind = 0;
        this.loadedInterests = loadedInterests;
        this.loadedSelectedInterests = loadedSelectedInterests;
        this.manager = manager;
    }

    /**
     * Manager first builds the merge step, kind 1.
     */
    public InterestsLoader(InterestsManager manager, List loadedInterests, List loadedSelectedInterests) {
        this.kind = 1;
        this.manager = manager;
        this.loadedInterests = loadedInterests;
        this.loadedSelectedInterests = loadedSelectedInterests;
    }
}
