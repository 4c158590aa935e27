/*
 * Serves a single feed article as a radio source with a fixed position of section 0, article 0.
 * Every navigation call (selectSection, previous, showCurrent) shows that same article again
 * without a transition, and next does nothing.
 */
package app.radio;

import java.util.Collections;
import java.util.List;

import app.di3.AppComponent2;
import app.events.ArticleTransition;
import app.radio.model.Article;
import app.radio.model.ArticlesLoaded;
import transition.NoTransition;

/**
 * A radio source of one article: it reads that article aloud and stops.
 */
public final class RadioSingleArticlePresenter extends PagePosition {
    public final Article article;

    public RadioSingleArticlePresenter(app.article.model.Article article) {
        // The feed article's own language is passed as the fallback region, so the radio article's
        // language always comes from the feed article.
        this.article = new Article(article.language, article);
        // ArticlesLoaded is emitted right away, since the one article needs no loading and none
        // come before it.
        stateSubject.onNext(new ArticlesLoaded(0));
    }

    @Override
    public int getArticleIndex() {
        return 0;
    }

    @Override
    public int getSectionIndex() {
        return 0;
    }

    @Override
    public String getLanguage() {
        return article.language;
    }

    @Override
    public List getArticles(int section) {
        return Collections.singletonList(article);
    }

    @Override
    public List getSections() {
        // Unlike the issue source, there are no sections, and null is returned rather than an
        // empty list.
        return null;
    }

    @Override
    public boolean isBooksEnabled() {
        return AppComponent2.current().getBooksProvider().isRadioEnabled();
    }

    @Override
    public void selectSection(int section) {
        showCurrent();
    }

    @Override
    public void showCurrent() {
        showArticle(new ArticleTransition(article, NoTransition.INSTANCE));
    }

    @Override
    public void next(Boolean force) {
        // There is no other article to go on with.
    }

    @Override
    public void previous() {
        showCurrent();
    }
}
