/*
 * Packs sixteen RxJava mapping functions into one class: each constructor records a case number
 * and two captured arguments, and apply switches on that number to cast the arguments and the
 * incoming value. Some cases return a plain value and suit map, while others return a Single or
 * Observable and suit flatMap. The cases share no state beyond the three final fields, so one
 * instance can be reused. Case 1 builds a case 2 instance for its own page mapping.
 * TrialPresenter.requestTrialEligibility flatMaps eligibility through case 0.
 */
package app.callbacks4;

import io.reactivex.Observable;
import io.reactivex.Single;

import android.net.Uri;
import android.text.TextUtils;

import app.article.model.Article;
import app.article.model.ArticleBlock;
import app.authorization.DataLoader;
import app.bookdetails.BookDetailsViewModel;
import app.bookdetails.BookResultMapper;
import app.bookdetails.CatalogStep;
import app.bookreader.BookReaderViewModel;
import app.books.state.BookListState;
import app.callback.DispatchCallback;
import app.callback.MultiCallback;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog3.FilterFactory;
import app.common.NetworkUtils;
import app.common.Resource;
import app.common.SubscriptionState;
import app.feed.CategoryFeed;
import app.feed.ItemLoader;
import app.frames.CategoriesStore;
import app.publication.tasks.DeferredTask;
import app.publication.tasks.OAuthUploader;
import app.publication.tasks.ServiceHolder;
import app.publication.tasks.ServiceStatusLoader;
import app.radio.ui.UiEventHandler;
import app.reading.view.PublicationsHomeFeed;
import app.rx.EventBus;
import app.service.rx.ResponseMapper;

import article.ArticleParser;

import app.billing.CatalogRepository;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;
import com.evsanor.dravino.android.core.catalog.CustomCatalogXmlLoader;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.core.catalog.books.model.BookContributor;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;

import items.ArticleItem;
import items.FeedItem;

import catalog.InterestSearchItem;

import io.jalbetix.androidsdk.publication.Locator;

import issues.repository.SubscriptionsRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.observable.ObservableFromCallable;

import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.maybe.MaybeToSingle;
import io.reactivex.internal.operators.maybe.MaybeSwitchIfEmpty;
import io.reactivex.internal.operators.maybe.MaybeJust;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Function whose behaviour is chosen by the constructor used; caseIndex selects the branch in apply.
 */
public final class ResultMapper implements io.reactivex.functions.Function {

    /**
     * Set by the constructor to a value from 0 to 15; 15 has no case label and reaches the default
     * branch.
     */
    public final int caseIndex;
    /**
     * Captured argument whose type depends on caseIndex; apply casts it unchecked, so a mismatch
     * fails with ClassCastException.
     */
    public final Object firstArg;
    public final Object secondArg;
	/**
	 * Stream elements of the wrong type for the chosen case also fail on the first cast, which
	 * errors the stream.
	 */
	@Override public final Object apply(Object input) throws Exception {
        int index = this.caseIndex;
        // Passed as the promo code in case 6 when the user is not eligible.
        String none = null;
		switch(index) {
			// Zips four sources: the user profile, the eligibility response, the subscriptions
			// fetched with its promo code, and the service status. MultiCallback.KIND_24 combines
			// them.
			case 0:
				TrialPresenter presenter = (TrialPresenter)this.firstArg;
				Service service = (Service)this.secondArg;
				TrialEligibilityResponse response = (TrialEligibilityResponse)input;
				Single single1 = presenter.catalogRepository.getUserProfile(service, true, true);
				// A null response fails here with the message "item is null", before promoCode is
				// read.
				Objects.requireNonNull(response, "item is null");
				SingleJust obs1 = new SingleJust<>(response);
				Single singleSubscription = presenter.trialRepository.fetchSubscriptions(service, response.promoCode);
				io.reactivex.Maybe serviceStatusObs = ServiceStatusLoader.load(service);
				SubscriptionState defaultState = new SubscriptionState();
				MaybeJust observableDefaultIfEmpty = new MaybeJust<>(defaultState);
				// An empty status Maybe is replaced by a default SubscriptionState, so the zip
				// always gets a fourth value and is not cut short.
				MaybeSwitchIfEmpty observableMerge = new MaybeSwitchIfEmpty<>(serviceStatusObs, observableDefaultIfEmpty);
				MaybeToSingle observableFilterSub = new MaybeToSingle<>(observableMerge, null);
				return Single.zip(single1, obs1, singleSubscription, observableFilterSub.map(ResponseMapper.bookFieldExtractor), MultiCallback.KIND_24);
			// Loads the first page of up to 20 books for the contributor, maps it to a
			// ContributorList through case 2, and hands any error to CatalogStep instead of
			// failing.
			case 1:
				BookDetailsViewModel bookDetails = (BookDetailsViewModel)this.firstArg;
				Book book = (Book)this.secondArg;
				BookContributor contributor = (BookContributor)input;
				NewspaperFilter filter = FilterFactory.create(contributor.name, new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.ALL, null, "A01", Integer.valueOf(contributor.id), null, 18));
				io.reactivex.Single single = bookDetails.booksRepository.getBooksPage(filter, null, 20).map(new BookResultMapper(book, 0)).map(new ResultMapper(contributor, filter));
				CatalogStep catalogStep = new CatalogStep(contributor, filter);
				return new SingleResumeNext<>(single, catalogStep);
			case 2:
				// Built by case 1 with the same filter that loaded the page, so the state can
				// request further pages with it.
				BookContributor pagedContributor = (BookContributor)this.firstArg;
				NewspaperFilter contributorFilter = (NewspaperFilter)this.secondArg;
				BookPagedResult contributorResult = (BookPagedResult)input;
				// The page token goes into the state's query, from which the next page is loaded.
				return new BookListState.ContributorList(pagedContributor, contributorResult.getBooks(), contributorResult.pageToken, contributorFilter);
			// Same mapping as case 2, but for a category.
			case 3:
				BookCategory category = (BookCategory)this.firstArg;
				NewspaperFilter categoryFilter = (NewspaperFilter)this.secondArg;
				BookPagedResult categoryResult = (BookPagedResult)input;
				return new BookListState.CategoryFilteredList(category, categoryResult.getBooks(), categoryResult.pageToken, categoryFilter);
			// Publishes the loaded items as a CatalogLoadedEvent on the shared EventBus. It then
			// returns the list captured at construction, not the loaded one.
			case 4:
				CatalogUpdater updater = (CatalogUpdater)this.firstArg;
				List catalogItems = (List)this.secondArg;
				List loadedItems = (List)input;
				EventBus bus = EventBus.instance;
				CustomCatalogXmlLoader.CatalogLoadedEvent event = new CustomCatalogXmlLoader.CatalogLoadedEvent(updater, loadedItems);
				bus.subject.onNext(event);
				return catalogItems;
			// An invalid token throws, so the stream errors instead of uploading. The upload uses
			// the static OAuthUploader.accessToken, not a per-instance value.
			case 5:
				OAuthUploader uploader = (OAuthUploader)this.firstArg;
				File file = (File)this.secondArg;
				if(!uploader.isTokenValid()) {
					throw new Exception("Cannot get access token to upload logs");
				}
				return uploader.uploadFile(OAuthUploader.accessToken, file);
			case 6:
				SubscriptionsRepository repository = (SubscriptionsRepository)this.firstArg;
				Service trialService = (Service)this.secondArg;
				TrialEligibilityResponse eligibility = (TrialEligibilityResponse)input;
				// Only an eligible response passes its promo code on; otherwise null is sent.
				return repository.fetchSubscriptions(trialService, eligibility.eligible ? eligibility.promoCode : none);
			// A JSON null input returns the builder's Uri unchanged. Otherwise the path becomes
			// "open" and the object's "CID" string becomes the cid parameter.
			case 7:
				Uri.Builder builder = (Uri.Builder)this.firstArg;
				Matcher matcher = (Matcher)this.secondArg;
				JsonElement jsonElement = (JsonElement)input;
				if(!jsonElement.isJsonNull()) {
					builder.path("open");
					builder.appendQueryParameter("cid", jsonElement.getAsJsonObject().get("CID").getAsString());
					// The isEmpty check is needed because isDigitsOnly returns true for an empty
					// string, and isEmpty also covers a group that did not match (null). Group
					// "123" adds date=123, while "12a" adds no date.
					if(!TextUtils.isEmpty(matcher.group(3)) && TextUtils.isDigitsOnly(matcher.group(3))) {
						builder.appendQueryParameter("date", matcher.group(3));
					}
				}
				return builder.build();
			// Ignores the input and defers the work to DispatchCallback, which runs only when the
			// returned Single is subscribed.
			case 8:
				List skuList = (List)this.firstArg;
				CatalogRepository billingRepository = (CatalogRepository)this.secondArg;
				DispatchCallback callback = new DispatchCallback(skuList, billingRepository);
				return new SingleCreate<>(callback);
			// Ignores the input and saves the captured locator for the view model's current book.
			case 9:
				BookReaderViewModel readerViewModel = (BookReaderViewModel)this.firstArg;
				Locator locator = (Locator)this.secondArg;
				return readerViewModel.repository.saveReadingPosition(readerViewModel.book, locator);
			// True emits the captured list paired with an empty string at once. False zips the
			// saved newspapers with the service loaded from the store, subscribed on the io
			// scheduler.
			case 10:
				List emptyCatalogResponse = (List)this.firstArg;
				CategoriesStore categoriesStore = (CategoriesStore)this.secondArg;
				Boolean isEmpty = (Boolean)input;
				Single catalogSingle = isEmpty ? new SingleJust(new kotlin.Pair(emptyCatalogResponse, "")) : Single.zip(new SingleFromCallable(DataLoader.SAVED_NEWSPAPERS), ServiceHolder.load(categoriesStore.getService()), app.bookdetails.DispatchCallback.combiner).subscribeOn(Schedulers.io());
				return catalogSingle;
			// Resolves each search item's cid against the data source's current query builder and
			// drops cids it cannot find.
			case 11:
				List selectedPublications = (List)this.firstArg;
				PublicationsSearchViewModel searchViewModel = (PublicationsSearchViewModel)this.secondArg;
				Iterable searchItems = (List)input;
				ArrayList<CatalogItem> found = new ArrayList<>();
				for(Object searchItem : searchItems) {
					CatalogItem catalogItem = ((CatalogQueryBuilder)searchViewModel.searchDataSource.getValue()).findItem(((InterestSearchItem)searchItem).cid);
					if(catalogItem != null) {
						found.add(catalogItem);
					}
				}
				// Appends only found items not already selected, keeping the selected ones first.
				// With selected [A, B] and found [B, C], the result is [A, B, C]. Duplicates
				// within found are not removed, so found [C, C] adds C twice.
				ArrayList added = new ArrayList<>();
				for(Object candidate : found) {
					if(!selectedPublications.contains(candidate)) {
						added.add(candidate);
					}
				}
				ArrayList merged = new ArrayList<>();
				merged.addAll(selectedPublications);
				merged.addAll(added);
				return new PublicationsSearchResult(searchViewModel.filter, new Resource.Success(merged, false, 2), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), null, null);
			// Same lookup as case 11, without merging in a selection; the result carries the
			// captured filter instead of the view model's.
			case 12:
				NewspaperFilter searchFilter = (NewspaperFilter)this.firstArg;
				PublicationsSearchViewModel filterViewModel = (PublicationsSearchViewModel)this.secondArg;
				Iterable filterItems = (List)input;
				ArrayList<CatalogItem> matches = new ArrayList<>();
				for(Object filterItem : filterItems) {
					CatalogItem match = ((CatalogQueryBuilder)filterViewModel.searchDataSource.getValue()).findItem(((InterestSearchItem)filterItem).cid);
					if(match != null) {
						matches.add(match);
					}
				}
				return new PublicationsSearchResult(searchFilter, new Resource.Success(matches, false, 2), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), null, null);
			case 13:
				CategoryFeed categoryFeed = (CategoryFeed)this.firstArg;
				List currentItems = (List)this.secondArg;
				List feedItems = (List)input;
				Observable feedObservable;
				// Offline, the items are emitted as they are and the lead-building task is never run.
				if(!NetworkUtils.isConnected()) {
					Objects.requireNonNull(feedItems, "item is null");
					feedObservable = new ObservableJust<>(feedItems);
				} else {
					// Online, the task gets the feed, the current items and the new items, and its
					// callable runs on the Android main thread once subscribed.
					DeferredTask feedCallable = new DeferredTask(categoryFeed, currentItems, feedItems);
					feedObservable = new ObservableFromCallable<>(feedCallable).subscribeOn(AndroidSchedulers.mainThread());
				}
				return feedObservable;
			// Attaches related articles from the response to the captured feed items, which are
			// changed in place and returned. A non-array or empty "Articles" value returns them
			// untouched.
			case 14:
				ItemLoader loader = (ItemLoader)this.firstArg;
				List items = (List)this.secondArg;
				JsonElement response0 = (JsonElement)input;
				JsonElement articlesElement = response0.getAsJsonObject().get("Articles");
				if(articlesElement.isJsonArray()) {
					JsonArray articles = articlesElement.getAsJsonArray();
					// Progress is reported before parsing, even for an empty array.
					loader.notifyProgress(articles, 1, 1);
					if(articles.size() > 0) {
						HashMap articlesById = new HashMap<>(articles.size());
						// Entries that fail to parse are logged and skipped, so one bad article
						// does not drop the rest. A repeated Id keeps the last parsed article.
						for(JsonElement entry : articles) {
							try {
								articlesById.put(entry.getAsJsonObject().get("Id").getAsString(), ArticleParser.parseArticle(entry.getAsJsonObject()));
							}
							catch(Exception ex) {
								ex.printStackTrace();
							}
						}
						for(Object object2 : items) {
							FeedItem feedItem = (FeedItem)object2;
							// Only article items whose relatedArticles list is not null are
							// filled. Each block of the article's feedItems whose articleId was
							// parsed adds that article, tagged with the block's section.
							if(feedItem instanceof ArticleItem) {
								Article article = ((ArticleItem)feedItem).article;
								if(article.relatedArticles != null) {
									for(ArticleBlock articleBlock : article.feedItems) {
										if(articlesById.containsKey(articleBlock.articleId)) {
											Article related = (Article)articlesById.get(articleBlock.articleId);
											if(related != null) {
												related.setFeedSection(articleBlock.section);
												((ArticleItem)feedItem).article.relatedArticles.add(related);
											}
										}
									}
								}
							}
						}
					}
				}
				return items;
			// Reached only with caseIndex 15, set by the PublicationsHomeFeed constructor. The
			// returned Observable runs UiEventHandler on each subscription.
			default:
				PublicationsHomeFeed homeFeed = (PublicationsHomeFeed)this.firstArg;
				List flowBlocks = (List)this.secondArg;
				UiEventHandler handler = new UiEventHandler(homeFeed, flowBlocks);
				return new ObservableCreate<>(handler);
		}
	}
	/**
	 * Case 0, used by TrialPresenter with flatMap, so the zipped Single becomes the stream's
	 * value.
	 */
	public ResultMapper(TrialPresenter presenter, Service service) {
		this.caseIndex = 0;
		this.firstArg = presenter;
		this.secondArg = service;
	}
	public ResultMapper(ItemLoader itemLoader, List feedItems) {
		this.caseIndex = 14;
		this.firstArg = itemLoader;
		this.secondArg = feedItems;
	}
	public ResultMapper(CategoryFeed categoryFeed, List feedItems) {
		this.caseIndex = 13;
		this.firstArg = categoryFeed;
		this.secondArg = feedItems;
	}
	/**
	 * Case 2, created inside case 1 as well as by callers.
	 */
	public ResultMapper(BookContributor contributor, NewspaperFilter filter) {
		this.caseIndex = 2;
		this.firstArg = contributor;
		this.secondArg = filter;
	}
	public ResultMapper(BookCategory category, NewspaperFilter filter) {
		this.caseIndex = 3;
		this.firstArg = category;
		this.secondArg = filter;
	}
	public ResultMapper(SubscriptionsRepository repository, Service service) {
		this.caseIndex = 6;
		this.firstArg = repository;
		this.secondArg = service;
	}
	public ResultMapper(CatalogUpdater updater, List catalogItems) {
		this.caseIndex = 4;
		this.firstArg = updater;
		this.secondArg = catalogItems;
	}
	public ResultMapper(NewspaperFilter filter, PublicationsSearchViewModel viewModel) {
		this.caseIndex = 12;
		this.firstArg = filter;
		this.secondArg = viewModel;
	}
	public ResultMapper(PublicationsHomeFeed homeFeed, List flowBlocks) {
		this.caseIndex = 15;
		this.firstArg = homeFeed;
		this.secondArg = flowBlocks;
	}
	public ResultMapper(BookDetailsViewModel viewModel, Book book) {
		this.caseIndex = 1;
		this.firstArg = viewModel;
		this.secondArg = book;
	}
	public ResultMapper(Uri.Builder builder, Matcher matcher) {
		this.caseIndex = 7;
		this.firstArg = builder;
		this.secondArg = matcher;
	}
	public ResultMapper(OAuthUploader uploader, File file) {
		this.caseIndex = 5;
		this.firstArg = uploader;
		this.secondArg = file;
	}
	public ResultMapper(BookReaderViewModel viewModel, Locator locator) {
		this.caseIndex = 9;
		this.firstArg = viewModel;
		this.secondArg = locator;
	}
	/**
	 * The three List-first constructors differ only in the second parameter's type, which alone
	 * picks case 10, 11 or 8.
	 */
	public ResultMapper(List emptyCatalogResponse, CategoriesStore categoriesStore) {
		this.caseIndex = 10;
		this.firstArg = emptyCatalogResponse;
		this.secondArg = categoriesStore;
	}
	public ResultMapper(List publications, PublicationsSearchViewModel viewModel) {
		this.caseIndex = 11;
		this.firstArg = publications;
		this.secondArg = viewModel;
	}
	public ResultMapper(List skuList, CatalogRepository repository) {
		this.caseIndex = 8;
		this.firstArg = skuList;
		this.secondArg = repository;
	}

}
