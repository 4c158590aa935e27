package presenter;

import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.article.model.Article;
import app.common.Resource;
import app.events.ServiceAddedEvent;
import app.publication.tasks.ArticleTasks;
import app.rx.EventBus;
import article.ArticleParser;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import reactive.PresenterConsumer;

/**
 * Loads articles by their ids from a service (articles/GetItems) and publishes each state of the
 * load on resourceSubject. A service that joins the registry becomes the one asked, and the load
 * runs again (PresenterConsumer kind 0); each state of a load reaches the subject through
 * PresenterConsumer kind 1.
 */
public class ArticlePresenter {
    public final Collection<String> articleIds;
    public Service service;
    /** The running load; cleared when the service changes. */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** The service-added subscription, kept apart so that clearing the load keeps it. */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public final xm.a_2<Resource<List<Article>>> resourceSubject = xm.a_2.u(new Resource.Idle<List<Article>>());

    public ArticlePresenter(Service service, Collection<String> articleIds) {
        this.service = service;
        this.articleIds = articleIds;
        subscriptions.add(EventBus.instance.ofType(ServiceAddedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PresenterConsumer(this, 0)));
    }

    /**
     * Asks the service for the articles again. The subject first gets a loading state that keeps
     * the articles shown so far, then the articles or the error.
     */
    public void refresh() {
        Resource<List<Article>> last = resourceSubject.v();
        final List<Article> shown = last == null ? null : last.getData();
        resourceSubject.c(new Resource.Loading<List<Article>>(shown));
        disposables.add(ArticleTasks.fetchArticles(service, articleIds, "text", null)
                .map(json -> (Resource<List<Article>>) new Resource.Success<List<Article>>(parse(json)))
                .onErrorReturn(error -> new Resource.Error<List<Article>>(String.valueOf(error.getMessage()), true, shown, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PresenterConsumer(this, 1)));
    }

    /** Stops the load and the service-added subscription. */
    public void release() {
        disposables.clear();
        subscriptions.clear();
    }

    public static List<Article> parse(JsonElement json) {
        List<Article> articles = new ArrayList<>();
        for (JsonElement element : json.getAsJsonObject().get("Articles").getAsJsonArray()) {
            articles.add(ArticleParser.parseArticle(element.getAsJsonObject()));
        }
        return articles;
    }
}
