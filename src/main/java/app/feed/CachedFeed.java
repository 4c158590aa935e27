/*
 * Wraps another ItemLoader so that its articles are stored in the local SQLite articles table as
 * they load. The constructor installs a CacheSaveHandler as the provider's progressListener, so
 * the provider's progress calls reach notifyProgress and then saveArticles. Online, fetchItems
 * delegates to the provider. Offline, it reads through a TaskCallable, maps the result with the
 * provider's toResultList, and sets cacheLoaded, so isFinished reports the end after one offline
 * page.
 */
package app.feed;

import io.reactivex.Observable;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.article.model.Article;
import article.ArticleParser;
import app.callback.TaskCallable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.DatabaseHelper;
import app.common.NetworkUtils;
import app.catalog.db.DatabaseHolder;
import app.di3.AppComponent2;
import items.FeedItem;
import java.util.List;
import app.json.JsonUtils;
import app.books2.ResultMapper;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class CachedFeed<T extends ItemLoader> extends ItemLoader {
    /**
     * Stored as the collection_id of every saved row, which groups cached articles per feed.
     */
    public final String cacheFileName;
    public final T provider;
    public final DatabaseHolder database;
    /**
     * Set only after a successful offline read; while there is no network it makes isFinished
     * true.
     */
    public boolean cacheLoaded;

    public CachedFeed(T provider, String cacheFileName) {
        super(provider.service);
        this.provider = provider;
        this.cacheFileName = cacheFileName;

        DatabaseHelper databaseHelper = AppComponent2.current().databaseHelper;
        this.database = new DatabaseHolder(databaseHelper);
        // Replaces any listener the provider already had and routes its progress into this cache.
        provider.progressListener = new CacheSaveHandler(this, 0);
    }

    @Override
    public String getSourceName() {
        String viewType = provider.getSourceName();
        return viewType;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        io.reactivex.Observable<List<FeedItem>> data;
        if (!NetworkUtils.isNetworkConnected()) {
            TaskCallable cacheLoader = new TaskCallable(this);
            // onErrorReturn replaces a failed cache read with
            // ResultMapper.errorToEmptyCollection's result, so the stream does not end in an
            // error.
            data = provider.toResultList(new SingleFromCallable(cacheLoader))
                    .doOnSuccess(new CacheSaveHandler(this, 1))
                    .onErrorReturn(ResultMapper.errorToEmptyCollection)
                    .toObservable();
        } else {
            data = provider.fetchItems();
        }
        return data;
    }

    @Override
    public void reset() {
        provider.reset();
    }

    @Override
    public void notifyProgress(JsonArray articlesCache, int curIndex, int size) {
        saveArticles(articlesCache);
    }

    @Override
    public boolean isFinished() {
        // Offline, the feed ends once the cache has been read; otherwise it ends when the provider
        // does.
        return (!NetworkUtils.isNetworkConnected() && cacheLoaded) || provider.isFinished();
    }

    public final void saveArticles(JsonArray values) {
        String collectionId = cacheFileName;
        SQLiteDatabase db = database.helper.getDatabase();
        // All inserts share one transaction, which endTransaction commits only if
        // setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            for (JsonElement element : values) {
                try {
                    // Each element is parsed from its Data or data object; a parse or insert
                    // failure is caught and skips only that element.
                    Article article = ArticleParser.parseArticle(JsonUtils.getFirstObject(element, "Data", "data"));
                    if (!article.lines.isEmpty()) {
                        ContentValues contentValues = new ContentValues();
                        // The article's title or name becomes the row's article_id, and the whole
                        // element is stored as JSON text.
                        contentValues.put("article_id", article.getTitleOrName());
                        contentValues.put("collection_id", collectionId);
                        contentValues.put("article_json", element.toString());
                        db.insertOrThrow("articles", null, contentValues);
                        continue;
                    }
                } catch (Throwable e) {
                    continue;
                }
                // an article without text lines stops the saving
                break;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
