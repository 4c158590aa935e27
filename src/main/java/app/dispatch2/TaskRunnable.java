/*
 * Packs sixteen small deferred actions into one Runnable. Each constructor records a fixed kind
 * code, a target object and one argument. run() switches on that code, casts both values back to
 * the types that constructor accepted, and performs the matching step. The steps update views,
 * forward values to listeners or view models, open or render articles, show a short toast, or load
 * shared preferences lazily. All three fields are final, so an instance repeats the same action on
 * every run, and only the constructor picked at the call site ties the kind code to the casts that
 * run() uses.
 */
package app.dispatch2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.collections.CollectionsKt;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.pageslider.PageSliderPageView;
import com.evsanor.dravino.android.pageslider.PageSliderView;
import com.evsanor.dravino.android.pageslider.PageSliderViewUpdater;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.dravino.android.reading.seltanix.flows.IssueTextView;
import com.evsanor.dravino.android.reading.seltanix.views.ImageHolder;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;
import com.evsanor.dravino.android.view.AvatarView;
import com.evsanor.dravino.android.view.PagesView;

import io.jalbetix.androidsdk.navigator.Highlight;
import io.jalbetix.androidsdk.navigator.SelectedHighlightInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import items.ArticleItem;
import items.FeedItem;
import items.PlainBlockItem;

import items.ArticleViewItem;
import items.ViewItem;

import app.search.PublicationsHubViewModel;
import app.sponsorship.SponsorshipInfo;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageViewHolder;
import app.books.reader.BookReaderViewController;
import app.reader.popup.HighlightColorPopup;
import app.reader.popup.SearchPopup;
import app.article.ArticleActions;
import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.articles.ArticleDetailsController;
import articleview.ReadingListenerAdapter;
import opinion.Opinion;

import app.pages.PagesDisplay;

import nn.h_2;

import auth.DismissableDialogController;

import perf.config.RemoteConfigCache;


public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run(). The constructors set it to 11 or to a value from 15 through 29,
     * and 29 has no case of its own, so it falls to the default branch.
     */
    public final int kind;
    /**
     * Object the action works on. run() casts it to the type the constructor for this kind took,
     * so it must never be paired with another kind code.
     */
    public final Object target;
    /**
     * Second value for the action, cast in run() alongside target. For kind 16 it is read as a
     * List of ArticleMeta.
     */
    public final Object argument;

    /**
     * Overloads are picked by the static types at the call site, so each pair of parameter types
     * maps to exactly one kind. The two ArticleJsBridge overloads differ only by argument: a
     * String gives 24 and an Article gives 23.
     */
    public TaskRunnable(BookReaderViewController target, SelectedHighlightInfo argument) {
        this.kind = 18;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Needs a target whose static type is Context. A RemoteConfigCache target with a Context
     * argument selects kind 11 instead.
     */
    public TaskRunnable(Context target, String argument) {
        this.kind = 15;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(PageSliderViewUpdater target, List argument) {
        this.kind = 16;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(HomeFeedView target, SwipeRefreshLayout argument) {
        this.kind = 20;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(IssueTextView target, MyLibraryItem argument) {
        this.kind = 21;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(ImageHolder target, Drawable argument) {
        this.kind = 22;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(ArticleHtmlController.ArticleJsBridge target, String argument) {
        this.kind = 24;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(ArticleHtmlController.ArticleJsBridge target, Article argument) {
        this.kind = 23;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(PelriDorDialog.JsBridge target, Map argument) {
        this.kind = 25;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(AvatarView target, String argument) {
        this.kind = 27;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(PagesView target, PagesDisplay.Data argument) {
        this.kind = 28;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(PublicationsHubViewModel target, Pair argument) {
        this.kind = 19;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(ArticleDetailsController target, View argument) {
        this.kind = 29;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(DismissableDialogController.LinkHandler target, String argument) {
        this.kind = 26;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(SearchPopup target, String argument) {
        this.kind = 17;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(RemoteConfigCache target, Context argument) {
        this.kind = 11;
        this.target = target;
        this.argument = argument;
    }

  @Override
  public final void run() {
    // Each case reads target and argument with the casts that match its constructor. Only the
    // default branch throws explicitly.
    switch(kind) {
      // Reached for kind 29, set by the ArticleDetailsController constructor. It finds the toolbar
      // inside the given view and passes it to the coordinator setup of the details view.
      default:
        final ArticleDetailsController articleDetailsController = (ArticleDetailsController)target;
        final View view = (View)argument;
        h_2.e(articleDetailsController, "this$0");
        final ArticleDetailsView articleDetailsView = articleDetailsController.articleDetailsView;
        if(articleDetailsView != null) {
          articleDetailsView.setupCoordinator((Toolbar)view.findViewById(R.id.toolbar));
        } else {
          // With no details view, h_2.l is called with the field name and throw null then raises a
          // NullPointerException, so run() ends without setting up the toolbar.
          h_2.l("articleDetailsView");
          throw null;
        }
        break;
      case 11:
        final RemoteConfigCache remoteConfigCache = (RemoteConfigCache)target;
        final Context context2 = (Context)argument;
        // Loads the preferences at most once. A non-null preferences field or a null context
        // leaves the cache untouched, so repeated runs change nothing. Mode 0 is
        // Context.MODE_PRIVATE.
        if(remoteConfigCache.preferences == null && context2 != null) {
          remoteConfigCache.preferences = context2.getSharedPreferences("FirebasePerfSharedPrefs", 0);
        }
        break;
      case 28:
        final PagesView pagesView = (PagesView)target;
        final PagesDisplay.Data payload = (PagesDisplay.Data)argument;
        // Builds a new page adapter from the payload's pages on every run, then applies the
        // reversed flag after the adapter is set.
        final PagesView.PageUrlAdapter pageAdapter = pagesView.new PageUrlAdapter(payload.pages);
        pagesView.setAdapter(pageAdapter);
        pagesView.setReversed(payload.reversed);
        break;
      case 27:
        final AvatarView avatarView = (AvatarView)target;
        final String s = (String)argument;
        avatarView.setName(s);
        break;
      case 26:
        final DismissableDialogController.LinkHandler linkHandler = (DismissableDialogController.LinkHandler)target;
        final String s2 = (String)argument;
        // The link is handled first and the owning controller is dismissed afterwards.
        linkHandler.handleLink(s2);
        linkHandler.controller.dismiss();
        break;
      case 25:
        final PelriDorDialog.JsBridge jsBridge = (PelriDorDialog.JsBridge)target;
        final Map map = (Map)argument;
        final ReadingListenerAdapter callback = jsBridge.dialog.callback;
        // Only webName is copied from the bridge's map into a fresh Opinion. If the key is absent
        // the field stays null, and the callback still receives the opinion.
        final Opinion opinion = new Opinion();
        opinion.webName = (String)map.get("webName");
        callback.onOpinionPosted(opinion);
        break;
      case 24:
        final ArticleHtmlController.ArticleJsBridge articleBridge = (ArticleHtmlController.ArticleJsBridge)target;
        final String s3 = (String)argument;
        // Any failure while opening the article from the string is printed and swallowed, so this
        // branch never throws out of run().
        try {
          final ArticleHtmlController controller = articleBridge.controller;
          ArticleActions.openFromJson(controller.hostContext, controller.service, s3);
        } catch(final Throwable t3) {
          t3.printStackTrace();
        }
        break;
      // Renders the given article through the controller's article view, which is read as an
      // ArticleHtmlWebViewRoot.
      case 23:
        ((ArticleHtmlWebViewRoot)((ArticleHtmlController.ArticleJsBridge)target).controller.articleView).render((Article)argument);
        break;
      // Shows the loaded drawable, then hides the placeholder with visibility 8 (View.GONE), so it
      // no longer takes layout space.
      case 22:
        ((ImageHolder)target).listener.owner.image.setImageDrawable((Drawable)argument);
        ((ImageHolder)target).listener.owner.placeholder.setVisibility(8);
        break;
      case 21:
        final IssueTextView issueTextView = (IssueTextView)target;
        final MyLibraryItem myLibraryItem = (MyLibraryItem)argument;
        int n;
        // Nothing scrolls when the lookup returns -1. Otherwise the page index n comes from the
        // item at that position. An article view item or an article feed item gives its layout
        // index, a plain block gives its page index, and any other feed item gives -1, which is
        // passed to getPage as is.
        final int position = issueTextView.findPosition(null);
        if(position != -1) {
          final ViewItem item = issueTextView.adapter.getItem(position);
          if(item instanceof ArticleViewItem) {
            n = ((ArticleItem)((ArticleViewItem)item).feedItem).article.layout.index;
          }
          else {
            final FeedItem item2 = item.feedItem;
            if(item2 instanceof PlainBlockItem) {
              n = ((PlainBlockItem)item2).pageIndex;
            }
            else if(!(item2 instanceof ArticleItem)) {
              n = -1;
            }
            else {
              n = ((ArticleItem)item2).article.layout.index;
            }
          }
          // Example: a PlainBlockItem with pageIndex 4 scrolls to page 4 of the library item's
          // document.
          issueTextView.scrollTo(myLibraryItem.document.getPage(n), false);
        }
        break;
      case 20:
        // Reattaches the feed adapter to the recycler view before stopping the swipe-refresh
        // spinner.
        final FlowBlockListView feedView = (HomeFeedView)target;
        final SwipeRefreshLayout mSwipeRefresh = (SwipeRefreshLayout)argument;
        feedView.recyclerView.setAdapter(feedView.adapter);
        mSwipeRefresh.setRefreshing(false);
        break;
      // Emits the type of the SponsorshipInfo in the pair's first slot to scrollPosition.
      case 19:
        ((PublicationsHubViewModel)target).scrollPosition.onNext(((SponsorshipInfo)((Pair)argument).first).type);
        break;
      case 18:
        final BookReaderViewController bookReaderViewController = (BookReaderViewController)target;
        final SelectedHighlightInfo it = (SelectedHighlightInfo)argument;
        h_2.e(bookReaderViewController, "this$0");
        h_2.e((Object)it, "$it");
        // Only the first highlight of the selection is used. An empty selection does nothing.
        final Highlight highlight = CollectionsKt.firstOrNull(it.getHighlights());
        if(highlight != null) {
          // Searches the view model's highlights, fetched with false, in order. The loop stops at
          // the first candidate for which h_2.a returns true for its id and the selected id. If
          // none matches, no popup is shown.
          final Iterator<BookSingleHighlight> iterator = bookReaderViewController.getViewModel().getHighlights(false).highlights.iterator();
          BookSingleHighlight match = null;
          while(iterator.hasNext()) {
            final BookSingleHighlight candidate = iterator.next();
            if(h_2.a(candidate.id, highlight.getId())) {
              match = candidate;
              break;
            }
          }
          if(match != null) {
            // The popup content comes from the stored highlight (id, text, start, end and colour),
            // while the rects come from the selected highlight.
            bookReaderViewController.showHighlightPopup(new HighlightColorPopup.HighlightContent(match.id, match.text, match.start, match.end, match.color), highlight.getRects());
          }
        }
        break;
      case 17:
        final SearchPopup searchPopup = (SearchPopup)target;
        final String text = (String)argument;
        h_2.e(searchPopup, "this$0");
        h_2.e(text, "$text");
        // The listener may be unset, in which case the query text is dropped.
        final SearchPopup.SearchCallbacks listener = searchPopup.getListener();
        if(listener != null) {
          listener.onQueryChanged(text);
        }
        break;
      case 16:
        final PageSliderViewUpdater updater = (PageSliderViewUpdater)target;
        final PageSliderView sliderView = updater.slider;
        // Does nothing until the slider reports ready. After that, the recycler view's adapter is
        // read as a PageSliderAdapter.
        if(sliderView.isReady()) {
          final PageSliderAdapter adapter = (PageSliderAdapter)updater.slider.recyclerView.getAdapter();
          final RecyclerView recyclerView = updater.slider.recyclerView;
          for(final ArticleMeta page : (List<ArticleMeta>)argument) {
            final int pagePosition = adapter.positionOf(page);
            if(pagePosition != -1) {
              // findViewHolderForAdapterPosition returns null for positions not currently laid
              // out. Only spreads on screen are refreshed here, and the others are left to the
              // final notifyDataSetChanged.
              final PageViewHolder holder = (PageViewHolder)recyclerView.findViewHolderForAdapterPosition(pagePosition);
              if(holder != null) {
                // Each page is checked against both sides of its spread, and a side is refreshed
                // only when its page view is bound. Example: a page equal only to the spread's
                // right side refreshes rightPage alone.
                if(page.equals(holder.spread.left)) {
                  final PageSliderPageView leftPage = holder.leftPage;
                  if(leftPage.isBound) {
                    leftPage.refresh(true, true);
                  }
                }
                if(page.equals(holder.spread.right)) {
                  final PageSliderPageView rightPage = holder.rightPage;
                  if(rightPage.isBound) {
                    rightPage.refresh(true, true);
                  }
                }
              }
            }
          }
          // Runs after the loop even when no page matched, so the whole list is rebound after the
          // visible pages are refreshed.
          adapter.notifyDataSetChanged();
        }
        break;
      case 15:
        final Context context = (Context)target;
        final String message = (String)argument;
        try {
          // Duration 0 is Toast.LENGTH_SHORT. Any exception from creating or showing the toast is
          // ignored.
          Toast.makeText(context, (CharSequence)message, 0).show();
        }
        catch(final Throwable t2) {}
        break;
    }
  }

  
}
