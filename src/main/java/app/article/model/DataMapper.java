package app.article.model;

import comments.CommentsTarget;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Mode 0 sets each target's comments from the input map keyed by target id, and an id not in the
 * map gets null. It returns the same list. Any other mode wraps the input list and the newspapers
 * in kotlin.Pair.
 */
public final class DataMapper implements io.reactivex.functions.Function {

    public final int mode;
    public final List newspapers;

    @Override
    public final Object apply(Object input) {
        switch (mode) {
            case 0: {
                List newspapers = this.newspapers;
                HashMap informers = (HashMap) input;
                for (CommentsTarget target : (List<CommentsTarget>) newspapers) {
                    target.setComments((Set) informers.get(target.id));
                }
                return newspapers;
            }
            default: {
                List newspapers = this.newspapers;
                List dataInfo = (List) input;
                return new kotlin.Pair<>(dataInfo, newspapers);
            }
        }
    }

    public DataMapper(List newspapers, int mode) {
        this.mode = mode;
        this.newspapers = newspapers;
    }
}
