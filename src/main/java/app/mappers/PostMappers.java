package app.mappers;

import com.google.gson.JsonElement;

import app.article.model.PostContent;
import app.json.JsonUtils;

/**
 * Maps the post editor's server replies.
 */
public final class PostMappers {

    /**
     * The reply to an image upload becomes the image element of the post: the image's id on the
     * image server, given as a bare string or as the reply's "id" (or "url").
     */
    public static final io.reactivex.functions.Function<JsonElement, PostContent.PostElement> IMAGE_UPLOAD =
            new io.reactivex.functions.Function<JsonElement, PostContent.PostElement>() {
                @Override
                public PostContent.PostElement apply(JsonElement reply) {
                    PostContent.PostElement element = new PostContent.PostElement();
                    element.setType("image");
                    if (reply != null && reply.isJsonPrimitive()) {
                        element.setImageUrl(reply.getAsString());
                    } else {
                        element.setImageUrl(JsonUtils.getFirstString(reply, null, "id", "url"));
                    }
                    return element;
                }
            };

    private PostMappers() {
    }
}
