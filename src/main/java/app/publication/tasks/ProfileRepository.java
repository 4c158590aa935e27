package app.publication.tasks;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.json.JsonUtils;

import java.net.URLEncoder;
import java.util.Set;

/**
 * The user's social profile on a service: its collections (v1/collections/), the collections an
 * article is in (v1/articles/{id}/collections/, as CollectionsCache reads them), another
 * profile's collections, and a profile by id.
 */
public final class ProfileRepository {

    private ProfileRepository() {
    }

    /** The body that names an article's collections: {"collections": [ids]}. */
    public static JsonObject toJson(Set<String> collectionIds) {
        JsonObject body = new JsonObject();
        body.add("collections", JsonUtils.toJsonArray(collectionIds));
        return body;
    }

    /** The current user's collections, a JSON array. */
    public static io.reactivex.Single<JsonElement> fetchCollections(Service service) {
        return Singles.of(new ServiceRequest2(service, "v1/collections/").get());
    }

    /** Another profile's collections; full asks for each collection's articles too. */
    public static io.reactivex.Single<JsonElement> fetchCollections(Service service, String profileId, boolean full) {
        ServiceRequest2 request = new ServiceRequest2(service, "v1/profiles/" + URLEncoder.encode(profileId) + "/collections/");
        request.uriBuilder.appendQueryParameter("full", full ? "1" : "0");
        return Singles.of(request.get());
    }

    /** A profile by id, as SocialApi loads it, but on the given service. */
    public static io.reactivex.Single<JsonElement> loadProfile(Service service, String profileId, boolean full) {
        String path = "social/profiles/" + URLEncoder.encode(profileId) + (full ? "/full" : "");
        return Singles.of(new ServiceRequest2(service, path).get());
    }

    /** Creates a collection; the reply holds its new "id". */
    public static io.reactivex.Single<JsonElement> createCollection(Service service, String title, boolean isPublic) {
        ServiceRequest2 request = new ServiceRequest2(service, "v1/collections/");
        request.setJsonBody(collectionBody(title, isPublic));
        return Singles.of(request.post());
    }

    public static io.reactivex.Single<JsonElement> editCollection(Service service, String collectionId, String title, boolean isPublic) {
        ServiceRequest2 request = new ServiceRequest2(service, "v1/collections/" + URLEncoder.encode(collectionId));
        request.setJsonBody(collectionBody(title, isPublic));
        return Singles.of(request.put());
    }

    public static io.reactivex.Single<JsonElement> deleteCollection(Service service, String collectionId) {
        return Singles.of(new ServiceRequest2(service, "v1/collections/" + URLEncoder.encode(collectionId)).delete());
    }

    /** Puts the article into exactly these collections. */
    public static io.reactivex.Completable addToCollections(Service service, String articleId, Set<String> collectionIds) {
        ServiceRequest2 request = new ServiceRequest2(service, String.format("v1/articles/%s/collections/", articleId));
        request.setJsonBody(toJson(collectionIds));
        return Singles.of(request.put().ignoreElement());
    }

    /** Adds the article to the user's library (the profile's own saved articles). */
    public static io.reactivex.Completable addArticle(Service service, String articleId) {
        ServiceRequest2 request = new ServiceRequest2(service, "v1/library/articles/");
        JsonObject body = new JsonObject();
        body.addProperty("article_id", articleId);
        request.setJsonBody(body);
        return Singles.of(request.post().ignoreElement());
    }

    private static JsonObject collectionBody(String title, boolean isPublic) {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("is_public", isPublic);
        return body;
    }
}
