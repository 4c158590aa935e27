package app.radio;

import java.util.List;

import app.events.ArticleTransition;
import app.events.TransitionState;
import app.radio.model.Article;
import app.radio.model.ArticleCompleted;
import app.radio.model.RadioItem;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.BehaviorSubject;
import tracks.RadioTrack;

/**
 * A source the radio reads from: a list of articles with a current position in it. It tells its
 * listeners each article it moves to (transitions) and what it loaded or finished (single).
 */
public abstract class PagePosition {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ArticleTracker articleTracker = ArticleTracker.INSTANCE;
    /** Loaded content, or the error that the source could not load. */
    public final BehaviorSubject<RadioItem> stateSubject = BehaviorSubject.create();
    public final BehaviorSubject<ArticleTransition> transitions = BehaviorSubject.create();
    /** What the source loaded, and each of its articles read to the end. */
    public final Observable<RadioItem> single = new Observable<RadioItem>() {
        @Override
        protected void subscribeActual(Observer<? super RadioItem> observer) {
            Observable.merge(stateSubject,
                    articleTracker.completions.filter(article -> article == shownArticle).map(ArticleCompleted::new))
                    .subscribe(observer);
        }
    };
    /** The article last shown, or null before the first. */
    public Article shownArticle;
    public boolean playing;

    public abstract int getArticleIndex();

    public abstract int getSectionIndex();

    public abstract String getLanguage();

    public abstract List getArticles(int section);

    public abstract List getSections();

    public abstract boolean isBooksEnabled();

    public abstract void selectSection(int section);

    /** Shows the current article again. */
    public abstract void showCurrent();

    /** Moves to the next article; without force only once the current one was read to its end. */
    public abstract void next(Boolean force);

    /** Moves on once the current article was read to its end. */
    public void autoNext() {
        next(Boolean.FALSE);
    }

    public void refresh() {
        showCurrent();
    }

    public abstract void previous();

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public RadioTrack getTrack() {
        return RadioTrack.ARTICLE;
    }

    /** A recording to play, or null when the articles are read aloud. */
    public String getSourceUrl() {
        return null;
    }

    public boolean isTtsSource() {
        return getSourceUrl() == null;
    }

    public final void next() {
        next(Boolean.TRUE);
    }

    /** Moves to the entry picked in the table of contents: the section at this index. */
    public final void setPosition(int index) {
        selectSection(index);
    }

    public final int getCurrentIndex() {
        return getArticleIndex();
    }

    /** Starts with the current article, or goes on from the one shown. */
    public final void advance() {
        if (shownArticle == null) {
            showCurrent();
        } else {
            autoNext();
        }
    }

    public final void setPlaying(Boolean playing) {
        this.playing = playing != null && playing;
        if (this.playing) {
            resume();
        } else {
            pause();
        }
    }

    public final void showArticle(ArticleTransition transition) {
        // Showing the article already shown keeps it playing.
        ArticleTransition shown = transition.article == shownArticle
                ? new ArticleTransition(transition.article, transition.type, TransitionState.IDLE) : transition;
        shownArticle = transition.article;
        transitions.onNext(shown);
    }

    /** Each article the source moves to reaches the listener on the main thread. */
    public final void setContentChangeListener(Consumer<? super ArticleTransition> listener) {
        disposables.add(transitions.observeOn(AndroidSchedulers.mainThread()).subscribe(listener, Functions.ON_ERROR_MISSING));
    }
}
