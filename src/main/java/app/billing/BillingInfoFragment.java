/*
 * Shows a billing-information dialog, checks the entered card and address, and sends them to the
 * account service as an update-credit-card push request. onCreateView must run first. It gets the
 * AccountViewModel, wires its three live-data streams to BillingCallback instances, loads the
 * field map from a raw config and reads the arguments. The toolbar's done button calls
 * submitCreditCard through BillingClickListener. That method validates the form, copies view text
 * into registrationFields, builds an XML body from the non-empty fields and subscribes to the
 * request. Progress, messages and the final result come back through the live-data observers.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModel;

import app.accounts.AccountComponent;
import app.accounts.AccountComponentImpl;
import app.analytics2.AnalyticsTracker;
import app.articles.BaseController;
import app.articles.PointListener;
import app.callback.ActionHandler;
import app.callback.BillingInfoViewCallback;
import app.callbacks3.MultiCallback;
import app.di3.AppComponent2;
import app.forms.UpdateData;
import app.forms.UpdateList;
import app.purchase.RequestBundle;
import app.request.PushRequest;
import app.request.ServiceCredentials;
import app.serverconfig.PushServiceClient;
import app.service.rx.AccountViewModel;
import app.service.rx.ActivityResultFunction;
import app.service.rx.ServiceResultFunction;
import app.ui.MappingFunction;
import app.ui.UiUtils;
import app.util.ObjectToStringHelper;
import app.util.StringConcat;
import app.validation.FormValidator;

import com.evsanor.dravino.android.accounts.payment.view.BillingInfoView;
import com.evsanor.dravino.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.registration.BillingInfoUiData;
import com.evsanor.dravino.android.registration.RegistrationFormHelper;
import com.evsanor.dravino.android.registration.Subscription;

import forms.ProductInfo;

import issues.repository.UserProfileRepository;

import app.views.ViewConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BillingInfoFragment extends BaseController implements PointListener {
    public BillingInfoUiData billingInfo;
    public BillingInfoView billingInfoView;
    /**
     * Read from the navigate_to_trial_dialog argument; when true the request body carries
     * is-for-trial 1.
     */
    public boolean navigateToTrialDialog;
    public Subscription promoSubscription;
    /**
     * Field definitions keyed by view id. Each ProductInfo holds the request tag (key) and the
     * current text (text); submitCreditCard fills the text and then sends every non-empty entry.
     */
    public SparseArray<ProductInfo> registrationFields;
    /**
     * One validator, shared with billingInfoView through init, that both checks the form and shows
     * field errors.
     */
    public FormValidator analyser;
    public AnalyticsTracker analytics = AppComponent2.current().analyticsTracker;
    public Service service;
    public Toolbar toolbar;
    /**
     * Factory used with the fragment's view model store to create viewModel.
     */
    public Factory viewModelStore2;
    public AccountViewModel viewModel;

    public BillingInfoFragment(Bundle bundle) {
        super(bundle);
    }

    /**
     * Sizes the dialog as the toolbar height plus the height of the first child of billing_data,
     * at the fixed dialog_width. While there is no view, the point is left unchanged.
     */
    @Override // app.articles.PointListener
    public void measureDialogSize(int i, Point point) {
        View view = getView();
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.billing_data);
            int height = viewGroup.getChildAt(0).getHeight();
            point.y = this.toolbar.getHeight() + height;
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    /**
     * Needs billingInfoView, registrationFields and analyser from onCreateView. It sends only when
     * validation passes; otherwise the errors are shown and nothing is sent.
     */
    public final void submitCreditCard() {
        BillingInfoView billingInfoView = this.billingInfoView;
        Activity activity = getActivity();
        SparseArray<ProductInfo> sparseArray = this.registrationFields;
        FormValidator formValidator = this.analyser;
        String textFromView = UiUtils.getTextFromView(billingInfoView.rootView, R.id.payment_credit_card_number);
        int init = ViewConstants.DEFAULT_VALUE;
        boolean z;
        // An empty card number skips type detection and leaves the empty-field error to the
        // validator.
        if (!TextUtils.isEmpty(textFromView)) {
            // Dashes are stripped, so 4111-1111-1111-1111 becomes sixteen digits: a 4, twelve
            // characters and three more, which matches the Visa pattern.
            String cardNumber = textFromView.replace("-", "");
            // Detect the card type from the number's prefix and length
            String str;
            // The classes accept # and *, so a masked number still matches. For 4111********1111,
            // the twelve [0-9#*] characters after the 4 cover 111********1, and the optional three
            // digits cover 111.
            if (Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", cardNumber)) {
                str = "Visa";
            } else if (Pattern.matches("^5[1-5][0-9#*]{14}$", cardNumber)) {
                str = "MasterCard";
            } else if (Pattern.matches("^3[47][0-9#*]{13}$", cardNumber)) {
                str = "Amex";
            } else if (Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", cardNumber)) {
                str = "Diners Club";
            } else if (Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", cardNumber)) {
                str = "Discover";
            } else if (Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", cardNumber)) {
                str = "JCB";
            } else {
                str = null;
            }
            // An unrecognised number shows only the mismatch error on the card field and skips
            // validate. Other field errors therefore appear only once the number is recognised.
            if (str == null) {
                formValidator.showError(((LabeledEditTextLayout) billingInfoView.findViewById(R.id.payment_credit_card_number)).getTextView(), activity.getString(R.string.error_credit_card_number_not_match));
                z = false;
            } else {
                // The detected name becomes the text of the card-type field, so it is sent with
                // the other fields.
                sparseArray.get(R.id.payment_credit_card_type).text = str;
                z = formValidator.validate(activity, billingInfoView.rootView, RegistrationFormHelper.creditCardFieldIds, sparseArray);
            }
        } else {
            z = formValidator.validate(activity, billingInfoView.rootView, RegistrationFormHelper.creditCardFieldIds, sparseArray);
        }
        if (z) {
            // The premiumLiveData observer (BillingCallback type 0) dismisses this dialog when it
            // receives false.
            showProgressDialog(null, true);
            BillingInfoView billingInfoView2 = this.billingInfoView;
            SparseArray<ProductInfo> sparseArray2 = this.registrationFields;
            // Copies the current text of these views into registrationFields; country and expiry
            // are read with bind below instead.
            UiUtils.fillTextFields(sparseArray2, billingInfoView2.rootView, R.id.payment_credit_card_holder,
                    R.id.payment_credit_card_number,
                    R.id.payment_credit_cvv,
                    R.id.payment_credit_card_street,
                    R.id.payment_credit_card_city,
                    R.id.payment_credit_card_state,
                    R.id.payment_credit_card_zip);
            sparseArray2.get(R.id.user_credit_card_country).bind(billingInfoView2.rootView);
            sparseArray2.get(R.id.payment_credit_card_expire_year).bind(billingInfoView2.rootView);
            sparseArray2.get(R.id.payment_credit_card_expire_month).bind(billingInfoView2.rootView);
            AccountViewModel accountViewModel = this.viewModel;
            Service service = this.service;
            boolean z2 = this.navigateToTrialDialog;
            SparseArray<ProductInfo> sparseArray3 = this.registrationFields;
            BillingInfoUiData billingInfoUiData = this.billingInfo;
            Context context = getActivity();
            // This fallback message goes to both the success and the error handler.
            String string2 = context.getResources().getString(R.string.error_unexpected_error);
            UserProfileRepository userProfileRepository = accountViewModel.repository;
            UpdateData updateData = new UpdateData();
            // Only fields with non-empty text enter updateData, keyed by view id with a (tag,
            // text) pair. Blank fields are left out of the request.
            for (int i2 = 0; i2 < sparseArray3.size(); i2++) {
                ProductInfo valueAt = sparseArray3.valueAt(i2);
                String str2 = valueAt.text;
                int loaded = ViewConstants.DEFAULT_VALUE;
                if (!TextUtils.isEmpty(str2)) {
                    int i3 = sparseArray3.keyAt(i2);
                    String str3 = valueAt.key;
                    String str4 = valueAt.text;
                    updateData.fields.put(i3, new Pair<>(str3, str4));
                }
            }
            RequestBundle requestBundle = userProfileRepository.dqDataSource;
            StringBuilder sb = new StringBuilder();
            RequestBundle.Companion requestBundle2 = RequestBundle.Companion;
            // The body opens with device user name, carrier, client number and the service's
            // activation number. The two names are HTML-encoded; the numbers are written with
            // String.valueOf.
            String htmlEncode = TextUtils.htmlEncode(requestBundle.generalInfo.deviceUserName);
            sb.append(requestBundle2.wrapInTag("device-username", htmlEncode));
            String htmlEncode2 = TextUtils.htmlEncode(requestBundle.generalInfo.networkOperatorName);
            sb.append(requestBundle2.wrapInTag("carrier-id", htmlEncode2));
            sb.append(requestBundle2.wrapInTag("client-number", String.valueOf(requestBundle.generalInfo.clientNumber)));
            sb.append(requestBundle2.wrapInTag("activation-number", String.valueOf(service.details)));
            // z3 becomes true as soon as any field being sent is in addressFieldIdList; the loop
            // stops at the first match.
            Iterator<Integer> it = updateData.fields.keySet().iterator();
            boolean z3;
            while (true) {
                if (!it.hasNext()) {
                    z3 = false;
                    break;
                }
                int intValue = it.next().intValue();
                List<Integer> list = RegistrationFormHelper.addressFieldIdList;
                Integer integer = intValue;
                if (list.contains(integer)) {
                    z3 = true;
                    break;
                }
            }
            ArrayList updateList;
            // Address changes sent together with new card data keep a fixed field order
            if (z3 && updateData.has(R.id.payment_credit_cvv) && updateData.has(R.id.payment_credit_card_number)) {
                // This branch sends pairs in creditCardFieldIds order, and fields missing from
                // that list are not sent. The card number goes as typed, without the mask rewrite
                // below.
                updateList = new UpdateList(updateData);
                for (int fieldId : RegistrationFormHelper.creditCardFieldIds) {
                    Pair<String, String> pair = updateData.fields.get(fieldId);
                    if (pair != null) {
                        updateList.add(pair);
                    }
                }
            } else {
                // Otherwise every non-empty field is sent in the map's own order.
                if (updateData.has(R.id.payment_credit_card_number)) {
                    // Rewrite the masked part of the card number
                    Pair pair = updateData.fields.get(R.id.payment_credit_card_number);
                    Map fields = updateData.fields;
                    Integer key = R.id.payment_credit_card_number;
                    String first = (String) pair.first;
                    // For example, 4111********1111 becomes 4111-####-####-1111. A number without
                    // eight asterisks in a row is sent unchanged.
                    String masked = ((String) pair.second).replace("********", "-####-####-");
                    fields.put(key, new Pair<>(first, masked));
                }
                Collection collection = updateData.fields.values();
                updateList = new ArrayList<>(collection);
            }
            // Each pair becomes <tag>text</tag>. Only the text is HTML-encoded; the tag name from
            // ProductInfo.key is written as is.
            for (Pair pair : (ArrayList<Pair>) updateList) {
                String str6 = (String) pair.first;
                String str7 = (String) pair.second;
                sb.append("<" + str6 + ">" + TextUtils.htmlEncode(str7) + "</" + str6 + ">");
            }
            if (z2) {
                sb.append("<is-for-trial>1</is-for-trial>");
            }
            // Challenge support is flagged on every request, and the whole body is then placed
            // inside an authentication element.
            StringBuilder sb2 = sb.append("<checkout-challenge-support>1</checkout-challenge-support>");
            ServiceCredentials serviceSummary = service.toSummary();
            String sb3 = sb2.toString();
            String str8 = ObjectToStringHelper.appendAndBuild(new StringBuilder().append('<').append("authentication").append('>').append(sb3)
                    .append("</"), "authentication", '>');
            PushRequest pushRequest = new PushRequest(serviceSummary, "update-credit-card", str8, false, false, 16);
            // Upstream runs on the io scheduler: the raw reply is mapped by the repository and
            // then by the service result step. It then moves to the main thread for the activity
            // step. MultiCallback gets success with the fields and billing data, and ActionHandler
            // gets errors with the fallback message.
            io.reactivex.disposables.Disposable disposable = PushServiceClient.sendRequest(requestBundle.requestHelper, pushRequest, null, 0L, 6).map(new MappingFunction(userProfileRepository)).subscribeOn(Schedulers.io()).map(new ServiceResultFunction(service, 0)).observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new ActivityResultFunction(context, 0)).subscribe(new MultiCallback(sparseArray3, string2, accountViewModel, billingInfoUiData), new ActionHandler(accountViewModel, string2));
            // The view model's disposables hold the subscription, not this fragment.
            accountViewModel.disposables.add(disposable);
        }
    }

    /**
     * Must run before any click or measure call. It builds the view model, observers, field map,
     * validator and view state from the arguments.
     */
    @Override // app.articles.BaseController
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AccountComponent component = AccountComponent.Companion.component;
        Factory factory = ((AccountComponentImpl) component).accountViewModelFactoryProvider.get();
        this.viewModelStore2 = factory;
        ViewModelStore store = viewModelStore;
        this.viewModel = new androidx.lifecycle.ViewModelProvider(store, factory).get(AccountViewModel.class);
        // The observer type numbers must match each stream's value type: 0 gets a Boolean loading
        // flag, 1 a String message and 2 the saved BillingInfoUiData.
        this.viewModel.premiumLiveData.observe(getNavigatorHolder(), new BillingCallback(this, 0));
        this.viewModel.messageLiveData.observe(getNavigatorHolder(), new BillingCallback(this, 1));
        this.viewModel.billingInfoLiveData.observe(getNavigatorHolder(), new BillingCallback(this, 2));
        View inflate = layoutInflater.inflate(R.layout.billing_info, viewGroup, false);
        // The field map and validator are created anew on each view creation, before
        // billingInfoView.init receives the validator.
        this.registrationFields = new SparseArray<>();
        this.analyser = new FormValidator();
        this.toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        // Both toolbar controls are looked up as optional; when one is missing, its action is
        // simply not wired.
        TextView textView = (TextView) this.toolbar.findViewById(R.id.dialog_confirm);
        if (textView != null) {
            textView.setText(com.facebook.R.string.abc_action_mode_done);
            textView.setOnClickListener(new BillingClickListener(this, 0));
        }
        ((TextView) inflate.findViewById(R.id.dialog_title)).setText(R.string.billing_information);
        ImageView imageView = (ImageView) this.toolbar.findViewById(R.id.dialog_close);
        if (imageView != null) {
            imageView.setOnClickListener(new BillingClickListener(this, 1));
        }
        // The arguments are the billing_info, extra_service and promo_subscription parcelables,
        // plus the trial flag, which defaults to false.
        this.billingInfo = (BillingInfoUiData) getArgs().getParcelable("billing_info");
        this.service = (Service) getArgs().getParcelable("extra_service");
        this.promoSubscription = (Subscription) getArgs().getParcelable("promo_subscription");
        // submitCreditCard reads these entries by view id, including card type, country and
        // expiry.
        UiUtils.loadRegistrationLayouts(this.registrationFields, R.raw.registration_config_base);
        this.navigateToTrialDialog = getArgs().getBoolean("navigate_to_trial_dialog", false);
        this.billingInfoView = (BillingInfoView) inflate.findViewById(R.id.billing_info_view);
        // init receives this fragment's validator, the argument data, the trial flag and a
        // BillingInfoViewCallback that points back to this fragment.
        this.billingInfoView.init(getActivity(), this.analyser, this.billingInfo, this.promoSubscription, this.navigateToTrialDialog, new BillingInfoViewCallback(this));
        this.analytics.onSignOut();
        return inflate;
    }
}
