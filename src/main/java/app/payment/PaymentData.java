/*
 * Bundles the payment screen's inputs and, in its constructor, derives the list of offers to show.
 * A purchased premium product id yields store-backed IapProductOffer entries and removes those
 * products from the issue response's product and sku lists. Otherwise a service with free plans
 * yields one SubscriptionOffer per free plan, and any other service one per plan whose price is
 * not zero, falling back to the first plan. equals, hashCode and toString cover the four inputs
 * but not paymentPlans, which is derived from them.
 */
package app.payment;

import android.util.SparseArray;

import app.collections.CollectionUtils;
import app.collections.CollectionsKt;
import app.collections.EmptyList;
import nn.Intrinsics;
import app.pricing.BaseCounter;
import app.pricing.HalfYearPeriod;
import app.pricing.IapProductOffer;
import app.pricing.MonthlyPeriod;
import app.pricing.PremiumProductInfo;
import app.pricing.ProductOffer;
import app.pricing.QuarterlyPeriod;
import app.pricing.SubscriptionOffer;
import app.pricing.WeeklyPeriod;
import app.pricing.YearlyPeriod;
import forms.ProductInfo;
import app.tracking.ScreenTracker;
import utils.ViewConstants;

import com.android.billingclient.api.ProductDetails;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.iap.IapProduct;
import com.evsanor.dravino.android.registration.PromoCampaign;
import com.evsanor.dravino.android.registration.Subscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PaymentData {
	public final List<Subscription> subscriptionPlans;
	public final SparseArray<ProductInfo> userData;
	public final GetIssuesResponse getIssuesResponse;
	public final PremiumProductInfo premiumInfo;
	/**
	 * Set once in the constructor, in the order of the source lists.
	 */
	public final List<ProductOffer> paymentPlans;
	
	public PaymentData(List<? extends Subscription> subscriptionPlans,
		SparseArray<ProductInfo> userData,
		GetIssuesResponse getIssuesResponse,
		PremiumProductInfo premiumInfo) {
		this.subscriptionPlans = (List<Subscription>) subscriptionPlans;
		this.userData = userData;
		this.getIssuesResponse = getIssuesResponse;
		this.premiumInfo = premiumInfo;
		
		List list;
		
		// The premium branch takes precedence over both subscription branches whenever a premium
		// id is present.
		if (premiumInfo.premiumProductId != null) {
			List<IapProduct> iapProducts = getIssuesResponse.iapProducts;
			ArrayList<IapProduct> premiumProducts = new ArrayList<>();
			
			// Matches are collected first, so the source list is not modified while it is
			// iterated. Removal happens in the next loop.
			for (IapProduct product : iapProducts) {
				if (Intrinsics.areEqual(product.title, this.premiumInfo.premiumProductId)) {
					premiumProducts.add(product);
				}
			}
			
			ArrayList<ProductOffer> offers = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(premiumProducts, 10));
			
			for (IapProduct iap : premiumProducts) {
				// Premium products are moved out of the regular product list
				this.getIssuesResponse.iapProducts.remove(iap);
				// The sku list loses the same titles, so the product list and the skus stay in
				// step.
				this.getIssuesResponse.getSkus().remove(iap.title);
				boolean isTrialEligible = this.premiumInfo.isTrialEligible;
				List offerDetails = iap.billingDetails.getSubscriptionOfferDetails();
				ProductDetails.SubscriptionOfferDetails firstOffer;
				ProductDetails.PricingPhases pricingPhases;
				List phases;
				
				// Phases come from the first subscription offer. A null offer list, offer or phase
				// container gives an empty list.
				if (offerDetails != null && (firstOffer = (ProductDetails.SubscriptionOfferDetails) offerDetails.get(0)) != null && (pricingPhases = firstOffer.getPricingPhases()) != null) {
					phases = pricingPhases.getPricingPhaseList();
				} else {
					phases = null;
				}
				if (phases == null) {
					phases = EmptyList.INSTANCE;
				}
				// A first phase without charge is a free trial
				boolean isFreeTrialResult = !phases.isEmpty() && ((ProductDetails.PricingPhase) phases.get(0)).getPriceAmountMicros() <= 0L;
				String sku = iap.title;
				String name = iap.productId;
				// Because PaymentActionHandler put the formatted price in currencyCode and the
				// currency code in description, priceText reads like "$4.99 USD" and currency
				// holds the code.
				String priceText = iap.currencyCode + " " + iap.description;
				double price = iap.price;
				String currency = iap.description;
				// The last phase is the recurring one, so its ISO 8601 period sets the counter:
				// P1M is monthly, P1W weekly, P1Y yearly, P3M quarterly and P6M half-yearly. Any
				// other value falls back to monthly.
				String billingPeriod = ((ProductDetails.PricingPhase) CollectionsKt.last(phases)).getBillingPeriod();
				BaseCounter baseCounter;
				switch (billingPeriod) {
					case "P1M":
						baseCounter = MonthlyPeriod.INSTANCE;
						break;
					case "P1W":
						baseCounter = WeeklyPeriod.INSTANCE;
						break;
					case "P1Y":
						baseCounter = YearlyPeriod.INSTANCE;
						break;
					case "P3M":
						baseCounter = QuarterlyPeriod.INSTANCE;
						break;
					case "P6M":
						baseCounter = HalfYearPeriod.INSTANCE;
						break;
					default:
						baseCounter = MonthlyPeriod.INSTANCE;
						break;
				}
				// A trial is offered only when the user is eligible and the first phase is free.
				boolean trialOffered = isTrialEligible && isFreeTrialResult;
				String firstPeriod = ((ProductDetails.PricingPhase) CollectionsKt.first(phases)).getBillingPeriod();
				int trialDays;
				try {
					// The first phase's period string goes to parsePeriodDays. Any Throwable there
					// is printed and gives 0 trial days.
					trialDays = ScreenTracker.parsePeriodDays(firstPeriod);
				} catch (Throwable e) {
					e.printStackTrace();
					trialDays = 0;
				}
				
				offers.add(new IapProductOffer(sku, name, priceText, price, currency, baseCounter, trialDays, trialOffered, iap));
			}
			
			list = offers;
		} else if (getIssuesResponse.service.hasFreePlans()) {
			ArrayList<Subscription> filtered = new ArrayList<>();
			Iterator<? extends Subscription> iterator = subscriptionPlans.iterator();
			
			while (iterator.hasNext()) {
				Subscription it = iterator.next();
				if (it.isFree) {
					filtered.add(it);
				}
			}
			
			ArrayList<ProductOffer> offers = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(filtered, 10));
			
			for (Subscription p0 : filtered) {
				String str2 = p0.title;
				String str4 = p0.description;
				String p2 = p0.price;
				double amount = p0.getPriceAmount();
				String currency = p0.currencyCode;
				PromoCampaign promoCampaign = p0.promoCampaign;
				int trialDays2;
				// A plan without a promo campaign gets 7 trial days. Otherwise the campaign's
				// duration is used.
				if (promoCampaign == null) {
					trialDays2 = 7;
				} else {
					trialDays2 = promoCampaign.duration;
				}
				offers.add(new SubscriptionOffer(str2, str4,
					p2, amount, currency, MonthlyPeriod.INSTANCE, trialDays2, p0));
			}
			
			list = offers;
		} else {
			ArrayList<Subscription> filtered = new ArrayList<>();
			Iterator<? extends Subscription> iterator = subscriptionPlans.iterator();
			
			while (iterator.hasNext()) {
				Subscription it = iterator.next();
				
				// Everything but digits and dots is stripped before parsing, so "$0.00" becomes
				// "0.00" and is dropped as free. Text that falls back to -1.0 is not zero, so that
				// plan is kept.
				boolean z = !(ViewConstants.parseDouble(it.price.replaceAll("[^\\d.]+", ""), -1.0) == 0.0);
				
				if (z) {
					filtered.add(it);
				}
			}
			
			ArrayList<ProductOffer> offers = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(filtered, 10));
			
			for (Subscription p0 : filtered) {
				String str3 = p0.title;
				String str4 = p0.description;
				String str1 = p0.price;
				double amount = p0.getPriceAmount();
				String currency = p0.currencyCode;
				PromoCampaign promoCampaign = p0.promoCampaign;
				int trialDays;
				if (promoCampaign == null) {
					trialDays = 7;
				} else {
					trialDays = promoCampaign.duration;
				}
				offers.add(new SubscriptionOffer(str3, str4,
					str1, amount, currency, MonthlyPeriod.INSTANCE, trialDays, p0));
			}
			
			list = offers;
			// When every plan was filtered out, the first plan is still offered on its own. With
			// no plans at all, the list is empty.
			if (offers.isEmpty()) {
				if (!this.subscriptionPlans.isEmpty()) {
					Subscription p0 = this.subscriptionPlans.get(0);
					String str1 = p0.title;
					String str2 = p0.description;
					String str3 = p0.price;
					double amount = p0.getPriceAmount();
					String currency = p0.currencyCode;
					PromoCampaign promoCampaign = p0.promoCampaign;
					int trialDays = promoCampaign == null ? 7 : promoCampaign.duration;
					list = ug.c_2.q(new SubscriptionOffer(str1, str2,
						str3, amount, currency, MonthlyPeriod.INSTANCE, trialDays, p0));
				} else {
					list = EmptyList.INSTANCE;
				}
			}
		}
		
		paymentPlans = list;
	}
	
	@Override
	public boolean equals(Object other) {
		// paymentPlans is left out because the constructor derives it from the compared fields.
		if (this == other) return true;
		if (!(other instanceof PaymentData)) return false;
		PaymentData it = (PaymentData) other;
		if (!Intrinsics.areEqual(this.subscriptionPlans, it.subscriptionPlans))
			return false;
		if (!Intrinsics.areEqual(this.userData, it.userData))
			return false;
		if (!Intrinsics.areEqual(this.getIssuesResponse, it.getIssuesResponse))
			return false;
		if (!Intrinsics.areEqual(this.premiumInfo, it.premiumInfo))
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 hash over the same four fields that equals compares, and a
		// null premiumInfo contributes 0.
		int result = this.subscriptionPlans.hashCode();
		result = result * 31 + this.userData.hashCode();
		result = result * 31 + this.getIssuesResponse.hashCode();
		PremiumProductInfo premiumProductInfo = this.premiumInfo;
		result = result * 31 + (premiumProductInfo == null ? 0 : premiumProductInfo.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		String str = "PaymentData(subscriptionPlans=" + this.subscriptionPlans + ", userData=" + this.userData + ", getIssuesResponse=" + this.getIssuesResponse + ", premiumInfo=" + this.premiumInfo + ')';
		return str;
	}
}
