/*
 * Routes a click to one of seven actions on home, books or reading screens, chosen by which
 * constructor built the listener. Each constructor stores its owner and two captured values as
 * plain Objects and sets kind from 0 to 6. onClick switches on kind and casts the objects back to
 * the types that constructor took. Only this pairing of kind and types keeps those casts valid, so
 * a new kind needs both a constructor and a case with matching casts. Instances share no state.
 */
package com.appboy.ui.contentcards.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.analytics2.AnalyticsTracker;
import app.books.state.BookListState;
import app.callbacks4.PromoBannerProvider;
import app.common.NetworkUtils;
import app.feed.viewholder.ChannelViewHolder;
import app.feed.viewholder.ContentCardViewHolder;
import app.feed.viewholder.PageSetViewHolder;
import app.issues.IssueSummary;
import app.navigation.Navigator2;
import app.seltanix.ui.ArticleActionListener;
import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.books.BooksListItemView;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.seltanix.flows.IssueTextView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.List;

import pages.PageEntry;

/**
 * The click handlers that need their owner and two values; the constructor used fixes kind.
 */
public final class a_2 implements View.OnClickListener {
    /**
     * Set once by the constructor, from 0 to 6; kind 6 is handled by the default case of onClick.
     */
    public final int kind;
    /**
     * Kept as Object so one class can serve every owner type; onClick casts it back according to
     * kind.
     */
    public final Object target;
    /**
     * Their meaning depends on kind: for kind 0 a context and the home tab, for kind 2 a page set
     * and its view holder, and so on for each constructor.
     */
    public final Object first;
    public final Object second;

    public a_2(PromoBannerProvider target, Context first, AnalyticsTracker.HomeTab second) {
        this.kind = 0;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public a_2(BooksListItemView target, String first, BookListState second) {
        this.kind = 1;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public a_2(FlowListener target, IssueSummary first, PageSetViewHolder second) {
        this.kind = 2;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public a_2(ChannelViewHolder target, Context first, FlowListener second) {
        this.kind = 3;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public a_2(ChannelViewHolder target, FlowListener first, Collection second) {
        this.kind = 4;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public a_2(FlowListener target, items.ContentCardItemModel first, ContentCardViewHolder second) {
        this.kind = 5;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public a_2(IssueTextView target, MyLibraryItem first, CatalogItem second) {
        this.kind = 6;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /**
     * The clicked view is ignored; every case works only from the captured objects.
     */
    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // The personalisation banner opens onboarding.
                PromoBannerProvider provider = (PromoBannerProvider) target;
                // The promotion event is sent before navigation, so it is already recorded if
                // opening onboarding throws.
                provider.analytics.onPromoAction(AnalyticsTracker.PromotionType.Personalization, AnalyticsTracker.DialogAction.Proceed, (AnalyticsTracker.HomeTab) second);
                // The router is looked up from the captured context when the click happens, not
                // when the listener is built.
                provider.navigator.openOnboarding(Navigator2.ContextRouters.findRouter((Context) first), new Bundle(), -1);
                return;
            }
            case 1: {
                // See all of an author's, genre's or series' books opens that list.
                BooksListItemView.BooksListItemListener listener = ((BooksListItemView) target).getListener();
                // With no listener attached, the click is dropped.
                if (listener != null) {
                    listener.onSectionClick((BookListState) second);
                }
                return;
            }
            case 2: {
                // The menu of an issue's pages: the issue's secondary action. A page set without
                // pages or with a date that does not parse opens nothing.
                IssueSummary pageSet = (IssueSummary) first;
                try {
                    // Only the first page entry supplies the title, date and version. An empty
                    // pages list throws here, and the catch below turns that into no action.
                    PageEntry entry = (PageEntry) ((List) pageSet.pages).get(0);
                    NewspaperInfo info = new NewspaperInfo();
                    info.title = entry.issueName;
                    // A date that fails to parse throws before onNewspaperClicked runs, so the
                    // listener never receives a partly filled info.
                    info.date = PageEntry.DATE_FORMAT.parse(entry.date);
                    info.version = entry.issueVersion;
                    ((FlowListener) target).onNewspaperClicked(info, false);
                } catch (Exception ignored) {
                }
                return;
            }
            case 3:
                ((ChannelViewHolder) target).showCollectionsDialog((Context) first, (FlowListener) second);
                return;
            case 4:
                // Offline, a collection does not open.
                if (NetworkUtils.isNetworkConnected()) {
                    ((ChannelViewHolder) target).onCollectionSelected((FlowListener) first, (Collection) second);
                }
                return;
            case 5:
                // The header's action opens the section's details, as a tap on its label does.
                ((ArticleActionListener) target).onArticleDetailsClick(((items.ContentCardItemModel) first).sectionType, ((ContentCardViewHolder) second).title, null, null, null);
                return;
            default:
                ((IssueTextView) target).onFavoriteClick((MyLibraryItem) first, (CatalogItem) second);
        }
    }
}
