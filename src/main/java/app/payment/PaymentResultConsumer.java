/*
 * Handles the outcome of loading payment data for PaymentViewModel. Kind 0 receives a PaymentData
 * and updates the model's billing info, resource, content type, navigation and premium flag. Any
 * other kind receives a Throwable, publishes a connection error and posts a retry action. The
 * registered flag becomes purchaseInProgress in kind 0 and is handed to RefreshAction on error, so
 * a retry keeps it.
 */
package app.payment;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.registration.RegistrationFormHelper;

import app.common.Resource;
import io.reactivex.functions.Consumer;
import logging.Logger2;
import app.ui.UiUtils;

import java.util.Collection;

public final class PaymentResultConsumer implements Consumer {
	
	public final PaymentViewModel viewModel;
	public final boolean registered;
	public final int kind;
	
	@Override
	public final void accept(Object obj) {
		switch (this.kind) {
			case 0: {
				PaymentViewModel model = this.viewModel;
				boolean stillNeedsRegistration = this.registered;
				PaymentData paymentData = (PaymentData) obj;
				
				// purchaseInProgress takes the constructor flag and decides below whether a
				// purchaseSource-based navigation follows.
				model.purchaseInProgress = stillNeedsRegistration;
				// Billing info is rebuilt from the user data carried in this PaymentData.
				model.billingInfo = RegistrationFormHelper.buildBillingInfo(paymentData.userData);
				model.loadingLiveData.k(Boolean.FALSE);
				androidx.lifecycle.q_2<Resource<PaymentData>> issueResource = model.issueResource;
				boolean hasPremium = false;
				issueResource.k(new Resource.Success<>(paymentData, false, 2));
				// With no plans and purchase disabled, an error is posted only when subscriptions
				// were requested. In every other case, the content type and navigation are worked
				// out.
				if (paymentData.paymentPlans.isEmpty() && model.isPurchaseDisabled()) {
					if (model.loadSubscriptions) {
						Logger2.log("PaymentViewModel", "Cannot get subscription plan");
						PaymentActions.ShowError showError = new PaymentActions.ShowError(0);
						model.navigationLiveData.postValue(showError);
					}
				} else {
					PaymentContentType paymentContentType = model.contentType;
					Resource<PaymentData> resource = model.issueResource.d();
					boolean nonEmpty;
					PaymentData loadedData;
					Collection plans;
					// Plans are read back through issueResource, and a missing resource, data or
					// plan list counts as empty.
					if (resource != null && (loadedData = resource.getData()) != null && (plans = loadedData.paymentPlans) != null) {
						nonEmpty = !plans.isEmpty();
					} else {
						nonEmpty = false;
					}
					// Without payment plans only a single issue can be offered
					if (!nonEmpty) {
						paymentContentType = PaymentContentType.SingleIssue;
					}
					model.contentType = paymentContentType;
					model.contentTypeLiveData.k(paymentContentType);
					
					// For single-issue content with a cid, a LoadLogo action is posted when the
					// logo value is still null.
					if (model.contentTypeLiveData.d() == PaymentContentType.SingleIssue && model.getIssuesResponse().getCid() != null && model.logoLiveData.d() == null) {
						NewspaperInfo info = NewspaperInfo.of(model.getIssuesResponse().getCid(),
							model.getIssuesResponse().getIssueDate());
						PaymentActions.LoadLogo loadLogo = new PaymentActions.LoadLogo(
							new LogoLoader(info, model));
						model.navigationLiveData.postValue(loadLogo);
					}
					
					if (model.purchaseInProgress) {
						// purchaseSource picks the follow-up. Source 2 confirms premium when an
						// entitlement is active and otherwise opens the subscription. Source 3
						// opens the no-product payment, 4 opens premium, and 6 and 7 show the
						// premium screen with the service and billing info. Any other value posts
						// nothing.
						switch (model.purchaseSource) {
							case 2:
								if (model.hasActiveEntitlement()) {
									model.navigationLiveData.postValue(PaymentActions.PremiumConfirmed.INSTANCE);
								} else {
									model.navigateToSubscription();
								}
								break;
							case 3:
								model.navigateToPaymentNoProduct();
								break;
							case 4:
								model.navigateToPremium();
								break;
							case 6:
							case 7:
								PaymentActions.ShowPremium showPremium = new PaymentActions.ShowPremium(null,
									null, null, null, model.getIssuesResponse().service,
									false, 2000, model.getIssuesResponse(), model.billingInfo);
								model.navigationLiveData.postValue(showPremium);
								break;
						}
					}
				}
				
				androidx.lifecycle.q_2<Boolean> hasPremiumLiveData = model.hasPremiumLiveData;
				PaymentContentType contentType = model.contentType;
				// hasPremium stays false on payment options content. Elsewhere, with purchase
				// disabled it follows hasNewspaperInfo; otherwise it needs both a non-empty
				// product list and at least one plan.
				if (contentType != PaymentContentType.PaymentOptions) {
					boolean showPremium;
					if (model.isPurchaseDisabled()) {
						showPremium = model.hasNewspaperInfo();
					} else {
						GetIssuesResponse getIssuesResponse = paymentData.getIssuesResponse;
						boolean hasProducts;
						Collection products;
						if (getIssuesResponse != null && (products = getIssuesResponse.iapProducts) != null && !products.isEmpty()) {
							hasProducts = true;
						} else {
							hasProducts = false;
						}
						showPremium = hasProducts && !paymentData.paymentPlans.isEmpty();
					}
					if (showPremium) {
						hasPremium = true;
					}
				}
				hasPremiumLiveData.k(hasPremium);
				return;
			}
			default: {
				PaymentViewModel model = this.viewModel;
				boolean stillNeedsRegistration2 = this.registered;
				Throwable throwable = (Throwable) obj;
				
				// A connection error built from the throwable goes to issueResource. A NoArgAction
				// wrapping RefreshAction is then posted, so a retry reloads with the same
				// registration flag.
				Logger2.logError("PaymentViewModel", throwable);
				androidx.lifecycle.q_2<Resource<PaymentData>> issueResource = model.issueResource;
				issueResource.k(UiUtils.connectionError(throwable, model.resourcesManager));
				model.loadingLiveData.k(Boolean.FALSE);
				PaymentActions.NoArgAction retryAction = new PaymentActions.NoArgAction(
					new RefreshAction(model, stillNeedsRegistration2));
				model.navigationLiveData.postValue(retryAction);
				return;
			}
		}
	}
	
	/**
	 * Kind 0 expects PaymentData, and any other value expects a Throwable.
	 */
	public PaymentResultConsumer(PaymentViewModel viewModel, boolean stillNeedsRegistration, int i) {
		this.kind = i;
		this.viewModel = viewModel;
		this.registered = stillNeedsRegistration;
	}
}
