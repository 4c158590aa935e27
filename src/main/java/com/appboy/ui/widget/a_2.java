/*
 * Handles eleven kinds of click that each need an owner and one value, including a slideshow
 * toggle, library deletion, book and author navigation, and forwarding to list callbacks. Each
 * constructor sets kind from 0 to 10 and keeps owner and value as Objects. onClick switches on
 * kind and casts both back to that constructor's types. Most cases call a single method on the
 * owner or its listener and skip the call when that listener is null. Kind 2 starts background
 * work and returns before it finishes.
 */
package com.appboy.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import accounts.AccountsFragment;
import app.article.model.Link2;
import auth.ExternalAuthProvider;
import app.authorization.AuthorizationController;
import app.bookdetails.BookDetailsController;
import app.books.state.BookListState;
import app.callbacks.FilterListAdapter;
import app.callbacks.MyLibraryItemData;
import app.callbacks.ToolbarClickListener;
import app.di3.AppComponent2;
import app.mylibrary.MyLibraryViewModel;
import app.ui.ArticleImageGalleryController;
import banner.CacheKey;
import banner.NewspaperFilterAdapter;

import ue.AuthorState;

import com.evsanor.dravino.android.books.BooksListItemView;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.ToolbarActionsView;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The click handlers that need their owner and one value; the constructor used fixes kind, and
 * so which types onClick casts target and argument back to.
 */
public final class a_2 implements View.OnClickListener {
    /**
     * Set once by the constructor, from 0 to 10; kind 10 is handled by the default case of
     * onClick.
     */
    public final int kind;
    public final Object target;
    /**
     * The second captured value; its type follows from kind, and for kind 6 it can be any row
     * item.
     */
    public final Object argument;

    public a_2(ArticleImageGalleryController target, ImageView argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public a_2(AuthorizationController target, ExternalAuthProvider argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public a_2(ToolbarActionsView target, MyLibraryViewModel argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public a_2(BookDetailsController target, Book argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public a_2(BooksListItemView target, BookListState.CategoryList argument) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public a_2(FilterListAdapter target, MyLibraryItemData argument) {
        this.kind = 5;
        this.target = target;
        this.argument = argument;
    }

    /** A row of a list whose click goes to the list's callback with the row's item. */
    public a_2(Function1 target, Object argument) {
        this.kind = 6;
        this.target = target;
        this.argument = argument;
    }

    public a_2(ArticleDetailsView target, String argument) {
        this.kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public a_2(ArticleDetailsView target, Link2 argument) {
        this.kind = 8;
        this.target = target;
        this.argument = argument;
    }

    public a_2(AccountsFragment target, Service argument) {
        this.kind = 9;
        this.target = target;
        this.argument = argument;
    }

    public a_2(NewspaperFilterAdapter target, CacheKey argument) {
        this.kind = 10;
        this.target = target;
        this.argument = argument;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        // Only kinds 2, 3 and 10 read the clicked view: kind 2 forwards it to the toolbar
        // listener, kind 3 takes its context and kind 10 passes it to the filter callback.
        switch (kind) {
            case 0: {
                // The play button starts and stops the slideshow; its selected state shows which.
                ArticleImageGalleryController gallery = (ArticleImageGalleryController) target;
                ImageView playButton = (ImageView) argument;
                Handler handler = gallery.getMHandler();
                // Any pending advance is removed first, so switching play on twice in a row cannot
                // leave two advances queued.
                handler.removeCallbacks(gallery.getAutoAdvanceRunnable());
                // The selected state flips before the check, so the new state decides: off to on
                // starts the slideshow, and on to off leaves it stopped.
                playButton.setSelected(!playButton.isSelected());
                if (playButton.isSelected()) {
                    handler.post(gallery.getAutoAdvanceRunnable());
                }
                return;
            }
            case 1:
                ((AuthorizationController) target).onProviderSelected((ExternalAuthProvider) argument);
                return;
            case 2: {
                // Deletes the selected items off the main thread, then leaves selection mode.
                // Persistent items are never deleted.
                MyLibraryViewModel viewModel = (MyLibraryViewModel) argument;
                // The filtered copy is made on the click thread, so later changes to selectedItems
                // do not change what gets deleted.
                final List<MyLibraryItem> items = new ArrayList<>();
                for (MyLibraryItem item : viewModel.selectedItems) {
                    // With three selected items, one of them with preventCleanup set, two are
                    // deleted.
                    if (!item.preventCleanup) {
                        items.add(item);
                    }
                }
                // Deletion runs on the io scheduler. onErrorComplete turns a failing delete into
                // completion. A delete that throws ends the loop, so items after it stay
                // undeleted.
                Completable.fromRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (MyLibraryItem item : items) {
                            item.delete();
                        }
                    }
                }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
                // Selection mode ends immediately on this thread, without waiting for the
                // background deletion.
                new ToolbarClickListener(viewModel, 0).onClick(view);
                return;
            }
            case 3: {
                // The sample button opens the book's sample in the reader.
                Context context = view.getContext();
                // The reader is started from the clicked view's context, with the intent the
                // navigator builds for the book.
                context.startActivity(AppComponent2.current().getNavigator().createBookReaderIntent((Book) argument, true));
                return;
            }
            case 4: {
                BooksListItemView.BooksListItemListener listener = ((BooksListItemView) target).getListener();
                // With no listener attached, the click is dropped.
                if (listener != null) {
                    listener.onSectionClick((BookListState.CategoryList) argument);
                }
                return;
            }
            case 5: {
                FilterListAdapter adapter = (FilterListAdapter) target;
                // Same rule: with no adapter listener, nothing happens.
                if (adapter.listener != null) {
                    adapter.listener.onItemClick((MyLibraryItemData) argument);
                }
                return;
            }
            case 6:
                ((Function1<Object, ?>) target).invoke(argument);
                return;
            case 7: {
                // Follow turns into Following and back; the button shows the new state at once.
                ArticleDetailsView detailsView = (ArticleDetailsView) target;
                AuthorState authorState = detailsView.authorState;
                // With no author state the tap does nothing. Otherwise the flag is flipped in
                // place and the button is redrawn from it, with no other call made here.
                if (authorState != null) {
                    authorState.isFollowing = !authorState.isFollowing;
                    detailsView.updateFollowButton();
                }
                return;
            }
            case 8: {
                // Read more opens the article's continuation.
                ArticleDetailsView detailsView = (ArticleDetailsView) target;
                // The link's href is passed unchanged to the navigator, with the details view's
                // context.
                AppComponent2.current().getNavigator().openCustomTab(detailsView.getContext(), ((Link2) argument).href);
                return;
            }
            case 9: {
                AccountsFragment fragment = (AccountsFragment) target;
                // The fragment is used only to reach its host, whose current service becomes the
                // row's service.
                fragment.host.setCurrentService((Service) argument);
                return;
            }
            default: {
                NewspaperFilterAdapter adapter = (NewspaperFilterAdapter) target;
                // With no callback set, the filter click is dropped.
                if (adapter.callback != null) {
                    adapter.callback.onFilterClick((CacheKey) argument, view);
                }
            }
        }
    }
}
