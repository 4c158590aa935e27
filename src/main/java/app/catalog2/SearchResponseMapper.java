/*
 * Turns a JSON search response into the list of FeedItems returned by SearchRepository.search, and
 * updates the repository's paging state as a side effect. Action 0 reads the v2 shape:
 * continuationToken, queryTokens and items, parsing each item as a block. Any other action reads
 * the legacy shape: it tags the items that carry a RegionId, fetches the articles for those ids
 * with a blocking call, and parses them. An item that fails to parse is logged and skipped, so the
 * result can be shorter than the response.
 */
package app.catalog2;

import app.article2.BlockParser;
import kotlin.collections.CollectionsKt;
import app.di3.AppComponent2;
import items.FeedItem;
import nn.Intrinsics;
import logging.Logger2;
import app.publication.tasks.ArticleTasks;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import app.search.SearchParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;


/** Maps a search response to feed items; {@code action} 0 reads the v2 API, otherwise the legacy one. */
public final class SearchResponseMapper implements Function {
    public final int action;
    public final SearchRepository repository;

    public SearchResponseMapper(SearchRepository searchRepository, int i) {
        this.action = i;
        this.repository = searchRepository;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.action) {
            case 0:
                SearchRepository searchRepository = this.repository;
                JsonElement response = (JsonElement) obj;
                Intrinsics.e(searchRepository, "this$0");
                Intrinsics.e(response, "response");
                JsonObject jObject = response.getAsJsonObject();
                Intrinsics.d(jObject, "response.asJsonObject");
                ArrayList arrayList = new ArrayList();
                // When the key is absent the previous token is kept, not reset.
                if (jObject.has("continuationToken")) {
                    searchRepository.continuationToken = jObject.get("continuationToken").getAsInt();
                }
                SearchParams searchParams = searchRepository.searchArticleParams;
                if (searchParams == null) {
                    Intrinsics.l("searchArticleParams");
                    throw null;
                }
                // For example, a query "x" with queryTokens ["a", "b"] gives ["x", "a", "b"].
                List<String> mutableList = CollectionsKt.mutableListOf(new String[]{searchParams.query.o()});
                if (jObject.has("queryTokens")) {
                    JsonArray asJsonArray = jObject.get("queryTokens").getAsJsonArray();
                    Intrinsics.d(asJsonArray, "jObject.get(\"queryTokens\")\n                .asJsonArray");
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(asJsonArray, 10));
                    Iterator<JsonElement> it = asJsonArray.iterator();
                    while (it.hasNext()) {
                        arrayList2.add(it.next().getAsString());
                    }
                    mutableList.addAll(arrayList2);
                }
                searchRepository.queryTerms = mutableList;
                if (jObject.has("items")) {
                    JsonElement jsonArrayItems = jObject.get("items");
                    Intrinsics.d(jsonArrayItems, "jObject.get(\"items\")");
                    // An items value that is missing, not an array, or empty yields an empty list.
                    if (jsonArrayItems.isJsonArray() && jsonArrayItems.getAsJsonArray().size() > 0) {
                        Iterator<JsonElement> it2 = jsonArrayItems.getAsJsonArray().iterator();
                        // One parser is reused for every item of the response.
                        BlockParser blockParser = new BlockParser(5);
                        while (it2.hasNext()) {
                            JsonElement blockJson = it2.next();
                            try {
                                FeedItem feedItem = blockParser.parseBlock(blockJson.getAsJsonObject(), true);
                                // A null parse result is dropped without logging.
                                if (feedItem != null) {
                                    arrayList.add(feedItem);
                                }
                            } catch (Throwable t) {
                                // The catch is per item, so one malformed block does not fail the
                                // whole page.
                                Logger2.error("SearchRepository", t);
                            }
                        }
                    }
                }
                return arrayList;
            default:
                SearchRepository searchRepository2 = this.repository;
                JsonElement response2 = (JsonElement) obj;
                Intrinsics.e(searchRepository2, "this$0");
                Intrinsics.e(response2, "response");
                JsonObject jObject2 = response2.getAsJsonObject();
                Intrinsics.d(jObject2, "response.asJsonObject");
                // Advanced by one for every legacy response, including responses with no items.
                searchRepository2.continuationToken++;
                if (jObject2.has("Items")) {
                    JsonElement jsonArrayItems2 = jObject2.get("Items");
                    Intrinsics.d(jsonArrayItems2, "jObject.get(\"Items\")");
                    if (jsonArrayItems2.isJsonArray() && jsonArrayItems2.getAsJsonArray().size() > 0) {
                        JsonArray itemsJson = jsonArrayItems2.getAsJsonArray();
                        HashSet hashSet = new HashSet();
                        Iterator<JsonElement> it3 = itemsJson.iterator();
                        while (it3.hasNext()) {
                            JsonObject item = it3.next().getAsJsonObject();
                            // An item with a non-null RegionId gets Id set to that value and Type
                            // set to 1. The HashSet collects each distinct id once, so a repeated
                            // RegionId is fetched only once.
                            if (item.get("RegionId") != null && !item.get("RegionId").isJsonNull()) {
                                String regionId = item.get("RegionId").getAsString();
                                item.addProperty("Id", regionId);
                                item.addProperty("Type", (Number) 1);
                                hashSet.add(regionId);
                            }
                        }
                        // The request parameters start from SearchParamsMap's two fixed entries,
                        // plus a null language.
                        SearchParamsMap searchParamsMap = new SearchParamsMap();
                        searchParamsMap.put("language", null);
                        searchParamsMap.put("language", null);
                        // blockingGet holds the mapping thread until the article fetch finishes,
                        // and rethrows a fetch failure, which then fails this mapping.
                        JsonElement jsonObject = (JsonElement) ArticleTasks.fetchArticles(AppComponent2.current().getServiceManager().getService(), hashSet, "search", searchParamsMap).subscribeOn(Schedulers.computation()).blockingGet();
                        // A null reply, a missing Articles key or a JSON null Articles value falls
                        // through to the empty list at the end.
                        if (jsonObject != null && jsonObject.getAsJsonObject().has("Articles") && !jsonObject.getAsJsonObject().get("Articles").isJsonNull()) {
                            JsonArray jsonArticlesArray = jsonObject.getAsJsonObject().get("Articles").getAsJsonArray();
                            ArrayList arrayList3 = new ArrayList(jsonArticlesArray.size());
                            Iterator<JsonElement> it4 = jsonArticlesArray.iterator();
                            while (it4.hasNext()) {
                                JsonElement e = it4.next();
                                Intrinsics.d(e, "e");
                                arrayList3.add(e);
                            }
                            ArrayList arrayList4 = new ArrayList(jsonArticlesArray.size());
                            BlockParser blockParser2 = new BlockParser(5);
                            Iterator it5 = arrayList3.iterator();
                            while (it5.hasNext()) {
                                JsonObject element = ((JsonElement) it5.next()).getAsJsonObject();
                                try {
                                    // Fetched articles go through parseArticle with false, whereas
                                    // v2 items go through parseBlock with true.
                                    FeedItem feedItem = blockParser2.parseArticle(element, false);
                                    if (feedItem != null) {
                                        arrayList4.add(feedItem);
                                    }
                                } catch (Throwable t2) {
                                    Logger2.error("SearchRepository", t2);
                                }
                            }
                            return arrayList4;
                        }
                    }
                }
                // Returned whenever Items is absent or empty, or when no articles came back.
                return new ArrayList();
        }
    }
}
