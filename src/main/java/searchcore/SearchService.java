package searchcore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.SearchApi;

import app.article.model.Article;
import app.article.model.DocumentEvent;
import app.di3.AppComponent2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import io.reactivex.internal.operators.single.SingleFromCallable;

/**
 * The app's local search service: keeps the queries searched on this device, newest first, and
 * answers the local history and suggestions that the search list shows when offline or when the
 * server has none. It also keeps the text of the articles of downloaded issues, which the local
 * full-text search looks in.
 */
public class SearchService {

    /** One row per article of a downloaded issue, keyed by the issue's code. */
    public static final String INDEX_TABLE = "full_text_index";
    public static final String CREATE_INDEX_TABLE = "CREATE TABLE IF NOT EXISTS " + INDEX_TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, issue_id TEXT, article_id TEXT, page_number INTEGER,"
            + " title TEXT, body TEXT)";

    /** Most queries kept; the oldest are dropped beyond it. */
    public static final int MAX_HISTORY = 50;

    private final List<HistoryEntry> history = new ArrayList<>();

    /**
     * Records a searched query of the given type; a repeated query moves to the front.
     */
    public synchronized void addQuery(String query, int type) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        String text = query.trim();
        for (int i = history.size() - 1; i >= 0; i--) {
            HistoryEntry entry = history.get(i);
            if (entry.type == type && entry.query.equalsIgnoreCase(text)) {
                history.remove(i);
            }
        }
        history.add(0, new HistoryEntry(text, type));
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
    }

    /**
     * Forgets every kept query (the search list's Clear history).
     */
    public synchronized void clearHistory() {
        history.clear();
    }

    /**
     * At most limit past queries of the given type that start with query (all of them for an
     * empty query), newest first.
     */
    public synchronized List<HistoryEntry> getHistory(String query, int limit, int type) {
        String prefix = query != null ? query.trim().toLowerCase(Locale.getDefault()) : "";
        List<HistoryEntry> found = new ArrayList<>();
        for (HistoryEntry entry : history) {
            if (found.size() >= limit) {
                break;
            }
            if (entry.type == type && entry.query.toLowerCase(Locale.getDefault()).startsWith(prefix)) {
                found.add(entry);
            }
        }
        return found;
    }

    /**
     * Local suggestions: past queries that start with query and are longer than it, as
     * recommendations, at most limit of them.
     */
    public io.reactivex.Single<List<SearchApi.Recommendation>> getSuggestions(final String query, final int limit) {
        return new SingleFromCallable<>(new Callable<List<SearchApi.Recommendation>>() {
            @Override
            public List<SearchApi.Recommendation> call() {
                List<SearchApi.Recommendation> suggestions = new ArrayList<>();
                String text = query != null ? query.trim() : "";
                for (HistoryEntry entry : getHistory(text, MAX_HISTORY, HistoryEntry.TYPE_QUERY)) {
                    if (suggestions.size() >= limit) {
                        break;
                    }
                    if (entry.query.length() > text.length()) {
                        SearchApi.Recommendation recommendation = new SearchApi.Recommendation();
                        recommendation.text = entry.query;
                        suggestions.add(recommendation);
                    }
                }
                return suggestions;
            }
        });
    }

    /**
     * Adds the articles of a downloaded issue to the full-text index, in place of any it had; the
     * text is read from the issue's layout archive, so call it off the main thread.
     */
    public void indexItem(MyLibraryItem item) throws IOException {
        DocumentEvent document = DocumentEvent.create(item);
        if (document == null) {
            return;
        }
        List<Article> articles = document.loadArticles();
        SQLiteDatabase db = getIndexDatabase();
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            db.delete(INDEX_TABLE, "issue_id = ?", new String[]{item.getIssueCode()});
            for (Article article : articles) {
                List<String> lines = article.getTextLines(false, false, false);
                if (lines.isEmpty()) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("issue_id", item.getIssueCode());
                values.put("article_id", article.contentUrl);
                values.put("page_number", article.firstPage != null ? article.firstPage.pageNumber : 0);
                values.put("title", article.getTitle() != null ? article.getTitle().text : null);
                values.put("body", TextUtils.join("\n", lines));
                db.insert(INDEX_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops a deleted issue's articles from the full-text index.
     */
    public void deleteItem(MyLibraryItem item) {
        SQLiteDatabase db = getIndexDatabase();
        if (db != null) {
            db.delete(INDEX_TABLE, "issue_id = ?", new String[]{item.getIssueCode()});
        }
    }

    /**
     * The articles of downloaded issues whose title or text holds the searched text, issue by
     * issue in index order; the issues' layout archives are read, so call it off the main thread.
     */
    public List<Article> search(app.search.ArticleSearchQuery params) {
        List<Article> found = new ArrayList<>();
        Map<String, List<String>> articleIds = new LinkedHashMap<>();
        for (HashMap<String, String> row : statistics(params)) {
            String issueId = row.get("issue_id");
            List<String> ids = articleIds.get(issueId);
            if (ids == null) {
                ids = new ArrayList<>();
                articleIds.put(issueId, ids);
            }
            ids.add(row.get("article_id"));
        }
        for (Map.Entry<String, List<String>> issue : articleIds.entrySet()) {
            MyLibraryItem item = AppComponent2.current().getMyLibrary().findItem(issue.getKey());
            DocumentEvent document = item != null ? DocumentEvent.create(item) : null;
            if (document == null) {
                continue;
            }
            try {
                for (Article article : document.loadArticles()) {
                    if (issue.getValue().contains(article.contentUrl)) {
                        found.add(article);
                    }
                }
            } catch (IOException e) {
                // an issue whose archive can't be read adds no articles
            }
        }
        return found;
    }

    /**
     * One row per indexed article that matches the searched text: its issue_id and article_id.
     * Empty for an empty text or without a database.
     */
    public List<HashMap<String, String>> statistics(app.search.ArticleSearchQuery params) {
        List<HashMap<String, String>> rows = new ArrayList<>();
        String text = params.o();
        SQLiteDatabase db = getIndexDatabase();
        if (text == null || text.trim().isEmpty() || db == null) {
            return rows;
        }
        String pattern = "%" + text.trim() + "%";
        Cursor cursor = db.query(INDEX_TABLE, new String[]{"issue_id", "article_id"},
                "title LIKE ? OR body LIKE ?", new String[]{pattern, pattern}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                row.put("issue_id", cursor.getString(0));
                row.put("article_id", cursor.getString(1));
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The app's database with the index table in it; null when there is no database.
     */
    public static SQLiteDatabase getIndexDatabase() {
        SQLiteDatabase db = AppComponent2.current().application.getDatabase();
        if (db != null) {
            db.execSQL(CREATE_INDEX_TABLE);
        }
        return db;
    }
}
