/*
 * Routes many unrelated UI callbacks through one object that implements six listener interfaces.
 * Each constructor stores a fixed code with an owner and an arg, and the callback that fires casts
 * both back to the types that constructor received. onItemSelected and accept switch on the code
 * and send any code without its own case to their default branch, while onCardClick, subscribe,
 * updateProgress and onRefresh ignore the code and cast directly. Each code pairs with exactly one
 * of these callbacks, whose casts match only that constructor's types.
 */
package app.radio.ui;

import app.article.model.Article;
import app.articledetails.ArticleDetailsPresenter;
import app.articledetails.ViewActionListener;
import app.articles.CreatePostController;
import app.articles.MyLibraryFragment;
import app.articles.PaymentConfirmationFragment;
import app.articles.ProgressBarUpdater;
import auth.ExternalAuthProvider;
import app.cards.CardClickSupport;
import profile.ChannelInfo;
import app.channel.FollowInfo;
import app.collections.ui.CommentAdapter;
import comments.Attachment;
import comments.Comment;
import data.ChannelList;
import services.ServiceConfig;
import comments.SyncState;
import app.common.ImageUrlBuilder;
import app.common.NullableValue;
import app.common.Resource;
import app.di3.AppComponent2;
import app.dispatch2.TaskRunnable;
import app.events.ArticleTask;
import app.events.FollowChangedEvent;
import app.localstore.LibraryViewModeEvent;
import app.feed.HomeFeedProvider;
import app.feed.viewholder.ChannelAttachListener;
import app.feed.viewholder.ChannelViewHolder;
import feed.FollowState;
import app.image.SizeSnapper;
import app.seltanix.ui.FlowListener;
import app.pages.PagesDisplay;
import presenters.PagesPresenter;
import app.popup.PopupMenu;
import com.evsanor.dravino.android.core.net.ServiceUploader;
import app.dravino.dispatch.ServiceProvider;
import app.publication.tasks.ServiceHolder;
import app.radio.PagePosition;
import viewmodel.RadioViewModel;
import app.reading.view.ListPopup;
import app.reading.view.PublicationsHomeFeed;
import app.rx.EventBus;
import app.settings.GeneralSettingsFragment;
import app.library.ui.CatalogController;
import translation.TranslationOptions;
import app.ui.DialogActionListener;
import app.ui.SimpleDialogListener;
import app.ui.UiUtils;
import app.votes.VotesChangedEvent;
import app.votes.VotesController;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.dravino.android.reading.seltanix.comments.BaseCommentsThreadView;
import com.evsanor.dravino.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.dravino.android.reading.seltanix.flows.IssueTextView;
import com.evsanor.dravino.android.registration.Subscription;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.dravino.android.view.PagesView;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import transform.TopCropInsideTransformation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

// Shared callback holder; "type" selects which captured action runs.
public final
class UiEventHandler
        implements ServiceUploader.ProgressListener, Consumer, PopupMenu.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, io.reactivex.ObservableOnSubscribe, CardClickSupport.OnCardClickListener {

  /**
   * Set once per constructor to a distinct value from 0 to 20; only onItemSelected and accept
   * branch on it.
   */
  public final int type;
  /**
   * Second captured value; its type depends on the constructor, and for code 2 it holds the
   * presenter while owner holds the article.
   */
  public final Object arg;
  /**
   * First captured value, usually the component the callback acts on; for code 12 it holds the
   * permission names array.
   */
  public final Object owner;

  /**
   * Type 18 is for onItemSelected: it dismisses the popup and switches the library to grid view.
   */
  public UiEventHandler(View view, ListPopup listPopup) {
    super();
    type = 18;
    arg = view;
    owner = listPopup;
  }

  public UiEventHandler(VotesController votesController, Article article) {
    super();
    // Code 11 is handled in accept, which expects a VotesChangedEvent.
    type = 11;
    owner = votesController;
    arg = article;
  }

  public UiEventHandler(ArticleDetailsView articleDetailsView, TranslationOptions.Language language) {
    super();
    // Code 1 is the translation-failure branch of accept, where obj is a Throwable.
    type = 1;
    owner = articleDetailsView;
    arg = language;
  }

  public UiEventHandler(AddCommentView addCommentView, Uri uri) {
    super();
    // Code 4 is handled in accept, where a JsonObject result is paired with this Uri to form an
    // Attachment.
    type = 4;
    owner = addCommentView;
    arg = uri;
  }

  public UiEventHandler(BaseCommentsThreadView baseCommentsThreadView, CommentAdapter.VoteRequest voteRequest) {
    super();
    // Code 5: accept receives the new vote counts for this request's comment.
    type = 5;
    owner = baseCommentsThreadView;
    arg = voteRequest;
  }

  public UiEventHandler(CommentsThreadView commentsThreadView, Comment comment) {
    super();
    // Code 6: accept receives the synced thread, then sets this comment as the reply target.
    type = 6;
    owner = commentsThreadView;
    arg = comment;
  }

  public UiEventHandler(ArticleDetailsDialog.ArticleHolder articleHolder, Article article) {
    super();
    // Code 3 is read by no switch; this pairing is used by onCardClick, which casts without
    // checking it.
    type = 3;
    owner = articleHolder;
    arg = article;
  }

  public UiEventHandler(HomeFeedView homeFeedView, SwipeRefreshLayout swipeRefreshLayout) {
    super();
    // Code 7 pairs with onRefresh, which casts without checking the code.
    type = 7;
    owner = homeFeedView;
    arg = swipeRefreshLayout;
  }

  public UiEventHandler(IssueTextView issueTextView, MyLibraryItem myLibraryItem) {
    super();
    // Code 8: accept receives a NullableValue that may hold the matching catalog item.
    type = 8;
    owner = issueTextView;
    arg = myLibraryItem;
  }

  public UiEventHandler(ThumbnailView thumbnailView, CatalogController thumbnailItem) {
    super();
    // Code 13: accept binds this item to the thumbnail view.
    type = 13;
    owner = thumbnailView;
    arg = thumbnailItem;
  }

  /**
   * Type 0 is for onItemSelected, to move the radio page position.
   */
  public UiEventHandler(ListPopup listPopup, RadioListenController radioListenController) {
    super();
    type = 0;
    owner = listPopup;
    arg = radioListenController;
  }

  /**
   * Type 19 has no case of its own, so it reaches the default branch of onItemSelected, the
   * cleanup dialog.
   */
  public UiEventHandler(ListPopup listPopup, MyLibraryFragment myLibraryFragment) {
    super();
    type = 19;
    owner = listPopup;
    arg = myLibraryFragment;
  }

  public UiEventHandler(PublicationsHomeFeed publicationsHomeFeed, List list) {
    super();
    // Code 14 pairs with subscribe.
    type = 14;
    owner = publicationsHomeFeed;
    arg = list;
  }

  public UiEventHandler(PagesPresenter pagesPresenter, String str) {
    super();
    // Code 15: accept builds page thumbnail URLs from a JsonElement and this id string.
    type = 15;
    owner = pagesPresenter;
    arg = str;
  }

  public UiEventHandler(MyLibraryFragment myLibraryFragment, View view) {
    super();
    // Code 17: accept receives whether the library is empty.
    type = 17;
    owner = myLibraryFragment;
    arg = view;
  }

  public UiEventHandler(PaymentConfirmationFragment paymentConfirmationFragment, Subscription subscription) {
    super();
    // Code 20 has no case in accept, so it reaches the default branch, which matches subscriptions
    // by product id.
    type = 20;
    owner = paymentConfirmationFragment;
    arg = subscription;
  }

  public UiEventHandler(CreatePostController createPostController, ProgressBar progressBar) {
    super();
    // Code 16 pairs with updateProgress.
    type = 16;
    owner = createPostController;
    arg = progressBar;
  }

  public UiEventHandler(Article article, ArticleDetailsPresenter articleDetailsPresenter) {
    super();
    // Unlike most constructors, the article is stored as owner and the presenter as arg; code 2 is
    // the error branch of accept.
    type = 2;
    owner = article;
    arg = articleDetailsPresenter;
  }

  public UiEventHandler(ChannelAttachListener channelAttachListener, FlowListener flowListener) {
    super();
    // Code 10: accept receives FollowChangedEvents.
    type = 10;
    owner = channelAttachListener;
    arg = flowListener;
  }

  public UiEventHandler(ChannelViewHolder channelViewHolder, String str) {
    super();
    // Code 9: accept receives the ServiceConfig used to build the cover URL.
    type = 9;
    owner = channelViewHolder;
    arg = str;
  }

  public UiEventHandler(String[] strArr, int[] iArr) {
    super();
    // Code 12: accept forwards these permissions and grant results to each auth provider.
    type = 12;
    owner = strArr;
    arg = iArr;
  }

  @Override // app.popup.PopupMenu.OnItemSelectedListener
  public final void onItemSelected(View view, PopupMenu popupMenu, int i2) {
    // Only codes 0 and 18 have their own case; every other code runs the default branch, which
    // casts arg to MyLibraryFragment.
    switch (type) {
      case 0: {
        ListPopup listPopup = (ListPopup) owner;
        RadioListenController radioListenController = (RadioListenController) arg;
        Intrinsics.checkNotNullParameter(radioListenController, "this$0");
        // Only this case checks the popup for null before dismissing it.
        if (listPopup != null) {
          listPopup.dismiss();
        }
        // If viewModel was never set, the access fails with an uninitialized-property error
        // instead of skipping the update.
        RadioViewModel radioViewModel = radioListenController.viewModel;
        if (radioViewModel != null) {
          PagePosition pagePosition = radioViewModel.pagePosition;
          if (pagePosition != null) {
            // The selected index is used as the page position as is, so popup item i2 maps to page
            // i2.
            pagePosition.setPosition(i2);
          }
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("viewModel");
          throw null;
        }
        return;
      }
      case 18: {
        View view2 = (View) arg;
        ListPopup listPopup2 = (ListPopup) owner;
        Intrinsics.checkNotNullParameter(view2, "$this_apply");
        listPopup2.dismiss();
        // Grid mode is broadcast on the app-wide event bus, so it reaches subscribers to
        // LibraryViewModeEvent rather than one particular view.
        EventBus eventBus = EventBus.instance;
        LibraryViewModeEvent viewModeEvent = new LibraryViewModeEvent(LibraryViewMode.Grid);
        eventBus.subject.onNext(viewModeEvent);
        return;
      }
      default: {
        ListPopup listPopup3 = (ListPopup) owner;
        MyLibraryFragment myLibraryFragment = (MyLibraryFragment) arg;
        Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
        listPopup3.dismiss();
        // getActivity returns null when the fragment is not attached; the popup is then dismissed
        // but no dialog appears.
        Activity activity = myLibraryFragment.getActivity();
        if (activity != null) {
          AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Dark_Dialog_Alert);
          builder.setTitle(R.string.pref_cleanup);
          GeneralSettingsFragment.CleanupDays cleanupDays = new GeneralSettingsFragment.CleanupDays();
          String[] strArr = cleanupDays.labels;
          // The current auto-cleanup value is mapped to its index among the labels, so that choice
          // starts out selected.
          int indexOfDays = cleanupDays.indexOfDays(AppComponent2.current().getBooksProvider().getAutoCleanup());
          // The choice listener gets the same CleanupDays instance that supplied the labels.
          builder.setSingleChoiceItems(strArr, indexOfDays, new DialogActionListener(cleanupDays));
          builder.setNegativeButton(R.string.btn_cancel, SimpleDialogListener.dismissAction16);
          builder.show();
        }
        return;
      }
    }
  }

  @Override // app.cards.CardClickSupport.OnCardClickListener
  public final void onCardClick(View view) {
    // Ignores type; only the code-3 constructor stores the holder and article these casts expect.
    ArticleDetailsDialog.ArticleHolder articleHolder = (ArticleDetailsDialog.ArticleHolder) owner;
    Article article = (Article) arg;
    // The new VotesController is not stored; it is created for what its constructor does with the
    // clicked view.
    new VotesController(article, view, articleHolder.this$0.articleController, true);
  }

  @Override // io.reactivex.functions.Consumer
  public final void accept(Object obj) {
    // obj's type depends on the code: a Throwable for 1 and 2, a JsonObject for 4, an int array
    // for 5, and so on; a mismatched pairing fails with ClassCastException.
    switch (type) {
      case 1: {
        ArticleDetailsView articleDetailsView = (ArticleDetailsView) owner;
        TranslationOptions.Language language = (TranslationOptions.Language) arg;
        // The throwable's message becomes the error text, and Boolean.FALSE is the carried value.
        Resource.Error<Boolean> resource = new Resource.Error<>(((Throwable) obj).getMessage(), false, Boolean.FALSE, false);
        articleDetailsView.flowContainer.onTranslationStateChanged(resource, articleDetailsView.article);
        // The failed state is cached under the pair of the article's title or name and the
        // language code, so later lookups for that pair find the error.
        articleDetailsView.translationStates.put(new kotlin.Pair<>(articleDetailsView.article.getTitleOrName(), language.code), resource);
        // The user sees the connection-error title followed by the throwable's message.
        articleDetailsView.getUserNotification().build(articleDetailsView.getContext(), articleDetailsView.getContext().getResources().getString(R.string.error_connection), ((Throwable) obj).getMessage()).show();
        return;
      }
      case 2: {
        Article article = (Article) owner;
        ArticleDetailsPresenter articleDetailsPresenter = (ArticleDetailsPresenter) arg;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(articleDetailsPresenter, "this$0");
        // The ArticleTask is posted before the view lookup, so it is sent even when no toast can
        // be shown.
        EventBus.instance.subject.onNext(new ArticleTask(article));
        FrameLayout frameLayout = (ArticleDetailsView) articleDetailsPresenter.viewProvider.invoke();
        // The view provider may return null; then only the event is posted.
        if (frameLayout != null) {
          // 0 is Toast.LENGTH_SHORT.
          Toast.makeText(frameLayout.getContext(), R.string.error_network_error, 0).show();
        }
        return;
      }
      case 4: {
        AddCommentView addCommentView = (AddCommentView) owner;
        Uri uri = (Uri) arg;
        JsonObject jsonObject = (JsonObject) obj;
        // The progress view is hidden first, so it disappears even when the result is null.
        addCommentView.progressView.setVisibility(8);
        // A null result adds no attachment.
        if (jsonObject != null) {
          Attachment attachment = new Attachment(jsonObject, uri);
          addCommentView.attachments.add(attachment);
          // With one attachment just added, size() > 0 holds and the container becomes visible
          // (0); 8 would hide it.
          addCommentView.attachmentsContainer.setVisibility(addCommentView.attachments.size() > 0 ? 0 : 8);
          ImageView imageView = addCommentView.createAttachmentView(attachment, addCommentView.attachmentsContainer);
          // The image view's parent is what gets added, so createAttachmentView must return an
          // image view already placed inside a parent View.
          addCommentView.attachmentsContainer.addView((View) imageView.getParent());
          imageView.setImageURI(uri);
        }
        return;
      }
      case 5: {
        BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) owner;
        CommentAdapter.VoteRequest voteRequest = (CommentAdapter.VoteRequest) arg;
        // The array holds, in order, the like count, the hate count and the user's own vote.
        int[] iArr = (int[]) obj;
        int i = BaseCommentsThreadView.NONE;
        // The progress dialog is dismissed before the counts are copied.
        baseCommentsThreadView.dismissProgressDialog();
        Comment comment = voteRequest.comment;
        // A request without a comment throws NullPointerException here, before any counts are
        // copied.
        Objects.requireNonNull(comment);
        comment.likeVotes = iArr[0];
        comment.hateVotes = iArr[1];
        comment.vote = iArr[2];
        baseCommentsThreadView.notifyCommentChanged(voteRequest);
        return;
      }
      case 6: {
        CommentsThreadView commentsThreadView = (CommentsThreadView) owner;
        Comment comment2 = (Comment) arg;
        SyncState syncState = (SyncState) obj;
        int i2 = CommentsThreadView.NONE;
        commentsThreadView.progressMessageView.setVisibility(8);
        // The synced thread replaces the current one, and a new CommentAdapter is built over it
        // with the view's handler and service.
        commentsThreadView.commentsThread = syncState;
        commentsThreadView.adapter = new CommentAdapter(commentsThreadView.commentsThread, commentsThreadView.handler, commentsThreadView.service);
        commentsThreadView.showThread();
        // The reply target is set after the thread is shown, and showNextView runs last.
        commentsThreadView.addCommentView.setReplyTo(comment2);
        commentsThreadView.showNextView();
        return;
      }
      case 8: {
        IssueTextView issueTextView = (IssueTextView) owner;
        MyLibraryItem myLibraryItem = (MyLibraryItem) arg;
        NullableValue nullableValue = (NullableValue) obj;
        int i = IssueTextView.NONE;
        Objects.requireNonNull(issueTextView);
        // A title not in the catalog leaves the button as it is.
        CatalogItem catalogItem = (CatalogItem) nullableValue.value;
        if (catalogItem == null) {
          return;
        }
        // The filled heart marks a catalog item flagged isSpecial; otherwise the empty heart is
        // shown.
        issueTextView.favoriteButton.setImageResource(catalogItem.isSpecial ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        // The click listener captures the view, the library item and the resolved catalog item.
        issueTextView.favoriteButton.setOnClickListener(new com.appboy.ui.contentcards.view.a_2(issueTextView, myLibraryItem, catalogItem));
        return;
      }
      case 9: {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) owner;
        String str = (String) arg;
        ServiceConfig serviceConfig = (ServiceConfig) obj;
        int i = ChannelViewHolder.DEFAULT_VALUE;
        Objects.requireNonNull(channelViewHolder);
        StringBuilder builder = new StringBuilder();
        // The cover URL is the base URL, then the path, then a width query; for example, base B,
        // path P and a 720 px item give B + P + "?width=720".
        builder.append(serviceConfig.baseUrl).append(str).append("?width=");
        // Before layout, the item's width is 0, so the display width is used instead.
        String url = builder.append(channelViewHolder.itemView.getWidth() > 0 ? channelViewHolder.itemView.getWidth()
                : UiUtils.getDisplaySize(channelViewHolder.itemView.getContext()).x).toString();
        // The top-crop-inside transformation is applied before the image goes into the cover view.
        Glide.with(AppComponent2.current().context).load(url).apply(new RequestOptions().transform(new TopCropInsideTransformation())).into(channelViewHolder.cover);
        return;
      }
      case 10: {
        ChannelAttachListener channelAttachListener = (ChannelAttachListener) owner;
        FlowListener flowListener = (FlowListener) arg;
        FollowChangedEvent followEvent = (FollowChangedEvent) obj;
        Objects.requireNonNull(channelAttachListener);
        // Events for other channels are ignored.
        if (followEvent.channelId.equals(channelAttachListener.channelHolder.channel.channelId)) {
          ChannelViewHolder viewHolder = channelAttachListener.channelHolder;
          ChannelInfo channelInfo = viewHolder.channel.data.info;
          // The follow info is replaced and isFollowed is copied from it; the button is then
          // re-enabled and its spinner stopped.
          FollowInfo followInfo = channelInfo.followInfo = followEvent.followInfo;
          channelInfo.isFollowed = followInfo.following;
          viewHolder.followButton.setEnabled(true);
          channelAttachListener.channelHolder.followButton.showProgress(false);
          channelAttachListener.channelHolder.updateActions(flowListener);
          FollowState followState = channelAttachListener.channelHolder.channel;
          // Counters change only when the channel shows them: following adds one to the follower
          // total and unfollowing removes one, so 41 becomes 42 or 40.
          if (followState.hasCounters) {
            if (followEvent.followInfo.following) {
              ChannelList<ChannelInfo> followers = followState.data.relations.followers;
              followers.total++;
              // The loaded follower list is cleared, leaving only the updated total.
              followers.clear();
            } else {
              ChannelList<ChannelInfo> followers = followState.data.relations.followers;
              followers.total--;
              followers.clear();
            }
            // updateActions runs a second time so the actions reflect the new count.
            channelAttachListener.channelHolder.updateActions(flowListener);
          }
        }
        return;
      }
      case 11: {
        VotesController votesController = (VotesController) owner;
        Article article = (Article) arg;
        VotesChangedEvent votesEvent = (VotesChangedEvent) obj;
        Objects.requireNonNull(votesController);
        // Events for other articles are ignored. counts holds vote, likes, dislikes, the order
        // the article keeps them in (viewWidth, viewHeight, viewDensity).
        if (article.getDisplayName().equals(votesEvent.articleId)) {
          int[] counts = votesEvent.counts;
          article.setViewSize(counts[0], counts[1], counts[2]);
          votesController.refresh();
        }
        return;
      }
      case 12: {
        String[] strArr = (String[]) owner;
        int[] iArr = (int[]) arg;
        // Forwards the same permission result to each provider in the emitted map's values; an
        // empty map does nothing.
        for (ExternalAuthProvider externalAuthProvider : (Collection<ExternalAuthProvider>) ((Map) obj).values()) {
          externalAuthProvider.onRequestPermissionsResult(strArr, iArr);
        }
        return;
      }
      case 13: {
        ThumbnailView thumbnailView = (ThumbnailView) owner;
        CatalogController thumbnailItem = (CatalogController) arg;
        ThumbnailView.Companion companion = ThumbnailView.Companion;
        Intrinsics.checkNotNullParameter(thumbnailView, "this$0");
        Intrinsics.checkNotNullParameter(thumbnailItem, "$it");
        // obj is not read; the emission only triggers binding the captured item.
        thumbnailView.bind(thumbnailItem);
        return;
      }
      case 15: {
        PagesPresenter pagesPresenter = (PagesPresenter) owner;
        String str3 = (String) arg;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(pagesPresenter);
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        // "Pages" gives the page count; one thumbnail URL is built per page, numbered from 1 up to
        // that count.
        int asInt = asJsonObject.get("Pages").getAsInt();
        Service service = ServiceProvider.getActiveService();
        String str2;
        if (service != null) {
          str2 = (String) ServiceHolder.forService(service).get();
        } else {
          str2 = null;
        }
        // Without an active service, or with an empty value from its holder, no URLs are built and
        // nothing is posted.
        if (!TextUtils.isEmpty(str2)) {
          ArrayList<String> arrayList = new ArrayList<>();
          int i3 = 1;
          while (i3 <= asInt) {
            // The id must have at least 12 characters: its first 4 and the next 8 become two URL
            // parts; for example, "ABCD12345678" gives "ABCD" and "12345678".
            String substring = str3.substring(0, 4);
            String substring2 = str3.substring(4, 12);
            // Each URL also carries the layout version and a width of 140 dp in pixels, snapped to
            // a thumbnail size.
            arrayList.add(pagesPresenter.urlBuilder.build(str2, new ImageUrlBuilder.UrlParameters(substring, Integer.valueOf(i3), null, substring2, Integer.valueOf(asJsonObject.get("Layout").getAsJsonObject().get("LayoutVersion").getAsInt()), null, Integer.valueOf(SizeSnapper.snapToThumbnailSize(UiUtils.dpToPx(140))), null, null)));
            i3++;
          }
          PagesDisplay pagesDisplay = pagesPresenter.pagesDisplay;
          // IsRightToLeft from the Newspaper object sets the reading direction of the display
          // data.
          PagesDisplay.Data data = new PagesDisplay.Data(arrayList, jsonElement.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean());
          // The display is cast to PagesView and the update is posted to it, so it runs later on
          // the view's UI thread.
          PagesView pagesView = (PagesView) pagesDisplay;
          pagesView.post(new TaskRunnable(pagesView, data));
        }
        return;
      }
      case 17: {
        MyLibraryFragment myLibraryFragment = (MyLibraryFragment) owner;
        View view = (View) arg;
        Boolean isEmpty = (Boolean) obj;
        Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
        View actionView = myLibraryFragment.actionView;
        if (actionView != null) {
          // The inner flag is 0 when the library is empty or in edit mode, which hides the action
          // view (8); non-empty and not editing gives 1, so the view is shown (0).
          actionView.setVisibility((isEmpty.booleanValue() || myLibraryFragment.editMode ? 0 : 1) == 0 ? 8 : 0);
        }
        Intrinsics.checkNotNullExpressionValue(isEmpty, "isEmpty");
        // An empty library clears the click listener; otherwise the action view gets a listener
        // bound to the fragment and the captured view.
        if (isEmpty) {
          View actionView2 = myLibraryFragment.actionView;
          if (actionView2 != null) {
            actionView2.setOnClickListener(null);
          }
        } else {
          View actionView2 = myLibraryFragment.actionView;
          if (actionView2 != null) {
            actionView2.setOnClickListener(new ViewActionListener(myLibraryFragment, view));
          }
        }
        return;
      }
      default: {
        PaymentConfirmationFragment paymentConfirmationFragment = (PaymentConfirmationFragment) owner;
        Subscription subscription = (Subscription) arg;
        List list = (List) obj;
        Objects.requireNonNull(paymentConfirmationFragment);
        // The first subscription with a matching product id wins; with no match the fragment is left
        // unchanged.
        for (Subscription item : (List<Subscription>) list) {
          if (item.productId.equals(subscription.productId)) {
            paymentConfirmationFragment.subscription = item;
            // The stored subscription is replaced before bindSummary runs, so the summary reflects
            // the matched item.
            paymentConfirmationFragment.bindSummary(paymentConfirmationFragment.rootContainer, false);
            break;
          }
        }
        return;
      }
    }
  }

  @Override // io.reactivex.ObservableOnSubscribe
  public void subscribe(io.reactivex.ObservableEmitter categoryRefreshObserver) {
    // Ignores type; only the code-14 constructor stores the feed and block list, and loading is
    // delegated with this emitter passed along.
    PublicationsHomeFeed publicationsHomeFeed = (PublicationsHomeFeed) owner;
    List list = (List) arg;
    Intrinsics.checkNotNullParameter(publicationsHomeFeed, "this$0");
    Intrinsics.checkNotNullParameter(list, "$flowBlocks");
    publicationsHomeFeed.loadNewspapers(list, categoryRefreshObserver);
  }

  @Override // com.evsanor.dravino.android.core.net.ServiceUploader.ProgressListener
  public final void updateProgress(int i, int i2) {
    // Ignores type; only the code-16 constructor stores the controller and progress bar.
    CreatePostController createPostController = (CreatePostController) owner;
    ProgressBar progressBar = (ProgressBar) arg;
    Objects.requireNonNull(createPostController);
    // The update is posted to the progress bar so it runs on the bar's UI thread; the arguments
    // reach ProgressBarUpdater swapped, i2 before i.
    progressBar.post(new ProgressBarUpdater(createPostController, progressBar, i2, i));
  }

  @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
  public void onRefresh() {
    // Ignores type; only the code-7 constructor stores the feed view and refresh layout.
    HomeFeedView homeFeedView = (HomeFeedView) owner;
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) arg;
    int i = HomeFeedView.NONE;
    Objects.requireNonNull(homeFeedView);
    // The refresh spinner is turned on before loading starts.
    swipeRefreshLayout.setRefreshing(true);
    // The returned disposable overwrites refreshDisposable; the load uses a fresh
    // HomeFeedProvider, Boolean.TRUE and the view's current filter, service, category and layout
    // mode, and a TaskRunnable holding the refresh layout is passed along.
    homeFeedView.refreshDisposable = homeFeedView.loadFeed(new HomeFeedProvider(null), homeFeedView.createFilter(homeFeedView.filter), homeFeedView.service, homeFeedView.category, homeFeedView.layoutMode, Boolean.TRUE, new TaskRunnable(homeFeedView, swipeRefreshLayout));
  }
}
