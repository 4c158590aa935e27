/*
 * Feed for one opinion, paged by startIndex. While startIndex is 0, fetchItems requests the
 * opinion by its webName and hands the result to OpinionMapper. Later calls request 20 article ids
 * from that opinion starting at startIndex, and ArticleIdsMapper either advances startIndex or
 * sets it to -1. The ids are resolved to articles through resolveArticles, which keeps the
 * Articles array of the fetch response. OpinionParams carries the webName under the opinion key.
 */
package app.feed;

import io.reactivex.Observable;
import io.reactivex.Single;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import io.reactivex.functions.Function;
import items.FeedItem;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import opinion.Opinion;
import app.dravino.dispatch.ServiceProvider;
import app.json.JsonUtils;
import io.reactivex.schedulers.Schedulers;

public class OpinionFeed extends ItemLoader {
    /**
     * 0 selects the opinion request, -1 means no more articles, and any other value is the offset
     * of the next article page.
     */
    public long startIndex;
    /**
     * Put into the articles request path once startIndex is past 0.
     */
    public long opinionId;
    public Opinion section;

    public OpinionFeed(Opinion section, Service service) {
        super(service);
        this.section = section;
    }

    @Override
    public Single<List<FeedItem>> resolveArticles(JsonArray array, HashMap<String, String> params) {
        // Gathering the ids into a set means a repeated id is requested only once.
        HashSet<String> ids = new HashSet<>();
        for (JsonElement id : array) {
            ids.add(id.getAsString());
        }
        return toResultList(fetchArticlesByIds(ids, params)
                .observeOn(Schedulers.computation())
                .map(OPINIONS_ARTICLES_FILTER));
    }

    /**
     * Keeps only the Articles array of the fetch response.
     */
    private static final Function<JsonElement, JsonArray> OPINIONS_ARTICLES_FILTER = response ->
            JsonUtils.getArray(response, "Articles");

    // The first page resolves the opinion, later pages load its article ids
    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        long startIndex = this.startIndex;
        String empty = "";
        if (startIndex == 0L) {
            String webName = section.webName;
            ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "Opinions");
            request.uriBuilder.appendQueryParameter("webname", webName != null ? webName : empty);
            return request.execute()
                    .retry(3L)
                    .observeOn(Schedulers.computation())
                    .flatMapObservable(new OpinionMapper(this));
        } else {
            long opinionId = this.opinionId;
            ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(),
                    "Opinions/" + URLEncoder.encode(String.valueOf(opinionId)) + "/articles");
            request.uriBuilder.appendQueryParameter("useContentProxy", "true");
            String start = String.valueOf(startIndex);
            request.uriBuilder.appendQueryParameter("startIndex", start != null ? start : empty);
            request.uriBuilder.appendQueryParameter("pageSize", "20");
            return request.execute()
                    .retry(3L)
                    .observeOn(Schedulers.computation())
                    .flatMap(new ArticleIdsMapper(this))
                    .toObservable();
        }
    }

    @Override
    public void reset() {
        // The next fetchItems requests the opinion again, and this also clears the -1 end marker.
        startIndex = 0L;
    }

    @Override
    public boolean isFinished() {
        return startIndex == -1L;
    }

    @Override
    public HashMap<String, String> extraParams() {
        return new OpinionParams(this);
    }

    @Override
    public String getSourceName() {
        return "opinion";
    }

    /**
     * Parameter map holding the section's webName under the opinion key.
     */
    public static class OpinionParams extends HashMap<String, String> {
        public OpinionParams(OpinionFeed feed) {
            put("opinion", feed.section.webName);
        }
    }
}
