package app.feed;

import article.ArticleParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import app.article.model.Article;
import items.ArticleItem;
import items.FeedItem;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.internal.operators.observable.ObservableJust;

/**
 * Mode 1: the article pages (one JSON array each) joined into one list of articles, in request
 * order. Mode 0: the articles as feed rows; the loader then counts as finished until the next
 * language is found.
 */
public final class MyLibraryMapper implements io.reactivex.functions.Function {

    public final MyLibraryLoader owner;
    public final int mode;

    public MyLibraryMapper(MyLibraryLoader owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public Object apply(Object o) throws Exception {
        if (mode == 1) {
            List<Article> articles = new ArrayList<>();
            for (Object page : (Object[]) o) {
                for (JsonElement element : (JsonArray) page) {
                    articles.add(ArticleParser.parseArticle(element.getAsJsonObject()));
                }
            }
            return articles;
        }
        List<FeedItem> items = new ArrayList<>();
        for (Object article : (List<?>) o) {
            items.add(new ArticleItem((Article) article));
        }
        owner.firstPage = false;
        owner.hasMore = true;
        return new ObservableJust<>(items);
    }
}
