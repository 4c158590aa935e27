/*
 * Loads articles similar to one article in pages of 20, using the current service provider.
 * fetchItems requests articles/{id}/similars with the offset field read at call time and maps the
 * response through MappingFunction. getSimilarTitle builds a heading from a string resource.
 */
package app.feed;

import app.article.model.Article;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import items.FeedItem;
import app.ui.MappingFunction;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class SimilarArticlesLoader extends PagedFeed implements Cloneable {

    public Article article;
    public int offset;

    public SimilarArticlesLoader(Article article) {
        super(ServiceProvider.current());
        this.article = article;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        Service service = this.service;
        int offset = this.offset;
        String articleId = article.getTitleOrName();
        // The id comes from getTitleOrName and is placed into the path as it is, without URL
        // encoding.
        String path = String.format("articles/%s/similars", articleId);
        ServiceRequest2 serviceRequest2 = new ServiceRequest2(service, path);
        String limit = String.valueOf(20);
        serviceRequest2.uriBuilder.appendQueryParameter("limit", limit == null ? "" : limit);
        String offsetParam = String.valueOf(offset);
        serviceRequest2.uriBuilder.appendQueryParameter("offset", offsetParam != null ? offsetParam : "");
        // retry(3) allows up to four attempts before an error reaches subscribers.
        return serviceRequest2.execute()
                .retry(3L)
                .observeOn(Schedulers.computation())
                .flatMap((io.reactivex.functions.Function) new MappingFunction(this))
                .toObservable();
    }

    public String getSimilarTitle() {
        // article.order is the format argument of the similar_stories string.
        return AppComponent2.current().context.getString(R.string.similar_stories, article.order);
    }

    @Override
    public String getSourceName() {
        return "profile";
    }
}
