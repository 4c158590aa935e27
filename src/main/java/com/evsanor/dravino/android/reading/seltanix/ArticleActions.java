/*
 * Opens articles, issues and comment threads in ArticleDetailsDialog popups or through the app's
 * navigator. A click goes through onArticleClicked, which picks one of three paths: an article
 * without issue info gets a per-article config, an unrestricted issue goes to openArticleView, and
 * a restricted issue loads its restrictions from a cache file or from the service before
 * openArticleWithOptions. Every article dialog is built by createController, which relays the
 * dialog's reading events to the listener and records the dialog as currentController. The
 * listener must be set before any dialog is built, and release clears it, disposes pending
 * requests and closes the dialogs.
 */
package com.evsanor.dravino.android.reading.seltanix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.articledetails.EmptyFlowDialog;
import app.articledetails.FlowDismissListener;

import app.article.model.Article;
import app.article.model.IssueInfo;

import articleview.ActionsConfig;
import articleview.ArticleActionsView;
import articleview.ReadingListenerAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.IssueRestrictionsRequest;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import comments.CommentsTarget;

import app.common.StorageHelper;

import app.di.AppConfig;

import app.di3.AppComponent2;

import files.FileUtils;

import app.navigation.Navigator2;

import opinion.Opinion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ArticleActions {
	
	/**
	 * Receives the dialog's reading events; getMode chooses the view mode of each new dialog, and
	 * saveState supplies the state carried into an opened article.
	 */
	public interface ArticleActionListener {
		
		void onArticleOpened(Article article);
		void onArticleClosed(Article article);
		void onArticleClicked(Article article, View target);
		void onAnnotationSelected(Opinion opinion);
		void onLinkClicked(String link, int mode);
		void onPopupShown(Toolbar popup);
		void onMenuOpened(Toolbar popup);
		ArticleHtmlController.ViewMode getMode();
		Object saveState();

	}
	public Context context;
	public ArticleActionListener listener;
	/**
	 * Holds the pending restrictions request; it is cleared on every click and disposed by
	 * release, after which anything added to it is disposed at once.
	 */
	public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	public MyLibraryItem publication;
	public Service service;
	/**
	 * The dialog opened from onArticleRemoved, kept so that release can close it.
	 */
	public ArticleActionsView lastController;
	public ArticleActionsView currentController;
	/**
	 * Shared between the click path and the request callbacks; null means no progress dialog is
	 * shown.
	 */
	public volatile Dialog progressDialog;
	
	public ArticleActions(Context c_) {
		this.context = c_;
	}
	
	public final ArticleActionsView createController(final Article article, ActionsConfig config) {
		
		if (config != null) {
			// Translation stays on only if the config asked for it and the feature is enabled. For
			// example, a config with translation on and a disabled feature ends with translation
			// off. A null config is left to the library-item branch below.
			config.translationEnabled &= isPelriDorEnabled();
		}
		
		
		ReadingListenerAdapter readingListener = new ReadingListenerAdapter() {
			@Override
			public void onArticleOpened(Article article) {
				getActivityHelper().openArticle(Navigator2.getRouter(context), article.getTitleOrName());
			}
			
			@Override
			public void onArticleClosed(Article article) {
				listener.onArticleClosed(article);
			}

			@Override
			public void onArticleHidden(Article article) {
				listener.onArticleClosed(article);
			}
			
			@Override
			public void onArticleViewClicked(Article article, View view) {
				listener.onArticleClicked(article, view);
			}

			@Override
			public void onTextSelected(String text, int mode) {
				listener.onLinkClicked(text, mode);
			}
	
			@Override
			public void onArticleRemoved(Article article) {
				// Reopens the article in a fresh dialog with default options; createController
				// also makes that dialog the currentController.
				lastController = createController(article, null);
				((ArticleDetailsDialog)lastController).openArticle(article, null);
			}
	
			@Override
			public void onOpinionPosted(Opinion opinion) {
				listener.onAnnotationSelected(opinion);
			}
	
			@Override
			public void onQuery(String query, String category) {
			}
			
			@Override
			public void onRefresh() {
				// A refresh reopens, through openArticle, the article this controller was built
				// for.
				openArticle(article);
			}
	
			@Override
			public void onArticleShared(Article article) {
			}
	
			@Override
			public void onToolbarAttached(Toolbar popup) {
				listener.onPopupShown(popup);
			}
			

			@Override
			public void onToolbarDetached(Toolbar menu) {
				listener.onMenuOpened(menu);
			}
		};
		
		Activity activity = Navigator2.getActivity(context);
		AppComponent2.current().getDbManager().getDefault();
		Service controllerService = resolveService(article);
		IssueInfo issueInfo = article.issueInfo;
		// listener must be non-null here, so this must not run after release.
		ArticleHtmlController.ViewMode mode = listener.getMode();
		MyLibraryItem libraryItem = null;
		// without explicit options, an article from the library uses the options of its issue
		if (config == null && issueInfo != null && issueInfo.getLibraryItem() != null) {
			libraryItem = issueInfo.getLibraryItem();
			controllerService = AppComponent2.current().getDbManager().findByKeyOrDefault(libraryItem.getServiceName());
		}

		ArticleDetailsDialog view;
		// A library item replaces both the issue info and the config with ones derived from that
		// item. Otherwise the caller's config, possibly null, is used with the article's issue
		// info.
		if (libraryItem != null) {
			view = new ArticleDetailsDialog(activity, mode, libraryItem.getIssueInfo(), controllerService,
					ActionsConfig.forLibraryItem(libraryItem, controllerService));
		} else {
			view = new ArticleDetailsDialog(activity, mode, issueInfo, controllerService, config);
		}

		view.readingListener = readingListener;
		// Each call replaces currentController without closing the previous one; release closes
		// only the current and last ones.
		currentController = view;
		return view;
	}
	
	public void release() {
		listener = null;
		disposables.dispose();
		if (currentController != null) {
			currentController.close();
		}
		if (lastController != null) {
			lastController.close();
		}
	}

	public void dismissProgressDialog() {
		// Dismisses the dialog only if it is still showing, then clears the field so the next
		// restricted click creates a new one.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	
	public final Service resolveService(Article article) {
		// Looks the service up by the service name of the issue's library item, or by null when
		// the article has no issue info or no library item.
		return AppComponent2.current().getDbManager().findByKeyOrDefault(
				article.issueInfo != null && article.issueInfo.getLibraryItem() != null ?
						article.issueInfo.getLibraryItem().getServiceName() : null);		
	}
	
	public final Navigator2 getActivityHelper() { return AppComponent2.current().getUserSettings(); }
	public final boolean isPelriDorEnabled() {
		// Requires translation to be enabled in the app configuration and then either included in
		// the subscription or turned on in the user's preferences. The preference value is
		// unboxed, so it must not be null.
		return AppComponent2.current().getAppConfiguration().translation.enabled && 
				(AppComponent2.current().getAppConfiguration().subscription.translationIncluded || AppComponent2.current().preferences.translateArticles.getValue().booleanValue());
	}
	
	public void openArticle(Article article) {
		
		Bundle bundle = null;

		// An article is passed on as the listener's saved state when there is one, or else as the
		// article itself, keyed by its display name.
		if (article != null) {			
			Object savedState = listener.saveState();
			
			if (savedState != null)
				bundle = getActivityHelper().createSharedObjectBundle(article.getDisplayName(), savedState);
			else
				bundle = getActivityHelper().createSharedObjectBundle(article.getDisplayName(), article);
				
		} else if (publication != null) {
			Activity activity = Navigator2.getActivity(context);
			if (activity != null) {
				AppComponent2.current().analyticsTracker.onIssueOpened(activity, CatalogItem.fromMyLibrary(publication));
			}
			
			IssueInfo issueInfo = publication.getIssueInfo();					
			// The issue bundle needs the service field to be set, since its name is read here.
			bundle = getActivityHelper().createIssueBundle(issueInfo.getTitle(), issueInfo.getYear(),
					issueInfo.getDateString(), service.getName(), false);
			
			if (article == null) {
				bundle.putInt("issue_page", publication.currentPageNumber);
			} else {
				bundle.putString("issue_article_id", article.getPrimaryName());
			}
		}
		// With no article and no publication, no bundle is made and nothing is pushed.
		if (bundle != null) {
			getActivityHelper().pushSearchController(Navigator2.getRouter(context), bundle, -1);
		}
	}
	
	public void onArticleClicked(final Article article, final int x, final int y, final View anchor, final boolean printingEnabled, final boolean pageViewing) {
		
		// Clearing the previous click's request stops its callbacks from opening a stale dialog
		// over this one.
		disposables.clear();
		dismissProgressDialog();
		
		// There are three cases. An article without issue info gets a config made for the article
		// alone. An issue without a library item, or with an unrestricted one, opens directly. A
		// restricted issue needs its restrictions first.
		if (article.issueInfo == null) {
			
			ActionsConfig config = ActionsConfig.forArticle(resolveService(article), article);
			ArticleDetailsDialog articleDialog = (ArticleDetailsDialog) createController(article, config);
			articleDialog.config.printingEnabled = printingEnabled;
			articleDialog.anchor = anchor;
			
			articleDialog.show(article, null, x, y, null, 
					article.lastPage == null ? 0 : article.lastPage.pageNumber);
			
		} else if (article.issueInfo.getLibraryItem() == null || !article.issueInfo.getLibraryItem().isRestricted()) {
			
			openArticleView(article, anchor, x, y, printingEnabled, pageViewing);
			
		} else {
			
			// Cached restrictions live in the restrictions cache directory under the issue id;
			// with no id there is no file, so the service is asked.
			final File issueFile = article.issueInfo.getIssueId() == null ? null
					: new File(StorageHelper.getNamedCacheDir("restrictions"), article.issueInfo.getIssueId());
			
			ActionsConfig restrictions = null;
			
			MyLibraryItem libraryItem = article.issueInfo.getLibraryItem();
			Service service = resolveService(article);			
			
			try {
				if (issueFile != null && issueFile.exists()) {
					JsonElement restrictionsJson = new JsonParser().parse(FileUtils.readFully(new FileInputStream(issueFile)).toString());
					if (restrictionsJson != null) {
						restrictions = ActionsConfig.fromJsonRestrictions(restrictionsJson.getAsJsonObject(), libraryItem, service);
					}
				}
			} catch (IOException e) {
				// restrictions are requested from the service below
			}
			
			if (restrictions != null) {
				
				openArticleWithOptions(article, anchor, x, y, restrictions, printingEnabled);
				
			} else {
			
				// A progress dialog that is already showing is reused rather than stacked.
				if (progressDialog == null || !progressDialog.isShowing()) {
	
					progressDialog = AppComponent2.current().getLibraryAdapter().showProgressDialog(context, 
						"", AppComponent2.current().appContext.getResources().getString(R.string.dlg_processing), true, 
						true, null);
	
					progressDialog.setCanceledOnTouchOutside(true);
					// Cancelling by a tap outside or by back goes to a FlowDismissListener given
					// this object.
					progressDialog.setOnCancelListener(new FlowDismissListener(this));
				}			
	
				String issueId = article.issueInfo.getIssueId();
				MyLibraryItem requestItem = article.issueInfo.getLibraryItem();
				Service requestService = resolveService(article);
				ServiceRequest2 request = new ServiceRequest2(requestService, "contentRestrictions/issues");
				// A null issue id is sent as an empty issues parameter.
				request.uriBuilder.appendQueryParameter("issues", issueId == null ? "" : issueId);
				// The response is mapped to an ActionsConfig and handled on the main thread, where
				// the dialogs are touched.
				disposables.add(request.execute()
						.map(new IssueRestrictionsRequest(issueId, requestItem, requestService))
						.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer() {
					@Override
					public void accept(Object o) throws Exception {
						ActionsConfig restrictions = (ActionsConfig) o;
						
						dismissProgressDialog();
						
						openArticleWithOptions(article, anchor, x, y, restrictions, printingEnabled);
					}
				}, new io.reactivex.functions.Consumer() {
					@Override
					public void accept(Object o) throws Exception {
						((Throwable) o).printStackTrace();
						dismissProgressDialog();
						// On failure the article still opens, with default options and printing
						// off.
						openArticleView(article, anchor, x, y, false, pageViewing);
					}
				}));
			}
		}		
	}	
	
	public void openArticleView(final Article article, final View anchor, final int x, final int y, final boolean printingEnabled, final boolean pageViewing) {	
		
		AppConfig appConfig = AppComponent2.current().getAppConfiguration();
		
		ArticleDetailsDialog articleDialog = (ArticleDetailsDialog) createController(article, null);
		articleDialog.config.translationEnabled &= isPelriDorEnabled();
		articleDialog.config.expanded = false;
		articleDialog.config.listeningEnabled = appConfig.articleOptions.listeningEnabled;
		articleDialog.config.printingEnabled = printingEnabled;
		// Radio follows the app setting only when there is no publication or the publication
		// supports radio. For example, a publication without radio support gives false whatever
		// the setting is.
		articleDialog.config.radioEnabled = publication == null || publication.isRadioSupported() ? appConfig.articleOptions.radioEnabled : false;
		
		// Outside page viewing, radio is also turned off when it is blocked for this article or
		// unsupported by the issue's library item, and page navigation, bookmarks and commenting
		// are off. article.issueInfo must be non-null here.
		if (!pageViewing) {
			articleDialog.config.radioEnabled &= !ArticleToolsBlock.isRadioBlocked(article, articleDialog.config, appConfig);
			if (article.issueInfo.getLibraryItem() != null) {
				articleDialog.config.radioEnabled &= article.issueInfo.getLibraryItem().isRadioSupported();
			}
			articleDialog.config.pageNavigationEnabled = false;
			articleDialog.config.bookmarksEnabled = false;
			articleDialog.config.commentingEnabled = false;
		}
		
		articleDialog.anchor = anchor;
		articleDialog.show(article, null, x, y, null, 
				article.lastPage == null ? 0 : article.lastPage.pageNumber);
	}
	
	public void openCommentsThread(CommentsTarget target, final View anchor, final int x, final int y) {
		
		// Uses the service field and no article, so service must be set. The dialog is built
		// directly rather than through createController, so no reading listener is attached.
		ActionsConfig config = ActionsConfig.forArticle(service, null);
		EmptyFlowDialog flowListener = new EmptyFlowDialog(this);
		
		Activity activity = Navigator2.getActivity(context);
		AppComponent2.current().getDbManager().getDefault();
		
		ArticleDetailsDialog	dialog = new ArticleDetailsDialog(activity, 				
				listener.getMode(),
				null,
				service,					
				config);
		
		dialog.setFlowListener(flowListener);
		
		currentController = dialog;
		
		dialog.anchor = anchor;
		dialog.config.expanded = false;
		dialog.config.listeningEnabled = false;
		dialog.config.commentingEnabled = true;
		
		// Opens the thread for target with no article, starting at page 0.
		dialog.show(null, target, x, y, null, 0);
	}
	
	public void openArticleWithOptions(final Article article, final View anchor, final int x, final int y, ActionsConfig config, final boolean printingEnabled) {
			
		// config must be non-null, because its radio flag is read below; createController has
		// already combined its translation flag with the feature switch.
		ArticleDetailsDialog articleDialog = (ArticleDetailsDialog) createController(article, config);
		articleDialog.config.expanded = false;
		articleDialog.config.listeningEnabled = AppComponent2.current().getAppConfiguration().articleOptions.listeningEnabled;
		articleDialog.config.printingEnabled = printingEnabled;
		// Radio is on only when both the restrictions and the app configuration allow it.
		articleDialog.config.radioEnabled = config.radioEnabled ? AppComponent2.current().getAppConfiguration().articleOptions.radioEnabled : false;
		articleDialog.anchor = anchor;
		articleDialog.show(article, null, x, y, null, 
				article.lastPage == null ? 0 : article.lastPage.pageNumber);		
	}

}
