package app.dispatch2;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bn.q_2;

import bo.app.b2_2;
import bo.app.c2_2;
import bo.app.g3_2;
import bo.app.l3_2;
import bo.app.p3_2;

import com.appboy.Appboy;
import com.appboy.lrucache.AppboyLruImageLoader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.perf.util.Timer;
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

import perf.config.u_2;

import io.jalbetix.androidsdk.navigator.Highlight;
import io.jalbetix.androidsdk.navigator.SelectedHighlightInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import feed.ArticleItem;
import feed.FeedItem;
import feed.PlainBlockItem;

import feedview.ArticleViewItem;
import feedview.ViewItem;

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

import pages.PagesUpdate;

import nn.h_2;

import dialogs.DismissableDialogController;

import w8.p_2;

/**
 * One Runnable covers many unrelated posted tasks. Each constructor fixes kind to match the target
 * and argument types it stores, and run() casts both back by kind, so a kind must never be paired
 * with other types. The fields are final, so a task cannot be retargeted after construction.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(BookReaderViewController target, SelectedHighlightInfo argument) {
        this.kind = 18;
        this.target = target;
        this.argument = argument;
    }

        public TaskRunnable(Context target, String argument) {
        this.kind = 15;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(androidx.constraintlayout.motion.widget.i_2 target, View[] argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(l3_2 target, g3_2 argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(p3_2 target, b2_2 argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Overloads sharing a target type are chosen by the argument's static type at compile time. An
     * Activity held in a Context variable selects kind 6, not kind 4.
     */
    public TaskRunnable(Appboy target, Activity argument) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(Appboy target, Context argument) {
        this.kind = 6;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(Appboy target, c2_2 argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(Appboy target, String argument) {
        this.kind = 5;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(AppboyLruImageLoader.c_2 target, Bitmap argument) {
        this.kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(JobInfoSchedulerService target, JobParameters argument) {
        this.kind = 8;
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

    public TaskRunnable(PagesView target, PagesUpdate.Payload argument) {
        this.kind = 28;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(u_2 target, Context argument) {
        this.kind = 11;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(Map.Entry target, q9.a_2 argument) {
        this.kind = 10;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(ka.a_2 target, Timer argument) {
        this.kind = 12;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(ka.e_2 target, Timer argument) {
        this.kind = 13;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(la.e_2 target, la.b_2 argument) {
        this.kind = 14;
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

    public TaskRunnable(p_2 target, t9.b_2 argument) {
        this.kind = 9;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(SearchPopup target, String argument) {
        this.kind = 17;
        this.target = target;
        this.argument = argument;
    }

  @Override
  public final void run() {
    switch(kind) {
      // Kind 29 lands here, and so does any kind without its own case. Only the constructor taking
      // an ArticleDetailsController yields types these casts accept.
      default:
        final ArticleDetailsController articleDetailsController = (ArticleDetailsController)target;
        final View view = (View)argument;
        h_2.e(articleDetailsController, "this$0");
        final ArticleDetailsView articleDetailsView = articleDetailsController.articleDetailsView;
        if(articleDetailsView != null) {
          // The toolbar is looked up inside the passed view, not in the controller's own layout.
          articleDetailsView.setupCoordinator((Toolbar)view.findViewById(R.id.toolbar));
        } else {
          h_2.l("articleDetailsView");
          throw null;
        }
        break;
      case 28:
        final PagesView pagesView = (PagesView)target;
        final PagesUpdate.Payload payload = (PagesUpdate.Payload)argument;
        final PagesView.PageAdapter pageAdapter = pagesView.new PageAdapter(payload.pages);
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
        linkHandler.handleLink(s2);
        // The link is handled while the dialog is still open. If handleLink throws, the dialog is
        // not dismissed.
        linkHandler.controller.dismiss();
        break;
      case 25:
        final PelriDorDialog.JsBridge jsBridge = (PelriDorDialog.JsBridge)target;
        final Map map = (Map)argument;
        final ReadingListenerAdapter callback = jsBridge.dialog.callback;
        final Opinion opinion = new Opinion();
        // Only "webName" is copied from the map. An absent key leaves it null, and a non-String
        // value fails the cast.
        opinion.webName = (String)map.get("webName");
        callback.onOpinionPosted(opinion);
        break;
      case 24:
        final ArticleHtmlController.ArticleJsBridge articleBridge = (ArticleHtmlController.ArticleJsBridge)target;
        final String s3 = (String)argument;
        // Any Throwable from opening the JSON payload is printed and dropped, so it never escapes
        // this task.
        try {
          final ArticleHtmlController controller = articleBridge.controller;
          ArticleActions.openFromJson(controller.hostContext, controller.service, s3);
        } catch(final Throwable t3) {
          t3.printStackTrace();
        }
        break;
      case 23:
        ((ArticleHtmlWebViewRoot)((ArticleHtmlController.ArticleJsBridge)target).controller.articleView).render((Article)argument);
        break;
      case 22:
        ((ImageHolder)target).listener.owner.image.setImageDrawable((Drawable)argument);
        ((ImageHolder)target).listener.owner.placeholder.setVisibility(8);
        break;
      case 21:
        final IssueTextView issueTextView = (IssueTextView)target;
        final MyLibraryItem myLibraryItem = (MyLibraryItem)argument;
        int n;
        // A result of -1 means no position was found, and then nothing scrolls.
        final int position = issueTextView.findPosition(null);
        if(position != -1) {
          final ViewItem item = issueTextView.adapter.getItem(position);
          // n is the index taken from the item. For an article item it is the article index, for a
          // plain block it is its page index, and for any other item it stays -1. The scroll goes
          // to the first page of section n.
          if(item instanceof ArticleViewItem) {
            n = ((ArticleItem)((ArticleViewItem)item).item).article.info.index;
          }
          else {
            final FeedItem item2 = item.item;
            if(item2 instanceof PlainBlockItem) {
              n = ((PlainBlockItem)item2).pageIndex;
            }
            else if(!(item2 instanceof ArticleItem)) {
              n = -1;
            }
            else {
              n = ((ArticleItem)item2).article.info.index;
            }
          }
          issueTextView.scrollTo(myLibraryItem.articleIndex.getSection(n).pages.get(0), false);
        }
        break;
      case 20:
        final FlowBlockListView feedView = (HomeFeedView)target;
        final SwipeRefreshLayout mSwipeRefresh = (SwipeRefreshLayout)argument;
        // The adapter is attached again before the refresh spinner is stopped.
        feedView.recyclerView.setAdapter(feedView.adapter);
        mSwipeRefresh.setRefreshing(false);
        break;
      case 19:
        ((PublicationsHubViewModel)target).scrollPosition.update(((SponsorshipInfo)((Pair)argument).first).sponsorship);
        break;
      case 18:
        final BookReaderViewController bookReaderViewController = (BookReaderViewController)target;
        final SelectedHighlightInfo it = (SelectedHighlightInfo)argument;
        h_2.e(bookReaderViewController, "this$0");
        h_2.e((Object)it, "$it");
        // If no highlight comes back, no popup is shown.
        final Highlight highlight = q_2.Q(it.getHighlights());
        if(highlight != null) {
          final Iterator<BookSingleHighlight> iterator = bookReaderViewController.getViewModel().getHighlights(false).items.iterator();
          BookSingleHighlight match = null;
          // Linear search by id; the first stored highlight with a matching id wins. With no
          // match, no popup is shown.
          while(iterator.hasNext()) {
            final BookSingleHighlight candidate = iterator.next();
            if(h_2.a(candidate.id, highlight.getId())) {
              match = candidate;
              break;
            }
          }
          if(match != null) {
            bookReaderViewController.showHighlightPopup(new HighlightColorPopup.HighlightContent(match.id, match.text, match.start, match.end, match.color), highlight.getRects());
          }
        }
        break;
      case 17:
        final SearchPopup searchPopup = (SearchPopup)target;
        final String text = (String)argument;
        h_2.e(searchPopup, "this$0");
        h_2.e(text, "$text");
        final SearchPopup.Listener listener = searchPopup.listener;
        if(listener != null) {
          listener.onQueryChanged(text);
        }
        break;
      case 16:
        final PageSliderViewUpdater updater = (PageSliderViewUpdater)target;
        final PageSliderView sliderView = updater.slider;
        // Nothing happens until the slider reports ready, including the final notify.
        if(sliderView.isReady()) {
          final PageSliderAdapter adapter = (PageSliderAdapter)updater.slider.recyclerView.getAdapter();
          final RecyclerView recyclerView = updater.slider.recyclerView;
          for(final ArticleMeta page : (List<ArticleMeta>)argument) {
            final int pagePosition = adapter.positionOf(page);
            // -1 means the page is not in the adapter, so it is skipped.
            if(pagePosition != -1) {
              final PageViewHolder holder = (PageViewHolder)recyclerView.g0(pagePosition);
              // A null holder means no holder is available for that position, so nothing is
              // refreshed for it.
              if(holder != null) {
                // Left and right are checked separately, so a page equal to both sides refreshes
                // both views. Unbound page views are never refreshed.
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
          // This runs once after the loop, even when no page matched.
          adapter.notifyDataSetChanged();
        }
        break;
      case 15:
        final Context context = (Context)target;
        final String message = (String)argument;
        try {
          // 0 is Toast.LENGTH_SHORT. Any failure to show the toast is dropped.
          Toast.makeText(context, (CharSequence)message, 0).show();
        }
        catch(final Throwable t2) {}
        break;
      case 14:
        final la.e_2 sink = (la.e_2)target;
        final la.b_2 record = (la.b_2)argument;
        sink.d(record.a, record.b);
        break;
      case 13:
        final ka.e_2 timerBatchQueue = (ka.e_2)target;
        final Timer timer = (Timer)argument;
        final na.b_2 entry = timerBatchQueue.b(timer);
        // Only non-null results are queued.
        if(entry != null) {
          timerBatchQueue.b.add(entry);
        }
        break;
      case 12:
        final ka.a_2 timerTaskQueue = (ka.a_2)target;
        final Timer timer2 = (Timer)argument;
        final na.e_2 entry2 = timerTaskQueue.b(timer2);
        // Only non-null results are queued.
        if(entry2 != null) {
          timerTaskQueue.a.add(entry2);
        }
        break;
      case 11:
        final u_2 remoteConfigCache = (u_2)target;
        final Context context2 = (Context)argument;
        // Preferences are opened at most once. A null context, or an existing value, leaves the
        // field as is. Mode 0 is Context.MODE_PRIVATE.
        if(remoteConfigCache.a == null && context2 != null) {
          remoteConfigCache.a = context2.getSharedPreferences("FirebasePerfSharedPrefs", 0);
        }
        break;
      case 10:
        ((q9.b_2)((Map.Entry)target).getKey()).a((q9.a_2)argument);
        break;
      case 9:
        final p_2 resourceProvider = (p_2)target;
        final t9.b_2 state = (t9.b_2)argument;
        // p_2.d marks the not-yet-provided state. A second call finds b already replaced and
        // throws.
        if(resourceProvider.b != p_2.d) {
          throw new IllegalStateException("provide() can be called only once.");
        }
        final t9.a_2.a_3 pendingHandler;
        // The pending handler is taken and cleared, and the state stored, under one lock. The
        // handler itself is then called outside the lock.
        synchronized(resourceProvider) {
          pendingHandler = resourceProvider.a;
          resourceProvider.a = null;
          resourceProvider.b = state;
        }
        pendingHandler.j(state);
        break;
      case 8:
        final JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService)target;
        final JobParameters jobParameters = (JobParameters)argument;
        // false tells JobScheduler the job is done and should not be rescheduled.
        jobInfoSchedulerService.jobFinished(jobParameters, false);
        break;
      case 7:
        AppboyLruImageLoader.c_2.a((AppboyLruImageLoader.c_2)target, (Bitmap)argument);
        break;
      case 6:
        Appboy.H((Appboy)target, (Context)argument);
        break;
      case 5:
        Appboy.t((Appboy)target, (String)argument);
        break;
      case 4:
        Appboy.m((Appboy)target, (Activity)argument);
        break;
      case 3:
        Appboy.g((Appboy)target, (c2_2)argument);
        break;
      case 2:
        p3_2.b((p3_2)target, (b2_2)argument);
        break;
      case 1:
        l3_2.l((l3_2)target, (g3_2)argument);
        break;
      case 0:
        final androidx.constraintlayout.motion.widget.i_2 owner = (androidx.constraintlayout.motion.widget.i_2)target;
        final View[] views = (View[])argument;
        // -1 means no tag key is configured, and then that loop is skipped. With example keys p =
        // 5 and q = -1, each view gets a nanoTime tag under key 5, and nothing is cleared.
        if(owner.p != -1) {
          for(int length = views.length, j = 0; j < length; ++j) {
            views[j].setTag(owner.p, (Object)System.nanoTime());
          }
        }
        if(owner.q != -1) {
          for(int length2 = views.length, k = 0; k < length2; ++k) {
            // Setting null clears any value stored under key q.
            views[k].setTag(owner.q, (Object)null);
          }
        }
        break;
    }
  }

  
}
