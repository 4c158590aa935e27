/*
 * One class stands in for many small callbacks. Each constructor stores a numeric tag and two
 * objects, target and argument, and the interface method that is later invoked reads them back
 * with casts. The one-argument accept switches on tag to pick a branch. onProcessingDone, the
 * two-argument accept, a, g, test and onFilterSelected ignore the tag and assume the instance came
 * from their matching constructor. A mismatched pairing fails with ClassCastException at the cast.
 * Most branches push results into LiveData, subjects or views, and several record service names in
 * the pendingKeys of the books provider reached through AppComponent2.
 */
package app.article;

import app.analytics2.AnalyticsTracker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.article.model.Article;

import b3.g_2;
import b3.h_2;

import app.billing.CatalogRepository;

import app.publications.binding.MastheadTextUtils;

import app.library.Filter2;
import app.di.AppPreferences;

import app.catalog2.CatalogViewModel;
import app.catalog2.PublicationsSearchController;
import app.catalog2.SearchRepository;

import app.frames.CategoriesStore;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.mylibrary.DownloadedView;
import com.evsanor.dravino.android.newspaperview.PageOverlayLayer;
import com.evsanor.dravino.android.publications.model.FavoriteStatus;
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView;

import app.common.IssueOrderHelper;
import app.common.Resource;
import app.common.SubscriptionState;

import kotlin.collections.CollectionsKt;
import publications.ui.PublicationDetailsController;
import publications.ui.PublicationsHubViewController;

import app.datepicker.DatePickerPopup;

import app.di3.AppComponent2;

import app.ui.DispatchRunnable;

import issues.repository.IssuesRepository;

import app.catalog.DetailsPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.json.JsonUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import app.callbacks.BookLicenseController;
import app.callbacks.CallbackDispatcher;

import app.mylibrary.MyLibraryViewModel;

import logging.Logger2;

import app.onboarding4.OnboardingViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.payment.PaymentActionHandler;
import app.payment.PaymentActions;
import app.payment.PaymentViewModel;

import app.payment2.PremiumLandingController;

import app.stories.ArticlePresenter;

import app.search.BooksSearchViewModel;
import app.search.PostResultsLambda;
import app.search.PublicationDetailsViewModel;
import app.search.SearchResultState;
import app.search.SearchViewModel;

import app.books.InterestsManager;

import app.catalog3.SearchSuggestion;

import translation.TranslationOptions;

import app.callbacks4.TrialPresenter;

import bookmarks.ArticleViewer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

/**
 * Shared callback; the tag set by each constructor selects which behaviour runs.
 */
public final class TaggedCallback implements io.reactivex.functions.Consumer, h_2, g_2, io.reactivex.functions.Predicate, IssueOrderHelper.ProcessingListener, ArticleViewer.Listener, io.reactivex.functions.BiConsumer
{

	/**
	 * Set once per constructor and read only by accept(Object), which dispatches on it.
	 */
	public final int tag;

	public TaggedCallback(io.reactivex.SingleEmitter emitter, Map map)
	{
		this.tag = 4;
		this.target = emitter;
		this.argument = map;
	}

    public TaggedCallback(Activity act, JsonObject json)
	{
		this.tag = 0;
		this.target = act;
		this.argument = json;
	}
 
	public TaggedCallback(Service paramService, PublicationDetailsViewModel viewModel) {
		this.tag = 24;
		this.target = paramService;
		this.argument = viewModel;
	}
	
	public TaggedCallback(Service paramService, MyLibraryViewModel argument) {
		this.tag = 7;
		this.target = paramService;
		this.argument = argument;
	}
	
	public TaggedCallback(DownloadedView layer, MyLibraryViewModel model) {
		this.tag = 5;
		this.target = layer;
		this.argument = model;
	}
	
	public TaggedCallback(PageOverlayLayer layer, WeakReference argument) {
		this.tag = 8;
		this.target = layer;
		this.argument = argument;
	}
	
	public TaggedCallback(SearchResultsArticlesView layer, Article argument) {
		this.tag = 21;
		this.target = layer;
		this.argument = argument;
	}

	/**
	 * Tag 9 handles publication search results.
	 */
	public TaggedCallback(OnboardingViewModel layer, InterestsManager presenter) {
		this.tag = 9;
		this.target = layer;
		this.argument = presenter;
	}
   
	/**
	 * Differs from the tag 9 constructor only by the marker parameter, which selects tag 10, the
	 * interest search branch.
	 */
	public TaggedCallback(OnboardingViewModel layer, InterestsManager presenter, DefaultConstructorMarker marker) {
		this.tag = 10;
		this.target = layer;
		this.argument = presenter;
	}

	public TaggedCallback(DatePickerPopup popup, ArticlePresenter articlePresenter) {
		this.tag = 15;
		this.target = popup;
		this.argument = articlePresenter;
	}

	public TaggedCallback(DetailsPresenter presenter, Service service) {
		this.tag = 12;
		this.target = presenter;
		this.argument = service;
	}
	
	public TaggedCallback(DetailsPresenter presenter, Runnable afterLoad) {
		this.tag = 11;
		this.target = presenter;
		this.argument = afterLoad;
	}
	
	public TaggedCallback(CatalogViewModel paramCatalogViewModel, Function1 paramFunction1) {
		this.tag = 17;
		this.target = paramCatalogViewModel;
		this.argument = paramFunction1;
	}
	   
	public TaggedCallback(PublicationsSearchController presenter, Resource.LoadResultEmpty startLoadingValue) 
	{
		this.tag = 18;
		this.target = presenter;
		this.argument = startLoadingValue;
	}
	   
	public TaggedCallback(SearchRepository searchRepository, Resource startLoadingValue) 
	{
		this.tag = 20;
		this.target = searchRepository;
		this.argument = startLoadingValue;
	}
	
	public TaggedCallback(SearchRepository searchRepository, Function1 paramFunction1) 
	{
		this.tag = 19;
		this.target = searchRepository;
		this.argument = paramFunction1;
	}
	
	public TaggedCallback(PaymentActions.ProcessingRequest request, PremiumLandingController controller) {
		this.tag = 14;
		this.target = request;
		this.argument = controller;
	}
 
	public TaggedCallback(PaymentViewModel pres, Service preferredService) {
		this.tag = 13;
		this.target = pres;
		this.argument = preferredService;
	}

	public TaggedCallback(String paramString, PublicationsHubViewController paramPublicationsHubViewController) {
		this.tag = 23;
		this.target = paramString;
		this.argument = paramPublicationsHubViewController;
	}

	public TaggedCallback(List paramList, SearchViewModel paramSearchViewModel) {
		this.tag = 29;
		this.target = paramList;
		this.argument = paramSearchViewModel;
	}

	public TaggedCallback(PublicationDetailsController paramPublicationDetailsController, CatalogItem paramCatalogItem) {
		this.tag = 22;
		this.target = paramPublicationDetailsController;
		this.argument = paramCatalogItem;
	}
	
	public TaggedCallback(CategoriesStore paramCategoriesStore, Function1 paramFunction1) {
		this.tag = 16;
		this.target = paramCategoriesStore;
		this.argument = paramFunction1;
	  }

	public TaggedCallback(PublicationDetailsViewModel pres, CatalogItem paramCatalogItem) {
		this.tag = 25;
		this.target = pres;
		this.argument = paramCatalogItem;
	  }

	public TaggedCallback(PublicationDetailsViewModel pres, List latestIssues) {
		this.tag = 26;
		this.target = pres;
		this.argument = latestIssues;
	  }
	
	public TaggedCallback(BooksSearchViewModel pres, String query) {
		this.tag = 27;
		this.target = pres;
		this.argument = query;
	  }

	public TaggedCallback(SearchViewModel pres, String query) {
		this.tag = 28;
		this.target = pres;
		this.argument = query;
	  }
 
	/**
	 * Tag 3 is read by g, where argument is the emitter and the repository in target is not used.
	 */
	public TaggedCallback(CatalogRepository pro, io.reactivex.SingleEmitter emitter) {
		this.tag = 3;
		this.target = pro;
		this.argument = emitter;
	  }
	   
	public TaggedCallback(CatalogRepository pro, Ref.ObjectRef disposable) {
		this.tag = 2;
		this.target = pro;
		this.argument = disposable;
	  }

	public TaggedCallback(BookLicenseController paramBookLicenseController, Filter2 paramMyLibraryBookItem) {
		this.tag = 6;
		this.target = paramBookLicenseController;
		this.argument = paramMyLibraryBookItem;
	  }

	/**
	 * Unlike the other constructors, the first parameter goes to argument and the second to
	 * target.
	 */
	public TaggedCallback(Article paramArticle, Activity paramActivity) {
		this.tag = 1;
		this.argument = paramArticle;
		this.target = paramActivity;
	}
	  
	@Override
	public void accept(Object paramObject) 
	{
		switch (tag)
		{
		case 0: {
			Activity activity = (Activity)this.target;
			JsonObject json = (JsonObject)this.argument;
			String url = (String)paramObject;
			ArticleActions.shareArticle(activity, null, null, JsonUtils.getString(json, "text") + "" + url);
			// The share is reported as a Comment share, with the URL it carried.
			AppComponent2.getInstance().analyticsTracker.trackShare(AnalyticsTracker.ContentKind.Comment, url);
			return;
		}

		case 1: {
			Article article = (Article)this.argument;
			Activity activity = (Activity)this.target;
			String url = (String)paramObject;
			// A missing title becomes an empty string, so the shared text is then just the URL.
			String title = article.getTitle() != null ? article.getTitle().text : "";
			ArticleActions.shareArticle(activity, article, article.issueInfo, title + "" + url);
			// Records the article as recently read after sharing, using the same issueInfo that
			// went to the share.
			ArticleActions.recordRecentRead(article, article.issueInfo);
			return;
		}

		case 2: {
			CatalogRepository paramProductRepository0 = (CatalogRepository)this.target;
			Ref.ObjectRef paramRef$ObjectRef = (Ref.ObjectRef)this.argument;
			
			Logger2.log("Payment", "time to stop");
			// Disconnects the repository before disposing the subscription.
			paramProductRepository0.disconnect();
			// The disposable is read from the ObjectRef when this runs, not when the callback was
			// built. This lets it be stored after the callback is created, and a null element
			// means there is nothing to dispose.
			io.reactivex.disposables.Disposable paramDisposable = (io.reactivex.disposables.Disposable)paramRef$ObjectRef.element;
			if (paramDisposable != null) 
			{
				paramDisposable.dispose();
				return;
			} 
			return;
		}
			  
		  case 5: {
			  DownloadedView paramLibraryPortraitDrawer = (DownloadedView)target;
			  MyLibraryViewModel paramMyLibraryViewModel1 = (MyLibraryViewModel)argument;
			  
			  // Disposes any earlier subscription first, so only one stream from itemsSubject
			  // feeds this view. Without this, repeated calls would stack subscriptions.
			  io.reactivex.disposables.Disposable libraryDisposable = paramLibraryPortraitDrawer.libraryStore;
			  if (libraryDisposable != null)
				  libraryDisposable.dispose(); 
			  // Items are delivered on the Android main thread. Errors go to RxJava's
			  // ON_ERROR_MISSING handler, so they are not handled here.
			  paramLibraryPortraitDrawer.libraryStore = 
				paramMyLibraryViewModel1.itemsSubject.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CallbackDispatcher(paramLibraryPortraitDrawer), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
			  return;
		  }
			  
		  case 6: {
			  BookLicenseController paramBookLicenseController = (BookLicenseController)this.target;
			  Filter2 paramMyLibraryBookItem = (Filter2)this.argument;
			  License license = (License)paramObject;
			  
			  // The item's own isSample flag is passed along with the emitted license.
			  paramBookLicenseController.updateLicenseFields(paramMyLibraryBookItem, license, paramMyLibraryBookItem.isSample);
			  return;
		  }
			  
		  case 7: {
			  Service paramLibraryServiceCard2 = (Service)target;
			  MyLibraryViewModel paramMyLibraryViewModel2 = (MyLibraryViewModel)argument;
			  Boolean paramBoolean3 = (Boolean)paramObject;
			  
			  // The service is published only when the emitted Boolean is true and adding its name
			  // to pendingKeys returns true. A null Boolean throws on unboxing.
			  boolean is_success3 = true;
			  if (paramBoolean3) {
				  AppPreferences paramPreferences2 = AppComponent2.getInstance().getBooksProvider();
				  String str2 = paramLibraryServiceCard2.getName();
				  if (!paramPreferences2.pendingKeys.add(str2))
					  is_success3 = false;
			  } else {
				  is_success3 = false;
			  }
			  if (is_success3)
			    paramMyLibraryViewModel2.servicesLiveData.setValue(paramLibraryServiceCard2);
			  return;
		  }
			  
		  case 9: {
			  OnboardingViewModel onboard1 = (OnboardingViewModel)target;
			  InterestsManager pres3 = (InterestsManager)argument;
			  List paramList = (List)paramObject;
			  
			  // The list given is the manager's searchResults, not the emitted page. The emitted
			  // page only sets the "more pages" flag: with a page size of 20, a page of 20 gives
			  // true and a page of 13 gives false.
			  onboard1.setPublicationSearchResults((List)pres3.searchResults, (paramList.size() == pres3.getPageSize()));
			  return;
		  }
			  
		  case 10: {
			  OnboardingViewModel onboard = (OnboardingViewModel)target;
			  InterestsManager pres2 = (InterestsManager)argument;
			  List paramList2 = (List)paramObject;
			  
			  // Same rule as tag 9, but the results go to the interest list.
			  onboard.setInterestSearchResults(pres2.searchResults, (paramList2.size() == pres2.getPageSize()));
			  return;
		  }
			
		case 11: {
			DetailsPresenter presIssue = (DetailsPresenter)target;
			Runnable r = (Runnable)this.argument;
			Boolean isFreeAccess = (Boolean)paramObject;
			
			// The cache is written before updateButtons runs, so the buttons are redrawn after it
			// holds the new value. The optional runnable runs last.
			presIssue.freeAccessCache=isFreeAccess;
			presIssue.updateButtons();
			if(r!=null)
				r.run();
			return;
		}
			
		case 12: {
			DetailsPresenter presIssue2 = (DetailsPresenter)target;
			Service p_s = (Service)this.argument;
			boolean preparePurchaseSuccess = (Boolean)paramObject;
			
			// Emits on serviceSubject only for a non-null service when the flag is true and its
			// name was newly added to pendingKeys. A name whose add returns false emits nothing.
			if (p_s != null && preparePurchaseSuccess){
				AppPreferences paramPreferences2 = AppComponent2.getInstance().getBooksProvider();
				String str2 = p_s.getName();
				boolean is_success4 = paramPreferences2.pendingKeys.add(str2);
				  
				if(is_success4)
		          presIssue2.serviceSubject.onNext(p_s);
			}			
			return;
		}
			
		case 13: {
			PaymentViewModel pres = (PaymentViewModel)target;
			Service preferredService = (Service)this.argument;
			SubscriptionState userSubscriptionStatus = (SubscriptionState)paramObject;
			
			Logger2.log("Payment", "handleAuthorizationResult preferredService=" + preferredService + ", userSubscriptionStatus=" + userSubscriptionStatus);

			// A service from another host goes on only when the payment configuration allows other
			// hosts. Otherwise the else branch sends the user to account registration.
			if (preferredService.isPressDisplay() || pres.appConfiguration.payment.allowOtherHosts) {
				pres.getIssuesResponse().service = preferredService;
				// A null subscription state is not treated as pending, so it falls through to the
				// cid or product-loading paths.
				if (userSubscriptionStatus != null && userSubscriptionStatus.isPending) {
					pres.loadingLiveData.k(Boolean.FALSE);
					// A pending subscription with newspaper info on the first load goes straight
					// to processPurchase. Otherwise a Result(-1) navigation is posted.
					if (pres.hasNewspaperInfo() && pres.isFirstLoad) {
						pres.processPurchase(null, null, true);
					} else {
						PaymentActions.Result result = new PaymentActions.Result(-1);
						pres.navigationLiveData.postValue(result);
					} 
				} else if (pres.getIssuesResponse().getCid() != null) {
					io.reactivex.disposables.CompositeDisposable disposables = pres.disposables;
					IssuesRepository issuesRepository = pres.issueRepository;
					String issueCid = pres.getIssuesResponse().getCid();
					Date issueDate = pres.getIssuesResponse().getIssueDate();
					boolean isLongIssue = pres.getIssuesResponse().includeSupplements;
					Service service = pres.getIssuesResponse().service;
					// Issues are fetched on the io scheduler and handled on the main thread by
					// PaymentActionHandler in mode 4. The subscription is held in the view model's
					// CompositeDisposable.
					disposables.add(issuesRepository.fetchIssues(issueCid, issueDate, isLongIssue, service, null, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer) new PaymentActionHandler(pres, 4)));
				} else {
					// With no issue cid, products are loaded instead.
					pres.loadProducts(true);
				} 
			} else {
				pres.loadingLiveData.k(Boolean.FALSE);
				// The bundle carries the current issues response plus the flags and the preferred
				// service name for the registration screen. The event uses request code 2002.
				Bundle bundle = new Bundle();
				bundle.putParcelable("get_issues_result", pres.getIssuesResponse());
				bundle.putBoolean("return_to_payment", true);
				bundle.putBoolean("authorized_on_other_host", true);
				bundle.putString("preferred_service", preferredService.getName());
				PaymentActions.PaymentEvent event = new PaymentActions.PaymentEvent(PaymentActions.PaymentEventType.RegisterAccount, bundle, 2002);
				pres.navigationLiveData.postValue(event);
			  }
			  return;
		}
			 
		  case 15: {
			  DatePickerPopup localFrameLayout = (DatePickerPopup)this.target;
    	      ArticlePresenter paramArticlePresenter = (ArticlePresenter)this.argument;
  			  Resource paramResource = (Resource)paramObject;
  			
  			  // A Success fills the calendar with the presenter's date and the loaded list, then
  			  // refreshes it. Idle starts a load, and any other state is ignored.
  			  if (paramResource instanceof Resource.Success) 
  			  {
  				Date paramDate = (Date)paramArticlePresenter.date;
  				List paramList2 = (List)paramResource.getData();
  				
  				localFrameLayout.calendar.setData(paramDate, paramList2, "", false);
  				localFrameLayout.calendar.refresh();
  				return;
  			  } 
  			  if (paramResource instanceof Resource.Idle) {
  				paramArticlePresenter.load();
  				return;
  			  } 
  			  return;
		  }
    	  
		  case 16: {
			  CategoriesStore paramCategoriesStore = (CategoriesStore)this.target;
			  Function1 paramFunction1 = (Function1)this.argument;
  			  // The stored state is replaced first, and the callback then receives that same new
  			  // instance.
  			  paramCategoriesStore.state = Resource.copy((Resource)paramCategoriesStore.state, "", true, null, false, 12, null);
  			  Object paramObject1 = paramCategoriesStore.state;
  			  paramFunction1.invoke(paramObject1);
  			  return;
		  }

		  case 17: {
			  CatalogViewModel  localFrameLayout2 = (CatalogViewModel)this.target;
  			  Function1 paramFunction11 = (Function1)this.argument;

  			  // A null throwable message becomes an empty string before it is copied into
  			  // contentResource.
  			  String paramString = ((Throwable)paramObject).getMessage();
  			  if (paramString == null)
  				paramString = ""; 
  			  // The assignment both updates contentResource and passes the new value to the
  			  // callback.
  			  paramFunction11.invoke(localFrameLayout2.contentResource = Resource.copy((Resource)localFrameLayout2.contentResource, paramString, false, null, false, 12, null));
  			  return;
		  }
			  
		  case 18: {
			  PublicationsSearchController present = (PublicationsSearchController)target;
			  Resource.LoadResultEmpty startLoadingValue = (Resource.LoadResultEmpty)argument;
			  // Acts only if resultLiveData still holds the value captured when loading began. If
			  // a newer result has replaced it, this late callback does nothing. areEqual compares
			  // with equals and allows null.
			  if (Intrinsics.areEqual(present.resultLiveData.getValue(), startLoadingValue)) {
				  androidx.lifecycle.MutableLiveData live = present.resultLiveData;
				  Resource resource = (Resource)live.getValue();
				  Intrinsics.checkNotNull(resource);
				  // checkNotNull above throws NullPointerException if the value is null. setValue
				  // here must run on the main thread.
				  live.setValue(Resource.copy(resource, "", true, null, false, 12, null));
				  return;
			  } 
			  return;
		  }
			  
		  case 19: {
			  SearchRepository repository = (SearchRepository)this.target;
			  Function1 completion = (Function1)this.argument;
			  // The placeholder sits at index 0, and the new suggestions are inserted after it.
			  // For example, [a, b] becomes [placeholder, a, b], and an empty list leaves only the
			  // placeholder.
			  List response = CollectionsKt.mutableListOf(new SearchSuggestion[] { SearchSuggestion.ClearHistoryPlaceholder.INSTANCE });
			  List newList = (List)paramObject;
			  response.addAll(1, newList);
			  // The suggestions field is updated and the new value is passed to completion in one
			  // step.
			  completion.invoke((Object)(repository.suggestions = Resource.copyWithData(repository.suggestions, response, false, 2, null)));
			  return;
		  }
			  
		  case 20: {
			  SearchRepository variables_ = (SearchRepository)this.target;
			  Resource expectedLoadState = (Resource)argument;
			  // Shows the server error only when articlesLiveData still equals the load state
			  // captured at start, so a later result is not overwritten.
			  if (Intrinsics.areEqual(variables_.articlesLiveData.getValue(), expectedLoadState)) {
				  String error_string = AppComponent2.getInstance().context.getString(R.string.error_contacting_server);
				  variables_.articlesLiveData.setValue(new Resource.Error(error_string, true, null, false, 12));
			  } 
			  return; 
		  }
			
		  case 23: {
			  String type = (String)target;
			  PublicationsHubViewController errorsView = (PublicationsHubViewController)argument;
			  
			  // Only a "premiumtrial-try" type, matched ignoring case, reloads the trial
			  // presenter. Any other string returns without change.
			  if (!StringsKt.equals("premiumtrial-details", type, true) && StringsKt.equals("premiumtrial-try", type, true)) {
				TrialPresenter pres = errorsView.adLoader;
				// Clears the old presenter's disposables before replacing it, so its work stops
				// delivering results.
				if (pres != null) {
				  pres.disposables.clear();
				  errorsView.adLoader = null;
				} 
				Activity activity = errorsView.getActivity();
				TrialPresenter adLoader = new TrialPresenter(activity);
				// Errors from the new presenter are routed to the hub controller through a
				// DispatchRunnable.
				DispatchRunnable reload = new DispatchRunnable(errorsView);
				adLoader.errorSub = reload;
				adLoader.reload();
				errorsView.adLoader = adLoader;
			  } 
			  return;
		  }
		   
		  case 24: {
			  Service service_ = (Service)target;
			  PublicationDetailsViewModel model = (PublicationDetailsViewModel)argument;
			  Boolean paramBoolean1 = (Boolean)paramObject;
			  boolean isFailed = paramBoolean1;
			  // Same gate as tag 7: the service is published only when the Boolean is true and its
			  // name is newly added to pendingKeys. This branch also skips a null service.
			  boolean is_success = true;
			  if (service_ != null && isFailed) {
				  AppPreferences prefs = AppComponent2.getInstance().getBooksProvider();
				  String name = service_.getName();
				  if (!prefs.pendingKeys.add(name))
					  is_success = false;
			  } else {
				  is_success = false;
			  }
			  if (is_success)
			    model.preferredServiceLiveData.setValue(service_);
			  return;
		  }
			
		  case 25: {
			PublicationDetailsViewModel viewModel_2 = (PublicationDetailsViewModel)target;
			CatalogItem paper = (CatalogItem)argument;
			androidx.lifecycle.MutableLiveData<FavoriteStatus> favorite = viewModel_2.favoriteStatusLiveData;
			boolean isSpecial = paper.isSpecial;
			String name = paper.title;
			if (name == null)
				name = ""; 
			// postValue hands the value to the main thread, so this branch can run off it. A null
			// title becomes an empty string.
			favorite.postValue(new FavoriteStatus(isSpecial, name, false));
			// The error message is posted after the favorite status is reset.
			viewModel_2.errorMessageLiveData.postValue(viewModel_2.resources.getString(R.string.error_contacting_server));
			return;
		  }
			
		  case 26: {
			PublicationDetailsViewModel viewModel_3 = (PublicationDetailsViewModel)target;
			List latestIssues = (List)argument;
			// The first element of the pair holds the supplements and the second the regional
			// issues. Both are posted before the latest issues are handled.
			Pair localObject1 = (Pair)paramObject;
			List list3 = (List)localObject1.getFirst();
			List list2 = (List)localObject1.getSecond();
			viewModel_3.supplementsLiveData.postValue(list3);
			viewModel_3.regionalLiveData.postValue(list2);
			new PostResultsLambda(viewModel_3, latestIssues).invoke();
			return;
		  }
			
		  case 27: {
			  BooksSearchViewModel tmpPresenter = (BooksSearchViewModel)target;
			  String paramString2 = (String)argument;
			  Throwable error_ = (Throwable)paramObject;
			  androidx.lifecycle.MutableLiveData<Resource<SearchResultState>> searchResults2 = tmpPresenter.searchResults;
			  String s_ = error_.getMessage();
			  if (s_ == null) {
				s_ = "";
			  }
			  // A null error message becomes an empty string.
			  searchResults2.setValue(new Resource.Error(s_, true, null, false, 12));
			  // The query is recorded after the error is shown.
			  tmpPresenter.query = paramString2;
			  return;
		  }

		  case 28: {
			  SearchViewModel tmpPresenter2 = (SearchViewModel)target;
			  String paramString2_ = (String)argument;
			  BookPagedResult paramBookPagedResult = (BookPagedResult)paramObject;
			  
			  // Copies the query through a char array into a new String held as bookQuery.
			  char[] arrayOfChar=paramString2_.toCharArray();
			  tmpPresenter2.bookQuery = new String(arrayOfChar);
			  androidx.lifecycle.MutableLiveData searchResults=tmpPresenter2.articlesSearchResults;
			  
			  Resource oldResults = (Resource)searchResults.getValue();
			  // checkNotNull throws NullPointerException if no result was set yet. The old value
			  // itself is not used further.
			  Intrinsics.checkNotNull(oldResults);
		      // The "more pages" flag is true exactly when the page carries a pageToken. The token
		      // is stored in pendingQuery for the next request.
		      searchResults.setValue(new Resource.Success(paramBookPagedResult.getBooks(), ((paramBookPagedResult.pageToken != null))));
			  tmpPresenter2.pendingQuery = paramBookPagedResult.pageToken;
			  return;
		  }

	  	  // Reached by the List/SearchViewModel constructor (tag 29). Here target is the list
	  	  // loaded so far, and the new page is appended to it.
	  	  default: {
	  			  List paramList3 = (List)target;
	  			  SearchViewModel presenter2_ = (SearchViewModel)argument;
	  			  BookPagedResult paramBookPagedResult3 = (BookPagedResult)paramObject;
	  			
	  			  // Builds a new list rather than changing target. A null target counts as empty,
	  			  // so [x, y] plus page [z] gives [x, y, z].
	  			  List articles = new ArrayList();
	  			  if (paramList3 != null)
	    			articles.addAll(paramList3); 
	  			  articles.addAll(paramBookPagedResult3.getBooks());
	  			  androidx.lifecycle.MutableLiveData searchResults3=presenter2_.articlesSearchResults;
	  			  Resource oldResults3 = (Resource)searchResults3.getValue();
	  			  Intrinsics.checkNotNull(oldResults3);
	    			
	  			  // As in tag 28, a non-null pageToken means more pages, and the token is kept in
	  			  // pendingQuery.
	  			  searchResults3.setValue(new Resource.Success(articles, ((paramBookPagedResult3.pageToken != null))));
	  			  presenter2_.pendingQuery = paramBookPagedResult3.pageToken;
	  			  return;
	  	  }
		}
		
	}
	
	/**
	 * Cast by each callback method to the type its constructor stored. It may be null only where
	 * that branch checks for it.
	 */
	public final Object target;
	public final Object argument;
    
	/**
	 * Used by the tag 14 constructor. The request's callback gets the result first, then the
	 * controller's component is cleared.
	 */
	@Override
    public void onProcessingDone(boolean paramBoolean) {
      PaymentActions.ProcessingRequest request = (PaymentActions.ProcessingRequest)this.target;
      PremiumLandingController presenter = (PremiumLandingController)this.argument;
      request.callback.invoke(paramBoolean);
      presenter.setComponent(null);
    }

	/**
	 * Used by the tag 22 constructor. The first value is passed to loadCompoundImage along with
	 * the item title. Nothing happens if the masthead view is gone.
	 */
	@Override
    public void accept(Object paramValue, Object paramError) {
      PublicationDetailsController pres = (PublicationDetailsController)this.target;
      CatalogItem paper = (CatalogItem)this.argument;
      String errorMsg = (String)paramValue;
      
      TextView mastheadTextView = pres.mastheadTextView;
      if (mastheadTextView != null)
        MastheadTextUtils.loadCompoundImage(mastheadTextView, errorMsg, paper.title);
    }
    
	/**
	 * Used by the tag 4 constructor. Each product is put into the given map keyed by product id,
	 * so a repeated id keeps the last one, and that same map is then emitted.
	 */
	@Override
    public void a(com.android.billingclient.api.BillingResult paramBillingResult, List paramList) {
		io.reactivex.SingleEmitter paramEmitter = (io.reactivex.SingleEmitter)this.target;
		Map paramMap = (Map)this.argument;
		Iterator<com.android.billingclient.api.ProductDetails> paramIterator = ((List<com.android.billingclient.api.ProductDetails>)paramList).iterator();
		while (paramIterator.hasNext()) {
			com.android.billingclient.api.ProductDetails paramSkuDetails = paramIterator.next();
			String str = paramSkuDetails.getProductId();
			
			paramMap.put(str, paramSkuDetails);
		} 

		paramEmitter.onSuccess(paramMap);
	}
	   
	/**
	 * Used by the tag 3 constructor. A non-null list is emitted as is, and a null list is emitted
	 * as Kotlin's EmptyList. The emitter succeeds exactly once either way.
	 */
	@Override
	public void g(com.android.billingclient.api.BillingResult paramBillingResult, List paramList) {
		io.reactivex.SingleEmitter paramEmitter = (io.reactivex.SingleEmitter)this.argument;
		Unit result;
		if (paramList == null) {
			result = null;
		} else {
			paramEmitter.onSuccess(paramList);
			result = Unit.INSTANCE;
		} 
		if (result == null) {
			EmptyList emptyList = EmptyList.INSTANCE;
			paramEmitter.onSuccess(emptyList);
		} 
	} 

	/**
	 * Used by the tag 8 constructor. Passes when the layer's service is ready, or when the weakly
	 * held referent has already been collected, so a cleared reference never blocks the stream.
	 */
	@Override
	public boolean test(Object paramObject) {
      PageOverlayLayer pres = (PageOverlayLayer)this.target;
      WeakReference weakRef = (WeakReference)this.argument;

      return (pres.isServiceReady() || weakRef.get() == null);
    }
 
	/**
	 * Used by the tag 21 constructor. It opens the stored article in the selected language with no
	 * second argument.
	 */
	@Override
    public void onFilterSelected(TranslationOptions.Language ss) {
      SearchResultsArticlesView localSearchResultsArticlesView = (SearchResultsArticlesView)this.target;
      Article article = (Article)this.argument;
      
      localSearchResultsArticlesView.openArticle(article, null, ss);
    }
	

}
