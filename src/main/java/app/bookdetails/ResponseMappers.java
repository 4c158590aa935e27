package app.bookdetails;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import social.SocialInfo;
import ue.AuthorState;

/**
 * Mappers of server answers that the article screens share.
 */
public final class ResponseMappers {

    /**
     * A profile ("social/profiles/{id}/full") as the reader stands to it: the reader's own, hidden
     * from the reader, followed. The social block is read as ResultMapper's CATEGORY_FILTER reads it.
     */
    public static final Function<JsonElement, AuthorState> PROFILE = json -> {
        SocialInfo social = (SocialInfo) ResultMapper.CATEGORY_FILTER.apply(json);
        AuthorState state = new AuthorState();
        state.isSelf = social.isOwn;
        state.isBlocked = social.hidden;
        state.isFollowing = social.isFollowed;
        return state;
    };

    private ResponseMappers() {
    }
}
