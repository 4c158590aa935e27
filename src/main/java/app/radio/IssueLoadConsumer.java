/*
 * Handles the result of loading a radio issue for a RadioIssuePresenter: action 0 receives the
 * loaded RadioPreviewItem, and any other action receives the load error. On success it sets the
 * item's language code from the catalog, stores the item on the presenter and marks it loaded. If
 * the presenter holds an IssueLocator, it then moves the issue's current section and article to
 * the article the locator names. Finally it binds the issue with a title and pushes the item to
 * the presenter's stateSubject. On failure it replaces issue with a new empty RadioPreviewItem
 * before passing the error to stateSubject.
 */
package app.radio;

import android.text.TextUtils;

import kotlin.text.StringsKt;

import nn.h_2;

import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.radio.model.Article;
import app.radio.model.IssueLocator;

import app.catalog.db.CatalogQueryBuilder;

public final class IssueLoadConsumer implements io.reactivex.functions.Consumer {
    public final int action;
    public final RadioIssuePresenter entry;

    public IssueLoadConsumer(RadioIssuePresenter sectionEntry, int i) {
        this.action = i;
        this.entry = sectionEntry;
    }

    @Override
    public final void accept(Object obj) {
        int nextSection;
        switch (this.action) {
            case 0:
                RadioIssuePresenter sectionEntry = this.entry;
                RadioPreviewItem radioPreviewItem = (RadioPreviewItem) obj;
                h_2.e(sectionEntry, "this$0");
                radioPreviewItem.data = radioPreviewItem.data;
                MyLibraryItem myLibraryItem = sectionEntry.myLibraryItem;
                if (myLibraryItem != null) {
                    myLibraryItem.getPublicationName();
                }
                // A null cid is replaced before the catalog lookup, so findItem is never passed
                // null.
                CatalogQueryBuilder queryBuilder = AppComponent2.current().getNewspaperProvider();
                MyLibraryItem myLibraryItem2 = sectionEntry.myLibraryItem;
                String cid = myLibraryItem2 == null ? null : myLibraryItem2.getCid();
                if (cid == null) {
                    cid = "";
                }
                String title = null;
                CatalogItem catalogItem = queryBuilder.findItem(null, cid);
                // The language comes from the catalog item's languageCode. If there is no catalog
                // item or it has no code, the library item's getPublicationName result is used,
                // and the language stays null when there is no library item either.
                String language = catalogItem == null ? null : catalogItem.languageCode;
                if (language == null) {
                    MyLibraryItem myLibraryItem3 = sectionEntry.myLibraryItem;
                    language = myLibraryItem3 == null ? null : myLibraryItem3.getPublicationName();
                }
                radioPreviewItem.languageCode = language;
                // The issue is stored before the locator search because both searches below read
                // sectionEntry.issue, not the local radioPreviewItem.
                sectionEntry.issue = radioPreviewItem;
                sectionEntry.loaded.set(true);
                IssueLocator locator = sectionEntry.locator;
                if (locator != null) {
                    // position is the article index used by the key search. It starts at 0 here
                    // and is reset to 0 before each later section.
                    int position = 0;
                    if (TextUtils.isEmpty(locator.articleKey)) {
                        // no key: look the article up by its number
                        int articleNumber = sectionEntry.locator.articleNumber;
                        // A number of zero or below skips the search, leaving the issue's current
                        // section and article as they were.
                        if (articleNumber > 0) {
                            // Sections run from 0 to getLastSectionIndex, so a last index below 0
                            // gives a count of 0 or less and skips the loop.
                            int sectionCount = sectionEntry.issue.getLastSectionIndex() + 1;
                            if (sectionCount > 0) {
                                int section = 0;
                                loop0:
                                while (true) {
                                    nextSection = section + 1;
                                    int articleCount = sectionEntry.issue.getLastArticleIndex(section) + 1;
                                    if (articleCount > 0) {
                                        int index = 0;
                                        while (true) {
                                            int nextIndex = index + 1;
                                            Article article = sectionEntry.issue.getArticle(section, index);
                                            // A null article never matches, and the first match in
                                            // section order wins. For example, with article number
                                            // 7 at section 1 index 3, the search stops there and
                                            // sets currentSection 1 and currentArticle 3. With no
                                            // match, both stay unchanged.
                                            if (article == null ? false : article.number == articleNumber) {
                                                sectionEntry.issue.currentSection = section;
                                                sectionEntry.issue.currentArticle = index;
                                                break loop0;
                                            } else if (nextIndex >= articleCount) {
                                                break;
                                            } else {
                                                index = nextIndex;
                                            }
                                        }
                                    }
                                    // Sections with no articles fall through to this check, and
                                    // the search moves on to the next section.
                                    if (nextSection >= sectionCount) {
                                        break;
                                    }
                                    section = nextSection;
                                }
                            }
                        }
                    } else {
                        // look the article up by any of its identifiers, ignoring case
                        String articleKey = sectionEntry.locator.articleKey;
                        // articleKey was found non-empty above, so it is non-null in every compare
                        // below and a null candidate matches nothing.
                        if (articleKey != null) {
                            int sectionCount = sectionEntry.issue.getLastSectionIndex() + 1;
                            if (sectionCount > 0) {
                                int section = 0;
                                loop1:
                                while (true) {
                                    int nextSectionIndex = section + 1;
                                    int articleCount = sectionEntry.issue.getLastArticleIndex(section) + 1;
                                    if (articleCount > 0) {
                                        while (true) {
                                            int nextPosition = position + 1;
                                            Article candidate = sectionEntry.issue.getArticle(section, position);
                                            // The key is compared without regard to case against
                                            // externalId, code, key and id, in that order; a match
                                            // on any one of them selects the article.
                                            if (StringsKt.equals(articleKey, (candidate == null ? null : candidate.externalId), true) || StringsKt.equals(articleKey, (candidate == null ? null : candidate.code), true) || StringsKt.equals(articleKey, (candidate == null ? null : candidate.key), true) || StringsKt.equals(articleKey, (candidate == null ? null : candidate.id), true)) {
                                                sectionEntry.issue.currentSection = section;
                                                sectionEntry.issue.currentArticle = position;
                                                break loop1;
                                            } else if (nextPosition >= articleCount) {
                                                break;
                                            } else {
                                                position = nextPosition;
                                            }
                                        }
                                    }
                                    if (nextSectionIndex >= sectionCount) {
                                        break;
                                    }
                                    // Resetting position makes each later section's scan start at
                                    // index 0; the first section already starts from the 0 set
                                    // above.
                                    position = 0;
                                    section = nextSectionIndex;
                                }
                            }
                        }
                    }
                }
                // The title comes from the library item when there is one. Otherwise it comes from
                // the catalog item looked up by the presenter's cid, and it is null when that
                // lookup finds nothing.
                MyLibraryItem myLibraryItem4 = sectionEntry.myLibraryItem;
                if (myLibraryItem4 == null) {
                    CatalogItem catalogItemById = AppComponent2.current().getNewspaperProvider().getItem(sectionEntry.cid);
                    if (catalogItemById != null) {
                        title = catalogItemById.title;
                    }
                    sectionEntry.bindIssue(radioPreviewItem, title, sectionEntry.sourceTag);
                } else {
                    sectionEntry.bindIssue(radioPreviewItem, myLibraryItem4.getTitle(), sectionEntry.sourceTag);
                }
                // The item is emitted only after binding and the locator search, so observers
                // receive it with the chosen current section and article already set.
                sectionEntry.stateSubject.onNext(radioPreviewItem);
                return;
            default:
                RadioIssuePresenter sectionEntry2 = this.entry;
                Throwable th = (Throwable) obj;
                h_2.e(sectionEntry2, "this$0");
                sectionEntry2.issue = new RadioPreviewItem();
                sectionEntry2.stateSubject.onError(th);
                return;
        }
    }
}
