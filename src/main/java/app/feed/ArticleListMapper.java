/*
 * Flattens the zipped results of several article-page requests into one list of articles. Each
 * response is read as an object whose "Articles" array is parsed item by item, so output order
 * follows the responses and then their items.
 */
package app.feed;

import article.ArticleParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import app.article.model.Article;

import java.util.ArrayList;

public class ArticleListMapper implements io.reactivex.functions.Function {

    public final ArticleSourceFeedProvider owner;

    public ArticleListMapper(ArticleSourceFeedProvider owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object o) throws Exception {
        Object[] response = (Object[]) o;
        ArrayList out = new ArrayList<>();
        for (Object obj : response) {
            JsonArray array = ((JsonElement) obj).getAsJsonObject().get("Articles").getAsJsonArray();
            for (JsonElement e : array) {
                try {
                    Article article = ArticleParser.parseArticle(e.getAsJsonObject());
                    out.add(article);
                } catch (RuntimeException ex) {
                    // An item that fails to parse is not dropped: the source's own copy is looked
                    // up by the item's "ArticleId" and added in its place.
                    out.add(owner.source.findArticle(e.getAsJsonObject().get("ArticleId").getAsString()));
                }
            }
        }
        return out;
    }
}
