/*
 * Reads an image's width, height, url and thumbnail url from a JSON object, looking each up under
 * a capitalized and a lowercase key through JsonUtils.
 */
package app.article.model;

import app.json.JsonUtils;
import com.google.gson.JsonObject;

public class ArticleImage {

    public int width;
    public int height;
    public String url;
    public String thumbnailUrl;

    public ArticleImage(JsonObject json) {
        width = JsonUtils.getFirstInt(json, 0, -1, "Width", "width");
        height = JsonUtils.getFirstInt(json, 0, -1, "Height", "height");
        JsonUtils.getFirstString(json, null, "Title", "caption");
        url = JsonUtils.getFirstString(json, null, "Url", "url");
        thumbnailUrl = JsonUtils.getFirstString(json, null, "ThumbnailUrl", "thumbnail");
    }
}
