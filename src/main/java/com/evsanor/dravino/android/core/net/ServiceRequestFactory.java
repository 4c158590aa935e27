package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import app.json.JsonUtils;
import app.publication.tasks.Singles;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.Observable;

/**
 * The requests on an issue and on its page sets (pages picked from one issue, v1/pagesets/): the
 * issue record, a new page set for some pages, one page set, the link that shares it, and the
 * collections page sets are in (as v1/articles/{id}/collections/ holds them for an article).
 */
public final class ServiceRequestFactory {

    private ServiceRequestFactory() {
    }

    /**
     * The issue's record; its "issue" member names the issue whose info IssueRequestFactory.create
     * then asks for.
     */
    public static io.reactivex.Single<JsonElement> requestIssue(Service service, String issueId) {
        ServiceRequest2 request = new ServiceRequest2(service, "issues/GetIssue");
        request.uriBuilder.appendQueryParameter("issue", issueId);
        return Singles.of(request.get());
    }

    /** Makes a page set of these pages of the issue; the reply is the new page set ("id"). */
    public static io.reactivex.Single<JsonElement> pageSetsForIssue(Service service, String issueId, Set<Integer> pages) {
        ServiceRequest2 request = new ServiceRequest2(service, "v1/pagesets/");
        JsonObject body = new JsonObject();
        body.addProperty("issue", issueId);
        body.add("pages", JsonUtils.toJsonArray(pages));
        request.setJsonBody(body);
        return Singles.of(request.post());
    }

    /** The same request as pageSetsForIssue, for the share link of pages that have no page set. */
    public static io.reactivex.Single<JsonElement> issueRequest(Service service, String issueId, Set<Integer> pages) {
        return pageSetsForIssue(service, issueId, pages);
    }

    /** One page set. */
    public static io.reactivex.Single<JsonElement> pageSetRequest(String pageSetId, Service service) {
        return Singles.of(new ServiceRequest2(service, "v1/pagesets/" + URLEncoder.encode(pageSetId)).get());
    }

    /** The page set's share link; the reply holds it as "url". */
    public static io.reactivex.Single<JsonElement> fromTarget(String pageSetId, Service service) {
        return Singles.of(new ServiceRequest2(service, String.format("v1/pagesets/%s/directlink/", URLEncoder.encode(pageSetId))).get());
    }

    /** Puts the page set into the collections that collectionsJson names ({"collections": [ids]}). */
    public static io.reactivex.Single<JsonElement> updatePageSet(String pageSetId, Service service, JsonObject collectionsJson) {
        ServiceRequest2 request = new ServiceRequest2(service, String.format("v1/pagesets/%s/collections/", URLEncoder.encode(pageSetId)));
        request.setJsonBody(collectionsJson);
        return Singles.of(request.put());
    }

    /**
     * The collections each page set is in: page set id to the ids of its collections (a page set
     * in none maps to an empty set).
     */
    public static io.reactivex.Single<HashMap<String, Set<String>>> loadByIds(final Service service, Set<String> pageSetIds) {
        return Singles.of(Observable.fromIterable(pageSetIds)
                .flatMapSingle(id -> new ServiceRequest2(service, String.format("v1/pagesets/%s/collections/", URLEncoder.encode(id))).get()
                        .map(json -> new kotlin.Pair<>(id, collectionIds(json))))
                .collect(HashMap<String, Set<String>>::new, (map, entry) -> map.put(entry.getFirst(), entry.getSecond())));
    }

    /** The ids in a JSON array of collections. */
    static Set<String> collectionIds(JsonElement json) {
        Set<String> ids = new HashSet<>();
        if (json != null && json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                String id = JsonUtils.getStringOr(array.get(i), "id", null);
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }
}
