/*
 * One class plays several RxJava callback roles for PaymentViewModel, and the kind fixed at
 * construction picks the branch. As a Consumer it starts a reload of issue data (kind 0), records
 * a newly added service (kind 2), or turns an order request result into an order action. As a
 * BiConsumer it merges freshly fetched issue data into the model and reloads products. As a
 * Function4 it combines plans, user data, store details and premium info into PaymentData, as a
 * BiFunction it builds PremiumProductInfo, and as a Predicate it filters service events.
 */
package app.payment;

import android.util.SparseArray;

import com.android.billingclient.api.ProductDetails;
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.iap.IapProduct;

import app.billing.CatalogRepository;
import app.common.ErrorResult;
import app.common.Result;
import app.common.SubscriptionState;
import app.common.SuccessResult;
import app.events.ServiceAddedEvent;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Predicate;
import xml.XmlNode;
import nn.Intrinsics;
import app.pricing.PremiumProductInfo;
import app.request.RequestResult;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import issues.repository.IssuesRepository;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;

public final class PaymentActionHandler implements Consumer, Predicate, BiConsumer,
BiFunction, Function4 {
	
	public final PaymentViewModel viewModel;
	public final int kind;
	
	/**
	 * kind only selects a branch in the accept methods, and every kind stores the same view model.
	 */
	public PaymentActionHandler(final PaymentViewModel viewModel, final int kind) {
		this.kind = kind;
		switch (kind) {
			default:
				this.viewModel = viewModel;
		}
	}
	
	@Override
	public void accept(final Object obj) {
		switch (this.kind) {
			case 0: {
				final PaymentViewModel model = this.viewModel;
				
				model.loadingLiveData.k(Boolean.TRUE);
				
				// With an issue cid, the issue list is fetched again on the io scheduler and
				// delivered on the main thread to a new kind 5 handler. Without a cid, only
				// products are reloaded, with false passed to loadProducts.
				if (model.getIssuesResponse().getCid() != null) {
					CompositeDisposable disposables = model.disposables;
					IssuesRepository issueRepository = model.issueRepository;
					String issueCid = model.getIssuesResponse().getCid();
					Date date = model.getIssuesResponse().getIssueDate();
					boolean sharedContent = model.getIssuesResponse().includeSupplements;
					Service service = model.getIssuesResponse().service;
					// The subscription goes into the model's CompositeDisposable, so it is
					// disposed together with the model's other subscriptions when that composite
					// is cleared.
					disposables.add(issueRepository.fetchIssues(issueCid, date, sharedContent, service, null, true)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe((Consumer) new PaymentActionHandler(model, 5)));
				} else {
					model.loadProducts(false);
				}
				return;
			}
			case 2: {
				PaymentViewModel model = this.viewModel;
				final ServiceAddedEvent event2 = (ServiceAddedEvent) obj;
				model.needsServiceLiveData.k(!model.isServiceLocked());
				Service service = event2.service;
				// Later fetches in kind 0 read the service from this same issue response, so they
				// use the newly added one.
				model.getIssuesResponse().service = service;
				return;
			}
			default: {
				PaymentViewModel model = this.viewModel;
				final RequestResult requestResult = (RequestResult) obj;
				androidx.lifecycle.q_2<Result> orderStatus = model.orderStatusLiveData;
				Result outcome = requestResult.result;
				Result status;
				// An error result is rewrapped as a new ErrorResult carrying the same error. Any
				// other result becomes a SuccessResult holding a PaymentActions value.
				if (outcome instanceof ErrorResult) {
					Object error = ((ErrorResult) outcome).error;
					status = new ErrorResult<>(error);
				} else {
					XmlNode response = outcome instanceof SuccessResult ? (XmlNode) ((SuccessResult) outcome).data : null;
					XmlNode receipts;
					Iterable receiptItems;
					XmlNode newOrderReceipt = null;
					// Scans the receipts children for the first node whose is-new-order attribute
					// equals "1". A missing response, receipts node or child list leaves it null.
					if (response != null && (receipts = response.getChild("receipts")) != null && (receiptItems = receipts.children) != null) {
						for (Object item : receiptItems) {
							if (Intrinsics.areEqual(((XmlNode) item).attributes.get("is-new-order"), "1")) {
								newOrderReceipt = (XmlNode) item;
								break;
							}
						}
					}
					PaymentActions action;
					// With no new-order receipt the action is NoOrder. Otherwise the model's
					// stored issue response picks NewOrder when its isNewOrder flag is set, else
					// FilterActionListener.
					if (newOrderReceipt == null) {
						action = PaymentActions.NoOrder.INSTANCE;
					} else {
						GetIssuesResponse issueResponse = model._getIssueResponse;
						action = issueResponse.isNewOrder
								? new PaymentActions.NewOrder(issueResponse)
								: new PaymentActions.FilterActionListener(issueResponse);
					}
					status = new SuccessResult<>(action);
				}
				orderStatus.k(status);
				return;
			}
		}
	}
	
	@Override
	public Object apply(Object obj1, Object obj2, Object obj3, Object obj4) {
		final PaymentViewModel model = this.viewModel;
		List subscriptionPlans = (List) obj1;
		SparseArray userData = (SparseArray) obj2;
		Map loadedSkuDetails = (Map) obj3;
		PremiumProductInfo premiumInfo = (PremiumProductInfo) obj4;
		
		// Products are edited in place on the model's own issue response list, so later readers,
		// including PaymentData, see the enriched and filtered list.
		final List<IapProduct> iapProducts = model.getIssuesResponse().iapProducts;
		if (iapProducts != null) {
			Iterator<IapProduct> iterator = iapProducts.iterator();
			while (iterator.hasNext()) {
				IapProduct product = iterator.next();
				ProductDetails skuDetails = (ProductDetails) loadedSkuDetails.get(product.title);
				if (skuDetails != null) {
					product.billingDetails = skuDetails;
					List offers = skuDetails.getSubscriptionOfferDetails();
					// Any subscription offer counts as a trial. The shown price then comes from
					// the second pricing phase, the paid one after the trial.
					product.trialAvailable = !(offers == null || offers.isEmpty());
					if (product.trialAvailable) {
						List<ProductDetails.PricingPhase> phases = ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getPricingPhases().getPricingPhaseList();
						// The second phase: the paid one after the trial.
						ProductDetails.PricingPhase phase = phases.size() > 1 ? phases.get(1) : null;
						// By the code, currencyCode receives the formatted price text and
						// description receives the ISO currency code. PaymentData reads both
						// fields in this layout when it builds its price text.
						product.currencyCode = phase.getFormattedPrice();
						product.productId = skuDetails.getProductId();
						// Micros become units by dividing by one million, so 4990000 micros gives
						// 4.99.
						product.price = phase.getPriceAmountMicros() / 1E06F;
						product.description = phase.getPriceCurrencyCode();
						continue;
					}
					// A product without subscription offers fills the same four fields from its
					// one-time purchase offer.
					final ProductDetails.OneTimePurchaseOfferDetails purchaseDetails = skuDetails.getOneTimePurchaseOfferDetails();
					product.currencyCode = purchaseDetails.getFormattedPrice();
					product.productId = skuDetails.getProductId();
					product.price = purchaseDetails.getPriceAmountMicros() / 1E06F;
					product.description = purchaseDetails.getPriceCurrencyCode();
					continue;
				}
				// Products without loaded billing details are not offered
				iterator.remove();
			}
		}
		
		// PaymentData chooses the offered plans from these inputs in its own constructor.
		final PaymentData paymentData = new PaymentData(subscriptionPlans, userData,
			model.getIssuesResponse(), premiumInfo);
		return paymentData;
	}
	
	@Override
	public Object apply(final Object obj1, final Object obj2) {
		final PaymentViewModel model = this.viewModel;
		SubscriptionState userSubscription = (SubscriptionState) obj1;
		TrialEligibilityResponse trial = (TrialEligibilityResponse) obj2;
		String sku = userSubscription.accountId;
		boolean purchased = false;
		if (sku != null) {
			CatalogRepository billingService = model.billingService;
			// Purchased when the store lists a purchase of that product.
			Boolean temp = billingService.queryPurchases(java.util.Collections.singletonList(sku))
							.map(purchases -> !purchases.isEmpty())
							.blockingGet();
			if (temp != null) {
				purchased = temp;
			}
		}
		// The id is passed on only when a purchase exists, so PaymentData takes its premium branch
		// just for a non-null id. Trial eligibility passes through unchanged.
		return new PremiumProductInfo(purchased ? userSubscription.accountId : null, trial.eligible);
	}
	
	@Override
	public void accept(final Object obj1, final Object obj2) {
		switch (this.kind) {
			case 4: {
				PaymentViewModel model = this.viewModel;
				final GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj1;
				model.loadingLiveData.k(Boolean.FALSE);
				// A null response skips the merge but still leads to a product reload below.
				if (getIssuesResponse != null) {
					model.getIssuesResponse().update(getIssuesResponse.properties);
					model.getIssuesResponse().details = getIssuesResponse.details;
					GetIssuesResponse current = model.getIssuesResponse();
					List<IapProduct> products = getIssuesResponse.iapProducts;
					// A missing product list becomes an empty LinkedList, so later code can
					// iterate and remove from it without null checks.
					current.iapProducts = products == null ? new LinkedList<>() : products;
					// A result property of "0" goes straight to processPurchase(null, null, true)
					// and skips the product reload.
					if (Intrinsics.areEqual("0", model.getIssuesResponse().properties.get("result"))) {
						model.processPurchase(null, null, true);
						return;
					}
				}
				// Kind 4 reloads with true, while the other branch and kind 0 pass false.
				model.loadProducts(true);
				return;
			}
			default: {
				PaymentViewModel model = this.viewModel;
				final GetIssuesResponse getIssuesResponse2 = (GetIssuesResponse) obj1;
				if (getIssuesResponse2 != null) {
					model.getIssuesResponse().update(getIssuesResponse2.properties);
					model.getIssuesResponse().details = getIssuesResponse2.details;
					GetIssuesResponse current = model.getIssuesResponse();
					List<IapProduct> products = getIssuesResponse2.iapProducts;
					current.iapProducts = products == null ? new LinkedList<>() : products;
				}
				model.loadProducts(false);
				return;
			}
		}
	}
	
	@Override
	public boolean test(final Object obj) {
		final PaymentViewModel model = this.viewModel;
		final ServiceAddedEvent event = (ServiceAddedEvent) obj;
		// Every event passes while no service is set yet. After that, only events whose service
		// has the same name pass.
		return model.getIssuesResponse().service == null
				|| event.service.getName().equals(model.getIssuesResponse().service.getName());
	}
}
