/*
 * Shared base of the feed loaders: it keeps the accumulated items and articles and turns raw
 * article JSON into feed items. loadAll chains the subclass's fetchItems, appends each emitted
 * page to items through LoadResultMapper mode 0, lets resolveRegions fetch missing block articles
 * through mode 1, and ends with ResultMapper. Subclasses supply the page request, its source name
 * and their paging state through isFinished and reset, and may override extraParams.
 * fetchArticlesByIds adds the current language to those params before asking ArticleTasks for
 * articles by id. progressListener, when set, is told when fetched articles have been merged.
 */
package app.feed;

import app.article.model.Article;
import app.article.model.ArticleBlock;
import app.article2.BlockParser;
import app.common.NetworkUtils;
import app.di3.AppComponent2;
import items.ArticleFlowItem;
import items.ArticleItem;
import items.FeedItem;
import app.json.JsonUtils;
import app.publication.tasks.ArticleTasks;
import app.library.download.ResultMapper;
import app.ui.MappingFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.schedulers.Schedulers;

public abstract class ItemLoader {
    /**
     * Receives the JSON array and two counters from notifyProgress; resolveArticles calls it with
     * size 1 and index 0.
     */
    public io.reactivex.functions.Function3<JsonArray, Integer, Integer, kotlin.Unit> progressListener;
    public Service service;
    public List<ArticleListener> articleListeners = new ArrayList<>();
    /**
     * Grows across pages through addItems; clearItems empties it together with articles.
     */
    public List<FeedItem> items = new ArrayList<>();
    public String language;
    public List<Article> articles = new ArrayList<>();

    public ItemLoader(Service service) {
        this.service = service;
        // Every loaded article passes the forced TTS language filter (see resolveRegions).
        articleListeners.add(new TtsLanguageArticleFilter(AppComponent2.current().getContext()));
    }

    public void addItems(List<FeedItem> items) {
        this.items.addAll(items);
    }

    public io.reactivex.Single<List<FeedItem>> resolveArticles(final JsonArray json, HashMap<String, String> extraParams) {
        io.reactivex.Single observable;
        // Ids are collected in a set, so an id repeated in the page is requested once.
        HashSet<String> regionIds = new HashSet<>();
        for (JsonElement element : json) {
            JsonObject jsonArticle = element.getAsJsonObject();
            String id = getId(jsonArticle);
            int type = getType(jsonArticle);
            JsonObject data = JsonUtils.getFirstObject(jsonArticle, "Data", "data");
            // Type 1 entries without inline data have to be fetched separately.
            if (type == 1 && data == null) {
                regionIds.add(id);
            }
        }

        // When no entry needs fetching, fetchArticlesByIds is not called and the array is handed
        // to a callable instead.
        if (regionIds.size() == 0) {
            observable = new SingleFromCallable<>(new com.appboy.e_2(this, json));
        } else {
            observable = fetchArticlesByIds(regionIds, extraParams)
                    .observeOn(Schedulers.computation())
                    .map(new io.reactivex.functions.Function() {
                        @Override
                        public Object apply(Object o) throws Exception {
                            JsonElement jsonResponse = (JsonElement) o;
                            JsonElement jsonArticles = jsonResponse.getAsJsonObject().get("Articles");
                            if (jsonArticles.isJsonArray()) {
                                JsonArray regions = jsonArticles.getAsJsonArray();
                                if (regions.size() > 0) {
                                    // Responses are indexed by their Id so each page entry finds
                                    // its article in one lookup; every response element needs an
                                    // Id, or getAsString is called on null and throws.
                                    HashMap<String, JsonElement> articlesMap = new HashMap<>(regions.size());
                                    for (JsonElement regionElement : regions) {
                                        String regionId = regionElement.getAsJsonObject().get("Id").getAsString();
                                        articlesMap.put(regionId, regionElement);
                                    }

                                    for (JsonElement element : json) {
                                        JsonObject jsonArticle = element.getAsJsonObject();
                                        String articleId = getId(jsonArticle);
                                        int articleType = getType(jsonArticle);
                                        // Only entries still lacking Data are filled, so entries
                                        // that came with inline data keep it, and ids missing from
                                        // the response stay without Data. Example: page ids x and
                                        // y with a response holding only x means only x gains
                                        // Data.
                                        if (articleType == 1 && (!jsonArticle.has("Data") || jsonArticle.get("Data").isJsonNull()) && articlesMap.containsKey(articleId)) {
                                            jsonArticle.add("Data", articlesMap.get(articleId));
                                        }
                                    }
                                }
                            }

                            notifyProgress(json, 1, 0);

                            // The page array itself is returned, mutated in place, so the result
                            // keeps the page's order and its entries of other types.
                            return json;
                        }
                    });
        }

        return toResultList(observable);
    }

    public io.reactivex.Single<List<FeedItem>> toResultList(io.reactivex.Single<JsonArray> regionBlocksWithDataObs) {
        BlockParser blockParser = new BlockParser(5);
        // Each call builds a new BlockParser, so no parser instance is shared between pages.
        return (io.reactivex.Single) regionBlocksWithDataObs.map(new MappingFunction(blockParser));
    }

    public io.reactivex.Single<JsonElement> fetchArticlesByIds(Set<String> articles, HashMap<String, String> extraParams) {
        // The caller's map is changed in place: language is added even when it is null, since
        // HashMap accepts null values.
        extraParams.put("language", language);
        return ArticleTasks.fetchArticles(service, articles, getSourceName(), extraParams);
    }


    /**
     * Removes at most one item, the first match. An ArticleItem matches by getTitleOrName() and an
     * ArticleFlowItem by its id. Only an ArticleItem is also removed from articles. articleId
     * must not be null.
     */
    public void removeItem(String articleId) {
        int toRemoveIndex = -1;
        for (int i = 0; i < this.items.size(); i++) {
            boolean isItemRemoved = false;
            FeedItem feedItem = this.items.get(i);
            if (feedItem instanceof ArticleItem) {
                Article article = ((ArticleItem) feedItem).article;
                String articleTitle = article.getTitleOrName();
                if (articleId.equals(articleTitle)) {
                    toRemoveIndex = i;
                    isItemRemoved = true;
                    articles.remove(article);
                }
            }
            if (feedItem instanceof ArticleFlowItem) {
                String flowItemId = ((ArticleFlowItem) feedItem).id;
                if (flowItemId.equals(articleId)) {
                    isItemRemoved = true;
                    toRemoveIndex = i;
                }
            }

            if (isItemRemoved) {
                items.remove(toRemoveIndex);
                return;
            }
        }

    }

    /**
     * Prefers Id over id; if neither key exists, get returns null and getAsString throws a
     * NullPointerException.
     */
    public final String getId(JsonObject jsonObject) {
        String key = jsonObject.has("Id") ? "Id" : "id";
        return jsonObject.get(key).getAsString();
    }

    /**
     * Same lookup rule as getId, with Type preferred over type; a non-numeric value makes getAsInt
     * throw.
     */
    public final int getType(JsonObject jsonObject) {
        String key = jsonObject.has("Type") ? "Type" : "type";
        return jsonObject.get(key).getAsInt();
    }

    /**
     * Every emitted page is appended to items before regions are resolved, so items holds the page
     * even if the later fetch fails.
     */
    public io.reactivex.Observable<List<FeedItem>> loadAll() {
        io.reactivex.Observable<List<FeedItem>> fetched = fetchItems();
        io.reactivex.Observable itemsLoader = new ObservableMap<>(fetched, new LoadResultMapper(this, 0))
                .flatMap(new LoadResultMapper(this, 1));

        return new ObservableMap<>(itemsLoader, new ResultMapper(this, true));
    }

    public HashMap<String, String> extraParams() {
        return new HashMap<>();
    }

    public abstract io.reactivex.Observable<List<FeedItem>> fetchItems();

    abstract public boolean isFinished();

    abstract public void reset();

    abstract public String getSourceName();

    public List<Article> getArticles() {
        return articles;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    public io.reactivex.Observable<List<FeedItem>> resolveRegions(List<FeedItem> data) {
        HashSet<String> regionIds = new HashSet<>();
        for (FeedItem feedItem : data) {
            if (feedItem instanceof ArticleItem) {
                Article article = ((ArticleItem) feedItem).article;
                // Listeners run for every ArticleItem before the related-articles check, so
                // articles skipped below are still seen by the listeners.
                for (ArticleListener listener : articleListeners) {
                    listener.onArticle(article);
                }

                if (article.relatedArticles == null) {
                    continue;
                }

                // Collect ids of blocks whose article is not among the related articles yet.
                for (ArticleBlock child : article.feedItems) {
                    boolean isNeedFetch = true;
                    List<Article> relatedArticles = article.relatedArticles;
                    if (relatedArticles != null) {
                        for (Iterator<Article> it = relatedArticles.iterator(); it.hasNext(); ) {
                            // A block counts as present when its id equals a related article's
                            // displayName. Example: blocks a and b with one related article named
                            // a leave only b to fetch.
                            if (child.id.equals(it.next().displayName)) {
                                isNeedFetch = false;
                                break;
                            }
                        }
                    }
                    if (isNeedFetch) {
                        regionIds.add(child.id);
                    }
                }
            }
        }

        // Without a network connection, or with nothing to fetch, the data is emitted unchanged in
        // a single emission.
        if (!regionIds.isEmpty() && NetworkUtils.isNetworkConnected()) {
            return fetchArticlesByIds(regionIds, extraParams())
                    .map(new app.callbacks4.ResultMapper(this, data))
                    .toObservable();
        } else {
            return new ObservableJust<>(data);
        }

    }

    public void onArticleUpdated(Article article) {

    }

    public void notifyProgress(JsonArray json, int size, int i) {
        if (progressListener != null) {
            try {
                // Listener exceptions are printed and swallowed, so a failing listener does not
                // break the article stream.
                progressListener.apply(json, size, i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void clearItems() {
        // Clears both lists in place, so lists obtained earlier from getItems or getArticles are
        // emptied too.
        items.clear();
        articles.clear();
    }

    public void onPrepare() {
        // noop
    }
}
