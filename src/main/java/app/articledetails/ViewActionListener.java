/*
 * Dispatches View clicks to a range of unrelated screens, including article details, flow lists,
 * newspaper catalogs, comments, the calendar, the library filter and tweet views. Each constructor
 * fixes the kind from its argument types and stores the pair, and onClick casts target and
 * argument back to those types. Most branches forward straight to a listener, router or Intent.
 * Some branches apply rules first: choosing a router, deciding whether to open directly, or
 * swallowing failures.
 */
package app.articledetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.article.model.Article;
import app.article.model.Article2;
import app.article.model.ArticleImage;
import app.articles.BackAwareDialog;
import app.articles.ControllerDialog;
import app.articles.MyLibraryFragment;
import app.collections.ui.CommentAdapter;
import app.di3.AppComponent2;
import items.AdItem;
import items.ArticleItem;
import app.feed.viewholder.ChannelViewHolder;
import app.issues.IssueSummary;
import app.library.ui.CatalogController;
import app.logging.Logging;
import app.navigation.Navigator2;
import app.seltanix.ui.FlowListener;
import app.newspaperlist.NewspaperViewHolder;
import pages.PageEntry;
import app.swipe.BlockMetrics;
import app.tweetlinks.LinkClickListener;
import app.tweetlinks.ProfileUrls;
import app.tweets.ReaderState;
import app.ui.UiUtils;
import autotranslate2.LanguagePair;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.views.NewspaperListView;
import com.evsanor.dravino.android.reading.seltanix.views.SocialNetworksView;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.dravino.android.view.CalendarView;
import com.twitter.sdk.android.tweetui.BaseTweetView;

import kotlin.jvm.functions.Function1;

import java.util.List;

// One click handler for many views; kind selects what target and argument hold.
public final class ViewActionListener implements View.OnClickListener {
   /**
    * Cast in onClick to the type its constructor took; the cast must match kind, or onClick throws
    * ClassCastException.
    */
   public final Object target;
   public final Object argument;
   public final int kind;

   @Override
   public final void onClick(View view){
      switch(this.kind) {
      case 0:
    	  ((ArticleDetailsView)this.target).openLink((ArticleImage)this.argument);
    	  break;
      case 1:
    	  ((ArticleDetailsView.FlowContainer)this.target).openArticle(((ArticlesView)this.argument).getCurrentArticle(), 0, 0, null, false);
    	  break;
      case 2:
    	  InputMethodManager inputManager = (InputMethodManager)this.target;
    	  final EditText editText = (EditText)this.argument;
    	  // The keyboard is hidden only when a manager was given, but the text is always cleared
    	  // and focus dropped.
    	  if (inputManager != null) {
    		  inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    	  }

    	  editText.setText("");
    	  editText.clearFocus();
    	  break;
      case 3:
    	  final NativePelriDor flow = (NativePelriDor)this.argument;
    	  FlowBlockListView blockList = (FlowBlockListView)this.target;
    	  com.bluelinelabs.conductor.Router flowRouter = flow.parentRouter;
    	  com.bluelinelabs.conductor.Router router = flowRouter;
    	  // The flow's parent router is preferred; without one, the child router for the block
    	  // list's context is used to open settings.
    	  if (flowRouter == null) {
    		  router = Navigator2.getChildRouter(blockList.getContext());
    	  }

    	  AppComponent2.current().getUserSettings().openSettings(router);
    	  break;
      case 4:
    	  IssueSummary pageSet = (IssueSummary)this.target;
    	  final FlowListener pageListener = (FlowListener)this.argument;

    	  try {
    		  // Only the first page entry is used. An empty list, a bad cast or a date that does
    		  // not parse throws, the exception is swallowed, and no click is forwarded.
    		  PageEntry entry = (PageEntry)((List)pageSet.pages).get(0);
    		  NewspaperInfo pageInfo = new NewspaperInfo();
    		  pageInfo.title = entry.cid;
    		  // The entry's date string is parsed with PageEntry.DATE_FORMAT into the info's date.
    		  pageInfo.date = PageEntry.DATE_FORMAT.parse(entry.date);
    		  pageInfo.version = entry.issueVersion;
    		  pageListener.onNewspaperClicked(pageInfo, true);
    	  } catch (final Exception ignored) {
    	  } 
    	  break;
      case 5:
    	  ChannelViewHolder channelHolder = (ChannelViewHolder)this.target;
    	  final FlowListener channelListener = (FlowListener)this.argument;
    	  // The collections dialog uses the holder's item view context and reports to the given
    	  // listener.
    	  channelHolder.showCollectionsDialog(channelHolder.itemView.getContext(), channelListener);
    	  break;
      case 6:
    	  FlowListener sectionListener = (FlowListener)this.target;
    	  final AdItem section = (AdItem)this.argument;
    	  // Only the section of the ad item reaches the listener.
    	  sectionListener.onSectionClick(section.section);
    	  break;
      case 7:
    	  FlowListener articleListener = (FlowListener)this.target;
    	  ArticleItem model = (ArticleItem)this.argument;
    	  Article article = model.article;
    	  // The article's own lead image is passed along with it.
    	  Article2 lead = article.lead;
    	  articleListener.onArticleBookmarkToggle(article, lead);
    	  break;
      case 8:
    	  NewspaperListView.NewspaperAdapter adapter = (NewspaperListView.NewspaperAdapter)this.target;
    	  RecyclerView.ViewHolder newspaperHolder = (NewspaperViewHolder)this.argument;
    	  NewspaperInfo catalogInfo = new NewspaperInfo();
    	  // The holder's current adapter position indexes adapter.items, so the clicked row's cid
    	  // and issue date fill the info.
    	  CatalogItem item = adapter.items.get(newspaperHolder.getAdapterPosition());
    	  catalogInfo.title = item.cid;
    	  catalogInfo.date = item.issueDate;
    	  FlowListener newspaperListener = adapter.listView.flowListener;
    	  // Without a flow listener on the list view the click does nothing.
    	  if (newspaperListener != null) {
    		  newspaperListener.onNewspaperClicked(catalogInfo, true);
    	  }
    	  break;
      case 9:
    	  SocialNetworksView socialView = (SocialNetworksView)this.target;
    	  final Uri socialUri = (Uri)this.argument;
    	  Intent socialIntent = new Intent("android.intent.action.VIEW");
    	  socialIntent.setData(socialUri);

    	  // Any failure to start the VIEW intent, such as no activity for the URI, is swallowed.
    	  try {
    		  socialView.getContext().startActivity(socialIntent);
    	  } catch (final Exception ignored) {
    	  } 
    	  break;
      case 10:
    	  CommentAdapter.CommentHolder commentHolder = (CommentAdapter.CommentHolder)this.target;
    	  final String html = (String)this.argument;
    	  // Hides the "more" control (8 is View.GONE) and replaces the text with the full HTML
    	  // rendered as styled text.
    	  commentHolder.moreView.setVisibility(8);
    	  commentHolder.textView.setText((CharSequence)Html.fromHtml(html));
    	  break;
      case 12:
    	  Function1 onDelete = (Function1)this.target;
    	  LanguagePair languagePair = (LanguagePair)this.argument;
    	  // The delete callback receives the language pair tied to this row.
    	  onDelete.invoke(languagePair);
    	  break;
      case 13:
    	  CatalogController itemModel = (CatalogController)this.target;
    	  ThumbnailView thumbnail = (ThumbnailView)this.argument;
    	  boolean openDirectly;
    	  // openDirectly is true when the library config opens on tap, or otherwise when the mode
    	  // is Recently or Downloaded. For example, with openOnTap false and another mode, it is
    	  // false.
    	  if (!AppComponent2.current().getAppConfiguration().myLibrary.openOnTap) {
    		  NewspaperFilter.Mode filterMode = itemModel.mode;
    		  if (filterMode != NewspaperFilter.Mode.Recently && filterMode != NewspaperFilter.Mode.Downloaded) {
    			  openDirectly = false;
    		  } else {
    			  openDirectly = true;
    		  }
    	  } else {
    		  openDirectly = true;
    	  }

    	  Context context = thumbnail.getContext();
    	  // The controller handles the click first; the thumbnail is notified afterward.
    	  itemModel.onClick(context, view, openDirectly);
    	  thumbnail.onItemClicked(itemModel);
    	  break;
      case 14:
    	  CalendarView calendarView = (CalendarView)this.target;
    	  CalendarView.ViewType viewType = (CalendarView.ViewType)this.argument;
    	  // Switches the calendar to the given view type, with 1 as the second argument.
    	  calendarView.selectView(viewType, 1);
    	  break;
      case 15:
    	  ControllerDialog controllerDialog = (ControllerDialog)this.target;
    	  final BackAwareDialog dialog = (BackAwareDialog)this.argument;
    	  // After the dialog has been shown, the click acts as a back press on it; before that,
    	  // the controller dialog finishes directly.
    	  if (controllerDialog.wasShown) {
    		  dialog.onBackPressed();
    	  } else {
    		  controllerDialog.finish();
    	  }
    	  break;
      case 16:
    	  MyLibraryFragment fragment = (MyLibraryFragment)this.target;
    	  final View root = (View)this.argument;
    	  // Nothing happens when the fragment has a cid or the root is in edit mode.
    	  if (!fragment.hasCid && !root.isInEditMode()) {
    		  boolean showPanel = true;
    		  // Large screens always show the panel; on other screens the click toggles it, since
    		  // a visible panel (0 is View.VISIBLE) gets hidden and a hidden one shown.
    		  if (!UiUtils.isLargeScreen()) {
    			  View filterPanel = root.findViewById(R.id.filter_panel);
    			  boolean panelVisible;
    			  if (filterPanel.getVisibility() == 0) {
    				  panelVisible = true;
    			  } else {
    				  panelVisible = false;
    			  }

    			  if (panelVisible) {
    				  showPanel = false;
    			  }
    		  }

    		  fragment.setFilterPanelVisible(showPanel);
    	  }
    	  break;
      case 17:
    	  BaseTweetView tweetView = (BaseTweetView)this.target;
    	  ReaderState tweet = (ReaderState)this.argument;
    	  LinkClickListener linkListener = tweetView.c;
    	  // A registered link listener takes precedence and receives the tweet and the profile URL
    	  // built from the screen name; otherwise a VIEW intent opens that URL.
    	  if (linkListener != null) {
    		  linkListener.onLinkClick(tweet, ProfileUrls.forScreenName(tweet.user.screenName));
    	  } else {
    		  Intent profileIntent = new Intent("android.intent.action.VIEW", Uri.parse(ProfileUrls.forScreenName(tweet.user.screenName)));
    		  // When no activity starts, an error is logged only if the logger allows level 6,
    		  // which is Log.ERROR.
    		  if (!BlockMetrics.tryStartActivity(tweetView.getContext(), profileIntent) && Logging.getLogger().isLoggable(6)) {
    			  Log.e("TweetUi", "Activity cannot be found to open URL", (Throwable)null);
    		  }
    	  }
    	  break;
      default:
    	  // Kind 18, set by the tweetHolder constructor, is handled here: the link is parsed and
    	  // opened with a VIEW intent from the context of tweetHolder.d, and a failed start is not
    	  // reported.
    	  com.twitter.sdk.android.tweetui.b_2 tweetHolder = (com.twitter.sdk.android.tweetui.b_2)this.target;
    	  String link = (String)this.argument;
    	  Uri linkUri = Uri.parse(link);
    	  Intent linkIntent = new Intent("android.intent.action.VIEW", linkUri);
    	  BlockMetrics.tryStartActivity(tweetHolder.d.getContext(), linkIntent);
      }

   }

   /**
    * Java overload resolution on the static argument types chooses the constructor, and with it
    * the kind.
    */
   public ViewActionListener(InputMethodManager inputManager, EditText editText) {
      this.kind = 2;
      this.target = inputManager;
      this.argument = editText;
   }

   public ViewActionListener(CommentAdapter.CommentHolder commentHolder, String html) {
      this.kind = 10;
      this.target = commentHolder;
      this.argument = html;
   }

   public ViewActionListener(ArticleDetailsView.FlowContainer container, ArticlesView articlesView) {
      this.kind = 1;
      this.target = container;
      this.argument = articlesView;
   }

   public ViewActionListener(ArticleDetailsView detailsView, ArticleImage image) {
      this.kind = 0;
      this.target = detailsView;
      this.argument = image;
   }

   public ViewActionListener(FlowBlockListView blockList, NativePelriDor flow) {
      this.kind = 3;
      this.target = blockList;
      this.argument = flow;
   }

   public ViewActionListener(NewspaperListView.NewspaperAdapter adapter, NewspaperViewHolder holder) {
      this.kind = 8;
      this.target = adapter;
      this.argument = holder;
   }

   public ViewActionListener(SocialNetworksView socialView, Uri uri) {
      this.kind = 9;
      this.target = socialView;
      this.argument = uri;
   }

   public ViewActionListener(CalendarView calendarView, CalendarView.ViewType viewType) {
      this.kind = 14;
      this.target = calendarView;
      this.argument = viewType;
   }

   public ViewActionListener(BaseTweetView tweetView, ReaderState tweet) {
      this.kind = 17;
      this.target = tweetView;
      this.argument = tweet;
   }

   /**
    * Kind 18 has no case of its own and is handled by the default branch.
    */
   public ViewActionListener(com.twitter.sdk.android.tweetui.b_2 tweetHolder, String link) {
      this.kind = 18;
      this.target = tweetHolder;
      this.argument = link;
   }

   public ViewActionListener(CatalogController itemModel, ThumbnailView thumbnail) {
      this.kind = 13;
      this.target = itemModel;
      this.argument = thumbnail;
   }

   public ViewActionListener(IssueSummary pageSet, FlowListener listener) {
      this.kind = 4;
      this.target = pageSet;
      this.argument = listener;
   }

   public ViewActionListener(Function1 onDelete, LanguagePair languagePair) {
      this.kind = 12;
      this.target = onDelete;
      this.argument = languagePair;
   }

   /**
    * This overload and the next both take a FlowListener first; the second argument, ArticleItem
    * or AdItem, selects kind 7 or 6.
    */
   public ViewActionListener(FlowListener listener, ArticleItem model) {
      this.kind = 7;
      this.target = listener;
      this.argument = model;
   }

   public ViewActionListener(FlowListener listener, AdItem section) {
      this.kind = 6;
      this.target = listener;
      this.argument = section;
   }

   public ViewActionListener(MyLibraryFragment fragment, View root) {
      this.kind = 16;
      this.target = fragment;
      this.argument = root;
   }

   public ViewActionListener(ControllerDialog controllerDialog, BackAwareDialog dialog) {
      this.kind = 15;
      this.target = controllerDialog;
      this.argument = dialog;
   }

   public ViewActionListener(ChannelViewHolder channelHolder, FlowListener listener) {
      this.kind = 5;
      this.target = channelHolder;
      this.argument = listener;
   }
}
