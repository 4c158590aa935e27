/*
 * Drives an issue's radio by navigating its articles section by section. The constructor starts
 * fetching the issue's radio from the repository. Until a loaded item replaces the empty issue
 * field, no article is ever found, so every navigation call does nothing. The position is held in
 * the issue item's currentSection and currentArticle, which in this class only moveTo changes.
 * next, previous and selectSection each choose a target and a slide direction and leave the move
 * to moveTo.
 */
package app.radio;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.di3.AppComponent2;
import app.events.ArticleTransition;
import app.radio.model.Article;
import app.radio.model.IssueLocator;
import radio.RadioRepository;
import transition.NoTransition;
import transition.SlideDown;
import transition.SlideLeft;
import transition.SlideRight;
import transition.SlideUp;
import transition.TransitionType;
import tracks.RadioTrack;

/**
 * A radio source of an issue: its articles section by section, loaded from the server's radio of
 * the issue, starting at the article the locator names.
 */
public final class RadioIssuePresenter extends PagePosition {
    public final MyLibraryItem myLibraryItem;
    public final Service service;
    public final RadioRepository repository;
    public final String cid;
    public final Date date;
    public final IssueLocator locator;
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public String sourceTag;
    public String title;
    /** The issue's radio; empty until loaded. */
    public RadioPreviewItem issue = new RadioPreviewItem();

    public RadioIssuePresenter(MyLibraryItem myLibraryItem, Service service, RadioRepository repository, String cid, Date date, IssueLocator locator) {
        this.myLibraryItem = myLibraryItem;
        this.service = service;
        this.repository = repository;
        this.cid = cid;
        this.date = date;
        this.locator = locator;
        // The tag starts as the service's name, or null without a service; bindIssue later
        // replaces it with the tag it is given.
        this.sourceTag = service != null ? service.getName() : null;
        // Loading starts as soon as the presenter exists, and the subscription is kept in the
        // inherited disposables. With RxJava's two-consumer subscribe, the first IssueLoadConsumer
        // receives the fetched issues and the second any error.
        disposables.add(repository.fetchRadioIssues(cid, date, service).subscribe(new IssueLoadConsumer(this, 0), new IssueLoadConsumer(this, 1)));
    }

    /** Names each article's publication, section and language, for the player and its notification. */
    public final void bindIssue(RadioPreviewItem item, String title, String sourceTag) {
        this.title = title;
        this.sourceTag = sourceTag;
        for (RadioSection section : item.sections) {
            for (Article article : section.articles) {
                article.artist = title;
                article.album = section.title;
                // An article's own language is kept; only articles without one take the issue's
                // language code.
                if (article.language == null) {
                    article.language = item.languageCode;
                }
            }
        }
    }

    @Override
    public RadioTrack getTrack() {
        return RadioTrack.ISSUE;
    }

    @Override
    public int getArticleIndex() {
        return issue.currentArticle;
    }

    @Override
    public int getSectionIndex() {
        return issue.currentSection;
    }

    @Override
    public String getLanguage() {
        return issue.languageCode;
    }

    @Override
    public List getArticles(int section) {
        // An out-of-range section such as -1 or sections.size() yields a new empty list rather
        // than throwing. A valid section returns that section's own article list.
        return section >= 0 && section < issue.sections.size() ? issue.sections.get(section).articles : new ArrayList<Article>();
    }

    @Override
    public List getSections() {
        return issue.sections;
    }

    @Override
    public boolean isBooksEnabled() {
        return AppComponent2.current().getBooksProvider().isRadioEnabled();
    }

    public final void moveTo(int section, int index, TransitionType type) {
        Article article = issue.getArticle(section, index);
        // The position changes only when the target article exists. For example, moveTo(2, 5) when
        // section 2 holds three articles leaves both indices as they were and shows nothing. The
        // indices are set before showArticle runs, so the position already names the article being
        // shown.
        if (article != null) {
            issue.currentSection = section;
            issue.currentArticle = index;
            showArticle(new ArticleTransition(article, type));
        }
    }

    @Override
    public void selectSection(int section) {
        // A lower section slides down; the same or a higher one slides up. Either way playback
        // starts at that section's first article.
        moveTo(section, 0, section < issue.currentSection ? SlideDown.INSTANCE : SlideUp.INSTANCE);
    }

    @Override
    public void showCurrent() {
        moveTo(issue.currentSection, issue.currentArticle, NoTransition.INSTANCE);
    }

    @Override
    public void next(Boolean force) {
        Article current = issue.getArticle(issue.currentSection, issue.currentArticle);
        // Without force the radio goes on only once the current article was read to its end.
        if (current == null || !(force || articleTracker.isCompleted(current))) {
            return;
        }
        // Inside the section, the move is one step to the right.
        if (issue.currentArticle < issue.getLastArticleIndex(issue.currentSection)) {
            moveTo(issue.currentSection, issue.currentArticle + 1, SlideLeft.INSTANCE);
            return;
        }
        // At a section's end, the first later section with articles is chosen, skipping empty ones
        // (their last index is -1). With section sizes [3, 0, 2], next from (0, 2) lands on (2,
        // 0). After the last article of the last section, nothing happens.
        for (int section = issue.currentSection + 1; section <= issue.getLastSectionIndex(); section++) {
            if (issue.getLastArticleIndex(section) >= 0) {
                moveTo(section, 0, SlideUp.INSTANCE);
                return;
            }
        }
    }

    @Override
    public void previous() {
        if (issue.currentArticle > 0) {
            moveTo(issue.currentSection, issue.currentArticle - 1, SlideRight.INSTANCE);
            return;
        }
        // Unlike next, going back needs no completed article. From the first article of a section,
        // the move goes to the last article of the nearest earlier non-empty section. With sizes
        // [3, 0, 2], previous from (2, 0) lands on (0, 2).
        for (int section = issue.currentSection - 1; section >= 0; section--) {
            int last = issue.getLastArticleIndex(section);
            if (last >= 0) {
                moveTo(section, last, SlideDown.INSTANCE);
                return;
            }
        }
    }
}
