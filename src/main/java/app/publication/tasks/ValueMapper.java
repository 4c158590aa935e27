package app.publication.tasks;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Maps a loaded result onto the value it was asked for. Kind 1: a publication owner's
 * collections (ServiceResultFunction mode 11) give the owner's profile id, whose stories the
 * details pager shows; an owner with no collections gives an empty id, and no stories page.
 */
public final class ValueMapper implements Function<Object, Object> {
    public final String value;
    public final int kind;

    public ValueMapper(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object apply(Object result) {
        List collections = (List) result;
        return collections.isEmpty() ? "" : value;
    }
}
