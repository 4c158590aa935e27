package app.opinions;

import java.util.ArrayList;
import java.util.List;

import opinion.Opinion;

/**
 * The opinions offered when one is picked for a comment: the user's own, then those related to
 * the article.
 */
public class OpinionsState {
    public final List<Opinion> myOpinions = new ArrayList<>();
    public final List<Opinion> relatedOpinions = new ArrayList<>();

    public boolean hasMyOpinions() {
        return !myOpinions.isEmpty();
    }
}
