package app.publication.tasks;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.article.model.Article;
import app.service.rx.ResponseMapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one article in full (articles/GetArticle, the same request the article view makes for a
 * translation, without a language), and keeps the translations already loaded.
 */
public final class ArticleFetchTask {

    /** Translated articles in the order they arrived, each with the language it is in. */
    public static final List<CachedTranslation> translatedCache = new CopyOnWriteArrayList<>();

    private ArticleFetchTask() {
    }

    public static io.reactivex.Single<Article> fetchArticle(Service service, String articleKey) {
        ServiceRequest2 request = new ServiceRequest2(service, "articles/GetArticle");
        request.uriBuilder.appendQueryParameter("key", articleKey);
        request.uriBuilder.appendQueryParameter("options", "1");
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
        return Singles.of(request.execute()
                .observeOn(Schedulers.computation())
                .map(json -> (Article) ResponseMapper.articleParser.apply(json)));
    }

    public static final class CachedTranslation {
        public final String language;
        public final Article article;

        public CachedTranslation(String language, Article article) {
            this.language = language;
            this.article = article;
        }
    }
}
