package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.dravino.dispatch.ServiceProvider;
import app.json.JsonUtils;
import app.publication.tasks.Singles;
import app.query.Term;
import searchcore.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The search popup's and the search screen's requests on the current service: the user's search
 * history (search/history, which SearchRequests.search clears), recommended queries and story
 * suggestions for typed text. Each reply is a JSON array whose entries are plain strings or
 * objects naming the text (keys in either case).
 */
public final class SearchApi {

    private SearchApi() {
    }

    /** A query the server recommends for the typed text. */
    public static class Recommendation {
        public String text;
    }

    /** A story title the server suggests for the typed text. */
    public static class Suggestion {
        public String value;
    }

    /** Past queries starting with query, at most limit of them, of the given history type. */
    public static io.reactivex.Single<List<HistoryEntry>> searchHistory(String query, int limit, final int type) {
        ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "search/history");
        request.uriBuilder.appendQueryParameter("q", query == null ? "" : query);
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        request.uriBuilder.appendQueryParameter("type", String.valueOf(type));
        return Singles.of(request.get().map(json -> {
            List<HistoryEntry> entries = new ArrayList<>();
            for (JsonElement item : items(json)) {
                String text = text(item, "Query", "query");
                if (text != null) {
                    entries.add(new HistoryEntry(text, item.isJsonObject() ? JsonUtils.getFirstInt(item, type, -1, "Type", "type") : type));
                }
            }
            return entries;
        }));
    }

    /** The search screen's recent terms: the user's past queries starting with query, at most limit. */
    public static io.reactivex.Single<List<Term>> recentTerms(String query, int limit) {
        return searchHistory(query, limit, HistoryEntry.TYPE_QUERY).map(entries -> {
            List<Term> terms = new ArrayList<>();
            for (HistoryEntry entry : entries) {
                terms.add(new Term(entry.query));
            }
            return terms;
        });
    }

    public static io.reactivex.Single<List<Recommendation>> getRecommendations(String query, int limit) {
        ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "search/recommendations");
        request.uriBuilder.appendQueryParameter("q", query == null ? "" : query);
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        return Singles.of(request.get().map(json -> {
            List<Recommendation> recommendations = new ArrayList<>();
            for (JsonElement item : items(json)) {
                String text = text(item, "Text", "text");
                if (text != null) {
                    Recommendation recommendation = new Recommendation();
                    recommendation.text = text;
                    recommendations.add(recommendation);
                }
            }
            return recommendations;
        }));
    }

    /** Story suggestions of the given kind ("" for any) for the typed text, at most pageSize. */
    public static io.reactivex.Single<List<Suggestion>> getSuggestions(String kind, String query, int pageSize) {
        ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "search/suggestions");
        if (kind != null && !kind.isEmpty()) {
            request.uriBuilder.appendQueryParameter("type", kind);
        }
        request.uriBuilder.appendQueryParameter("q", query == null ? "" : query);
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(pageSize));
        return Singles.of(request.get().map(json -> {
            List<Suggestion> suggestions = new ArrayList<>();
            for (JsonElement item : items(json)) {
                String text = text(item, "Value", "value");
                if (text != null) {
                    Suggestion suggestion = new Suggestion();
                    suggestion.value = text;
                    suggestions.add(suggestion);
                }
            }
            return suggestions;
        }));
    }

    static JsonArray items(JsonElement json) {
        return json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }

    /** The entry itself when it is a string, else its text under one of the keys. */
    static String text(JsonElement item, String... keys) {
        if (item.isJsonPrimitive()) {
            return item.getAsString();
        }
        return JsonUtils.getFirstString(item, null, keys);
    }
}
