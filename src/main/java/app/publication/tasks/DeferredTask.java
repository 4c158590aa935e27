/*
 * Packs eight unrelated background jobs into one Callable. Each constructor stores a kind code
 * from 0 to 7 and up to three arguments in the untyped target, first and second slots, and call()
 * switches on kind and casts the slots back to what that constructor stored. The jobs are a
 * gifted-access XML request, a subscription change answered with a ThreeDsResponse, saving a
 * book's reading position, filling missing article leads for three feeds, storing an offline
 * action, and recording a comment vote with recomputed counts. The only state is the four final
 * fields.
 */
package app.publication.tasks;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import di.AppComponent;
import app.common.MutableValue;
import app.auth.ElementTextListener;
import app.feed.CategoryFeed;
import app.feed.HomeFeedProvider;
import app.feed.ProfileFeed;
import app.article.model.Article;
import app.article.model.Article2;
import app.ui.UiUtils;
import app.json.JsonUtils;
import app.offline.action.OfflineAction;
import app.offline.action.VoteCommentAction;
import app.feedback.OfflineActionStore;
import app.collections.ui.CommentAdapter;
import app.catalog.db.BookTable;
import app.books.DefaultBookAnnotationStore;
import book.storage.BookAnnotationStore;
import sollavia.ThreeDsResponse;
import items.FeedItem;
import items.ArticleItem;
import logging.Logger;

import io.jalbetix.androidsdk.publication.Locator;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class DeferredTask implements Callable {
	/**
	 * Selects the branch in call(); any value outside 0 to 6 falls to the default branch, which is
	 * what the kind 7 constructor relies on.
	 */
	public final int kind;
	/**
	 * Slot meanings differ by kind: kinds 1 and 7 keep the Service or VoteRequest here while their
	 * strings go in first, so the casts in call() must match the constructor exactly or a
	 * ClassCastException is thrown.
	 */
	public final Object target;
	public final Object first;
	public final Object second;

	@Override
	public final Object call() throws Exception {
		switch (kind) {
			case 0:
				GiftApi.GiftState giftState = (GiftApi.GiftState) target;
				String tagName = (String) first;
				String content = (String) second;
				ServiceRequest request = new ServiceRequest("manage-gifted-access", false, false);
				// The content is placed between the tags as given, e.g. tagName "item" and content
				// "abc" give "<item>abc</item>".
				request.extraXml = String.format("<%s>", tagName) + content + String.format("</%s>", tagName);
				// Only an error element in the reply is watched; its listener receives giftState,
				// which is also the value returned to the caller.
				request.rootElement.getChild("error").setEndTextElementListener(new ErrorListener(giftState));
				request.send(AppComponent.current().getDbManager().getActiveService());
				return giftState;
			case 1:
				String productId = (String) first;
				String promoCode = (String) second;
				Service service = (Service) target;
				ServiceRequest subscriptionRequest = new ServiceRequest("change-user-subscription", false, false);
				Bundle bundle = new Bundle();
				// not-for-free and checkout-challenge-support are sent every time; product id and
				// promo code only when non-null.
				bundle.putString("not-for-free", "1");
				if (productId != null) {
					bundle.putString("subscription-product-id", productId);
				}
				if (promoCode != null) {
					bundle.putString("promocode", promoCode);
				}
				if (service.isPressDisplay()) {
					bundle.putString("advertising-id", AppComponent.current().appSettings.advertisingId);
					bundle.putString("vendor-id", AppComponent.current().appSettings.vendorId);
					SharedPreferences sharedPreferences = AppComponent.current().appContext.getSharedPreferences("BranchAnalytics", 0);
					// ForceUpdatingIds is a one-shot flag: when set, force-update-ids is sent and
					// the flag is cleared with apply(), so the following request omits it.
					if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
						bundle.putString("force-update-ids", "1");
						sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply();
					}
				}
				bundle.putString("checkout-challenge-support", "1");
				subscriptionRequest.withParams(bundle);
				// status starts as "" so the pending check on the return line compares a string
				// even when the reply has no status element; challengeUrl and orderId stay unset
				// in that case.
				MutableValue mutableString1 = new MutableValue("");
				subscriptionRequest.rootElement.getChild("status").setEndTextElementListener(new ElementTextListener(mutableString1, 27));
				MutableValue mutableString2 = new MutableValue();
				subscriptionRequest.rootElement.getChild("challengeUrl").setEndTextElementListener(new ElementTextListener(mutableString2, 28));
				MutableValue mutableString3 = new MutableValue();
				subscriptionRequest.rootElement.getChild("orderId").setEndTextElementListener(new ElementTextListener(mutableString3, 29));
				subscriptionRequest.sendRequest(service, null, 30000, 30000);
				// pending is true only for the exact status "pending"; any other or empty status
				// gives false.
				return new ThreeDsResponse<>(((String) mutableString1.value), ((String) mutableString1.value).equals("pending"), service.name, (String) mutableString2.value, (String) mutableString3.value, true);
			case 2:
				DefaultBookAnnotationStore defaultBookAnnotationStore = (DefaultBookAnnotationStore) this.target;
				Book book = (Book) this.first;
				Locator locator = (Locator) this.second;
				nn.h_2.e(defaultBookAnnotationStore, "this$0");
				nn.h_2.e(locator, "$location");
				BookAnnotationStore bookAnnotationStore = defaultBookAnnotationStore.store;

				Objects.requireNonNull(bookAnnotationStore);
				// A null book is logged and skipped, nothing is stored, and Unit is still
				// returned.
				if (book != null) {
					// The locator is stored as JSON in the book row's location field, keyed by the
					// book's cid, replacing any earlier position.
					String locatorStr = bookAnnotationStore.locatorAdapter.toJson(locator);
					BookTable bookTable = bookAnnotationStore.database;
					String cid = book.cid;
					nn.h_2.d(locatorStr, "locationJson");
					Objects.requireNonNull(bookTable);
					nn.h_2.e(cid, "cid");
					bookTable.setBookField(cid, "location", locatorStr);
				} else {
					Logger.log("BOOK", "Book is null cannot save location");
				}
				return kotlin.Unit.INSTANCE;
			case 3:
				CategoryFeed categoryFeed = (CategoryFeed) this.target;
				List<? extends FeedItem> categoryItems = (List) this.first;
				List<? extends FeedItem> categoryResult = (List) this.second;
				categoryFeed.getClass();
				// Only ArticleItem entries whose article has no lead are touched, so articles that
				// already have one are not rebuilt. A built lead is written into the Article in
				// place and its image is preloaded through Glide; a null lead leaves the article
				// as it was. The list in second is returned as passed.
				for (FeedItem categoryItem : categoryItems) {
					if (categoryItem instanceof ArticleItem) {
						Article categoryArticle = (((ArticleItem) categoryItem).article);
						if (categoryArticle.lead == null) {
							Article2 categoryLead = categoryFeed.profileStore.buildLead(categoryArticle);
							if (categoryLead != null) {
								categoryArticle.lead = categoryLead;
								com.bumptech.glide.Glide.with(AppComponent.current().appContext).load(UiUtils.getDefaultOnlineUrl(categoryLead)).preload();
							}
						}
					}
				}
				return categoryResult;
			case 4:
				HomeFeedProvider homeFeedProvider = (HomeFeedProvider) this.target;
				List<? extends FeedItem> homeItems = (List) this.first;
				List<? extends FeedItem> homeResult = (List) this.second;
				homeFeedProvider.getClass();
				// Same lead filling as the category feed, with leads built by layoutManager.
				for (FeedItem homeItem : homeItems) {
					if (homeItem instanceof ArticleItem) {
						Article homeArticle = (((ArticleItem) homeItem).article);
						if (homeArticle.lead == null) {
							Article2 homeLead = homeFeedProvider.layoutManager.buildLead(homeArticle);
							if (homeLead != null) {
								homeArticle.lead = homeLead;
								com.bumptech.glide.Glide.with(AppComponent.current().appContext).load(UiUtils.getDefaultOnlineUrl(homeLead)).preload();
							}
						}
					}
				}
				return homeResult;
			case 5:
				ProfileFeed profileFeed = (ProfileFeed) this.target;
				List<? extends FeedItem> profileItems = (List) this.first;
				List<? extends FeedItem> profileResult = (List) this.second;
				profileFeed.getClass();
				// Same lead filling as the category feed, with leads built by profileStore.
				for (FeedItem profileItem : profileItems) {
					if (profileItem instanceof ArticleItem) {
						Article profileArticle = (((ArticleItem) profileItem).article);
						if (profileArticle.lead == null) {
							Article2 profileLead = profileFeed.profileStore.buildLead(profileArticle);
							if (profileLead != null) {
								profileArticle.lead = profileLead;
								com.bumptech.glide.Glide.with(AppComponent.current().appContext).load(UiUtils.getDefaultOnlineUrl(profileLead)).preload();
							}
						}
					}
				}
				return profileResult;
			case 6:
				Long actionId = (Long) this.target;
				Service actionService = (Service) this.first;
				OfflineAction offlineAction = (OfflineAction) this.second;
				// A null id means the action has no stored row yet, so it is inserted; otherwise
				// the row with that id is overwritten.
				if (actionId == null) {
					return OfflineActionStore.insert(actionService, offlineAction);
				} else {
					return OfflineActionStore.update(actionService, offlineAction, actionId);
				}
			default:
				String targetId = (String) this.first;
				CommentAdapter.VoteRequest voteRequest = (CommentAdapter.VoteRequest) this.target;
				Service voteService = (Service) this.second;
				VoteCommentAction voteCommentAction = new VoteCommentAction(targetId, voteRequest.comment.id, voteRequest.vote);
				// find looks up a stored action matching the new one; when found, that row is
				// updated under its own actionId instead of inserting another, and its saved vote
				// becomes the previous vote below.
				OfflineAction find = OfflineActionStore.find(voteCommentAction, voteService);
				if (find == null) {
					OfflineActionStore.insert(voteService, voteCommentAction);
				} else {
					OfflineActionStore.update(voteService, voteCommentAction, find.actionId);
				}
				// Counts are adjusted by withdrawing the earlier vote, then applying the new one.
				// Example: 5 up, 2 down, earlier up, new down gives 4 up, 3 down. When a stored
				// action is found, its vote is used in place of comment.vote.
				int upVotes = voteRequest.comment.likeVotes;
				int downVotes = voteRequest.comment.hateVotes;
				// A stored vote of 0 was a withdrawal, as a previous vote of 0 is none; any other
				// earlier vote than 1 counts as a downvote.
				int previousVote = find != null ? JsonUtils.getIntOr(find.data, "vote", 0) : voteRequest.comment.vote;
				if (previousVote == 0) {
					// no earlier vote
				} else if (previousVote != 1) {
					// withdraw the earlier downvote
					downVotes--;
				} else {
					// withdraw the earlier upvote
					upVotes--;
				}
				int newVote = voteRequest.vote;
				// A new vote of 0 adds nothing. Any other new vote than 1 is counted as a downvote.
				if (newVote == 1) {
					// apply the new upvote
					upVotes++;
				} else if (newVote != 0) {
					// apply the new downvote
					downVotes++;
				}
				// Returns {upVotes, downVotes, newVote}; the comment object itself is not changed
				// in this branch.
				return new int[]{upVotes, downVotes, newVote};
		}
	}

	public DeferredTask(GiftApi.GiftState giftState, String tagName, String content) {
		this.kind = 0;
		this.target = giftState;
		this.first = tagName;
		this.second = content;
	}

	public DeferredTask(String productId, String promoCode, Service service) {
		this.kind = 1;
		this.first = productId;
		this.second = promoCode;
		this.target = service;
	}

	public DeferredTask(DefaultBookAnnotationStore defaultBookAnnotationStore, Book book, Locator locator) {
		this.kind = 2;
		this.target = defaultBookAnnotationStore;
		this.first = book;
		this.second = locator;
	}

	public DeferredTask(CategoryFeed categoryFeed, List items, List result) {
		this.kind = 3;
		this.target = categoryFeed;
		this.first = items;
		this.second = result;
	}

	public DeferredTask(HomeFeedProvider homeFeedProvider, List items, List result) {
		this.kind = 4;
		this.target = homeFeedProvider;
		this.first = items;
		this.second = result;
	}

	public DeferredTask(ProfileFeed profileFeed, List items, List result) {
		this.kind = 5;
		this.target = profileFeed;
		this.first = items;
		this.second = result;
	}

	public DeferredTask(Long actionId, Service service, OfflineAction offlineAction) {
		this.kind = 6;
		this.target = actionId;
		this.first = service;
		this.second = offlineAction;
	}

	public DeferredTask(String targetId, CommentAdapter.VoteRequest voteRequest, Service service) {
		this.kind = 7;
		this.first = targetId;
		this.target = voteRequest;
		this.second = service;
	}
}
