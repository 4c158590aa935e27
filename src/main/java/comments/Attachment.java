package comments;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

import app.json.JsonUtils;

/**
 * An image attached to a comment: the id the server gave the uploaded file, and the local image
 * it was uploaded from.
 */
public class Attachment implements Serializable {

    public String id;
    public transient Uri uri;

    /**
     * Reads the answer of "Social/UploadCommentImage" for the image at uri.
     */
    public Attachment(JsonObject json, Uri uri) {
        // Keys are matched in lower case, as Opinion does.
        JsonObject jsonObject = new JsonParser().parse(json.toString()).getAsJsonObject();
        JsonUtils.lowercaseKeys(jsonObject);
        this.id = JsonUtils.getFirstString(jsonObject, null, "fileid", "id");
        this.uri = uri;
    }
}
