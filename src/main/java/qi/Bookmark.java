package qi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A bookmarked article of an issue's document.
 */
public final class Bookmark {

    public final String articleId;
    public final String bookmarkId;

    public Bookmark(String articleId, String bookmarkId) {
        this.articleId = articleId;
        this.bookmarkId = bookmarkId;
    }

    /**
     * One entry of a bookmarks page as the server sends it; missing keys read as null.
     */
    public Bookmark(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        this.articleId = string(object, "ArticleId");
        this.bookmarkId = string(object, "BookmarkId");
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }
}
