/*
 * Shows one account's settings screen as a Conductor controller and lets the user edit it.
 * onCreateView looks up the account by the service_id argument, wires each settings row to
 * navigator actions, and then calls refresh() and loadData(). loadData() starts asynchronous
 * requests for subscription status, bundle products and linked social profiles. Each result is
 * delivered on the main thread into shared fields (subscriptionDetails, products, productsById,
 * socialProfiles, socialAccounts) and triggers renderSubscriptions() or refresh(), which rebuild
 * their containers from whatever has arrived so far. The profile rows come from AccountPresenter
 * through showUserInfo(), or from the event bus when the profile is fetched elsewhere, and
 * activity results go first to ActivityResultHelper and then to this screen's own request codes.
 */
package accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;


import app.articles.BaseController;

import purchase.UserBundleProduct;

import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.accounts.authorization.view.OvalButton;
import com.evsanor.dravino.android.accounts.payment.view.SettingsActionView;
import com.evsanor.dravino.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.dravino.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.registration.RegistrationFormHelper;
import com.evsanor.dravino.android.registration.Subscription;
import com.evsanor.dravino.android.view.model.UserInfo;

import app.common.NetworkUtils;
import app.common.SubscriptionDetails;

import app.di.AppConfig;

import injection.AppComponentImpl;
import injection.ComponentHolder;

import app.authorization.EmailConsentDialogController;

import fetchers.ServicesFetcher;

import helpers.ActivityResultHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.di.ServiceLocator;

import app.bookdetails.ResultMapper;

import app.callbacks2.CallbackDispatcher;

import app.dravino.dispatch.ServiceProvider;

import app.service.rx.ResponseMapper;

import app.account.AccountPresenter;

import forms.ProductInfo;

import issues.repository.UserProfileRepository;

import com.evsanor.dravino.android.core.auth.AuthManager;
import auth.ExternalAuthProvider;
import social.SocialAccountProfile;

import app.publication.tasks.SubscriptionRepository;

import app.callbacks4.TrialPresenter;

import app.ui.UiUtils;

import ui.AccountView;

/**
 * Implements AccountView so that AccountPresenter can drive the loading spinner, the profile rows
 * and the success callback; the dismiss listener hooks are left empty.
 */
public class AccountDetailsController extends BaseController implements AccountView, EmailConsentDialogController.DismissListener {

    /**
     * The account on screen, read from the database by the service_id argument; when no account
     * matches, onCreateView returns early and most of the other fields stay null.
     */
    public Service service;
    public View rootView;
    /**
     * Linked outside-system profiles keyed by provider id; a provider with no entry here is shown
     * as not linked. It stays null until the first social load succeeds.
     */
    public Map<String, SocialAccountProfile> socialProfiles;
    /**
     * Sign-in providers listed for this account; while this or socialProfiles is null the social
     * section shows a spinner, and an empty collection hides the section.
     */
    public Collection<ExternalAuthProvider> socialAccounts;
    public Toolbar toolbar;
    public UserProfileRepository accountRepository;
    /**
     * Current email-consent flags, set from the profile in showUserInfo(). Every toggle sends both
     * flags, so each must hold the last value shown.
     */
    public boolean offersPromotionsEnabled = false;
    public boolean newsDigestEnabled = false;
    /**
     * Products keyed by id from the profile request; they become billing info when a chosen
     * subscription has no in-app product.
     */
    public SparseArray<ProductInfo> productsById;
    public ImageView avatarView;
    public View loadingView;
    public ActivityResultHelper activityResultHelper;

    public SubscriptionDetails subscriptionDetails;
    /**
     * Bundle products the user holds; null until ServicesFetcher returns, and the payment row
     * passes whatever this holds at click time.
     */
    public List<UserBundleProduct> products;
    /**
     * Collects this screen's subscriptions: the event bus, consent saves, and the subscription,
     * product and social loads.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Presenter built with this screen as its AccountView; load(true) runs after a successful
     * account call or result 20002, and load(false) runs from loadData().
     */
    public AccountPresenter subscriptionHelper;
    /**
     * Purchase flow for a selected in-app subscription; an earlier one is disposed before a new
     * one starts, and onDestroyView disposes it too.
     */
    public TrialPresenter purchaseFlow;
    /**
     * The account operation under way, if any; DelayedTask's last kind clears it when it ends.
     */
    public io.reactivex.disposables.Disposable pendingOperation;
    /**
     * The user's details as last shown (showUserInfo); the sign-in screen is prefilled from them.
     */
    public UserInfo registrationInfo;
    /**
     * The account's details panel, checked while open, and the pager that shows one subscription at
     * a time. The account_details layout holds neither, so both stay null on this screen.
     */
    public android.widget.Checkable detailsPanel;
    public android.widget.ViewAnimator subscriptionPager;

    public AccountDetailsController(Bundle args) {
        super(args);
    }

    /**
     * Order matters here: the repository and the account must be set before ActivityResultHelper
     * and AccountPresenter are built. refresh() and loadData() run last because they read the
     * views and listeners set up above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        accountRepository = ((AppComponentImpl) ComponentHolder.Instance.sharedComponent).modelProvider.get();

        rootView = inflater.inflate(R.layout.account_details, container, false);

        // An unknown id yields a bare placeholder view, so the toolbar, the helpers and the
        // presenter stay null for this instance.
        service = ServiceLocator.getInstance().getDbManager().findById(getArgs().getLong("service_id"));
        if (service == null) {
            return new View(getActivity(), null);
        }

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> getRouter().handleBack());
        updateToolbarVisibility();

        activityResultHelper = new ActivityResultHelper(this, accountRepository, service, getActivity());

        subscriptionHelper = new AccountPresenter(service, this);
        // The profile fetched again elsewhere (AccountApi.getProfile announces it, e.g. after an
        // edit) shows here at once.
        disposables.add(app.rx.EventBus.instance.ofType(app.events.UserInfoUpdatedEvent.class)
                .filter(event -> event.service.serviceId == service.serviceId && event.service.userInfo != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> showUserInfo(new UserInfo(event.service.userInfo)), Throwable::printStackTrace));

        boolean allowAvatar;
        // Only a parent that implements AccountDetailsHost can turn the avatar on; any other
        // parent, or none, gets the text header instead.
        Controller parent = getParentController();
        if (parent instanceof AccountDetailsHost) {
            allowAvatar = ((AccountDetailsHost) parent).isAvatarAllowed();
        } else {
            allowAvatar = false;
        }

        rootView.findViewById(R.id.avatar_container).setVisibility(allowAvatar ? View.VISIBLE : View.GONE);

        View infoHeader = rootView.findViewById(R.id.info_header);
        if (infoHeader != null)  {
            infoHeader.setVisibility(allowAvatar ? View.GONE : View.VISIBLE);
        }

        avatarView = rootView.findViewById(R.id.avatar);

        SettingsActionView signOutActionView = rootView.findViewById(R.id.sign_out_action_view);
        // The device account is reset rather than signed out, so the same row is labelled
        // reset_activation for it.
        signOutActionView.getName().setText(getStringOrNull(service != null && service.isDeviceAccount() ? R.string.reset_activation : R.string.sign_out));

        View deleteAccountBlock = rootView.findViewById(R.id.delete_account_block);
        SettingsActionView deleteAccountActionView = rootView.findViewById(R.id.delete_account_action_view);
        TextView deleteActionName = deleteAccountActionView.getName();
        deleteActionName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        deleteActionName.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.grey_light_8));
        // Deleting is offered only for an account with an active trial that is not the device
        // account, and only while online; the check is made when the view is created.
        if (service != null && service.trialActive && !service.isDeviceAccount() && NetworkUtils.isNetworkConnected()) {
            deleteAccountBlock.setVisibility(View.VISIBLE);
        } else {
            deleteAccountBlock.setVisibility(View.GONE);
        }
        deleteAccountBlock.setOnClickListener(v -> getNavigator().startDeleteAccount(getRouter(), service));

        // Photo and password editing need a registered account and a network; otherwise their
        // controls are hidden and the avatar gets no click listener.
        if (service == null || service.isDeviceAccount() || !NetworkUtils.isNetworkConnected()) {
            rootView.findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        } else {
            avatarView.setOnClickListener(v -> getNavigator().startEditPhoto(getRouter()));
            rootView.findViewById(R.id.btn_take_photo).setOnClickListener(v -> getNavigator().startEditPhoto(getRouter()));
        }

        // onSignedOut() is an empty hook in this class; it runs right after the helper's signOut()
        // returns.
        rootView.findViewById(R.id.sign_out_block).setOnClickListener(v -> {
            activityResultHelper.signOut();
            onSignedOut();
        });

        boolean isIxnoTorHidden = ServiceLocator.getInstance().getAppConfiguration().subscriptionConfig.ixnoTorHidden;
        rootView.findViewById(R.id.ixnotor_block).setVisibility(isIxnoTorHidden ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.ixnotor_action_view).setOnClickListener(v -> getNavigator().startIxnoTor(getRouter(), service));

        rootView.findViewById(R.id.device_management_action_view).setOnClickListener(v -> getNavigator().startDeviceManagement(getRouter(), service));

        // The offline row appears only for an offline account that has opted out or whose content
        // is stored for offline use. The switch shows the opposite of the opt-out flag, and a tap
        // on the row flips the switch itself and reports the new state to the navigator.
        if (service.offline && (service.getOptOut() || ServiceLocator.getInstance().getStorageManager().isAvailableOffline(service))) {
            rootView.findViewById(R.id.offline_block).setVisibility(View.VISIBLE);
            SettingsCheckBoxView offlineSettingsCheckBoxView = rootView.findViewById(R.id.offline_row);
            SwitchCompat offlineSwitch = offlineSettingsCheckBoxView.getCheckBox();
            offlineSwitch.setChecked(!service.getOptOut());
            offlineSettingsCheckBoxView.setOnClickListener(v -> {
                boolean checked = !offlineSwitch.isChecked();
                offlineSwitch.setChecked(checked);
                getNavigator().onCacheOnExternalStorageToggled(checked);
            });
        }

        // The subscription, products and payment holders start with one shared visibility;
        // renderSubscriptions() later narrows the payment and products holders.
        int visibility = isSubscriptionVisible() ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.subcription_container_holder).setVisibility(visibility);
        rootView.findViewById(R.id.products_container_holder).setVisibility(visibility);
        rootView.findViewById(R.id.payment_container_holder).setVisibility(visibility);

        if (isSubscriptionVisible()) {
            if (service.isDeviceAccount() || !isPaymentEnabled()) {
                rootView.findViewById(R.id.payment_container_holder).setVisibility(View.GONE);
            } else {
                // this.products is read at click time, so the payments screen gets the latest
                // list, or null if it has not loaded yet.
                rootView.findViewById(R.id.payment_container).setOnClickListener(view -> {
                    int serviceId = (int) service.serviceId;
                    getNavigator().startPayments(getRouter(), serviceId, null, this.products);
                });
            }
        }

        // refresh() draws from what is already known; loadData() then starts the requests whose
        // results redraw the same sections.
        refresh();

        loadData();

        return rootView;
    }

    public final boolean isPaymentEnabled() {
        return ServiceLocator.getInstance().getAppConfiguration().features.paymentEnabled;
    }

    @Override
    public void showLoading() {
        // The spinner is appended to info_container and removed by hideLoading() or the next
        // showUserInfo() call.
        ViewGroup container = rootView.findViewById(R.id.info_container);
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress, container, false);
        container.addView(loadingView);
    }

    @Override
    public void hideLoading() {
        // Removing the spinner through its own parent works whether or not showUserInfo() has
        // already rebuilt info_container, and a second call does nothing.
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }

    /**
     * An account call went through (CompleteAction): the profile is loaded again, so the details
     * show what it changed.
     */
    @Override
    public void onSuccess() {
        if (subscriptionHelper != null) {
            subscriptionHelper.load(true);
        }
    }

    /**
     * Rebuilds the info rows from scratch on every call, so updates from the presenter and from
     * the event bus never stack. While the controller is detached it returns at once, and
     * registrationInfo is not updated either.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (!isAttached()) {
            return;
        }

        registrationInfo = userInfo;
        ViewGroup container = rootView.findViewById(R.id.info_container);

        // Child 0 is the layout's own header. Everything after it comes from earlier calls or
        // showLoading(), so this clears both old rows and the spinner.
        while (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }

        if (isSubscriptionVisible()) {
            addServiceNameLine(container);
        }

        if (!TextUtils.isEmpty(userInfo.getFullName())) {
            SettingsPropertyView fullNameView = new SettingsPropertyView(container.getContext());
            fullNameView.getName().setText(getStringOrNull(R.string.name));
            fullNameView.getValue().setText(userInfo.getFullName());
            View divider = fullNameView.getDivider();
            Controller parent = getParentController();
            // The name row drops its top divider only when it is the first row under the header
            // and no avatar is shown. For example, with subscriptions hidden and a parent that is
            // not a host, the child count is 1 and the divider is GONE.
            divider.setVisibility(container.getChildCount() == 1 && !(parent instanceof AccountDetailsHost && ((AccountDetailsHost) parent).isAvatarAllowed()) ? View.GONE : View.VISIBLE);
            container.addView(fullNameView);
        }

        // The nickname and email rows are added even when their values are empty.
        SettingsPropertyView nickNameView = new SettingsPropertyView(container.getContext());
        nickNameView.getName().setText(getStringOrNull(R.string.nickname));
        nickNameView.getValue().setText(userInfo.nickname);
        container.addView(nickNameView);

        SettingsPropertyView emailView = new SettingsPropertyView(container.getContext());
        emailView.getName().setText(getStringOrNull(R.string.email_address));
        emailView.getValue().setText(userInfo.email);
        container.addView(emailView);

        SettingsActionView editActionView = new SettingsActionView(container.getContext());
        editActionView.getName().setText(getStringOrNull(R.string.settings_profile_edit));
        // These listeners capture this call's userInfo, so the edit screens open with the details
        // shown right now.
        editActionView.setOnClickListener(v -> getNavigator().editName((int) service.serviceId, userInfo, getRouter()));
        container.addView(editActionView);

        rootView.findViewById(R.id.password_action_view).setOnClickListener(v -> getNavigator().editPassword((int) service.serviceId, userInfo, getRouter()));

        View emailConsentHeader = rootView.findViewById(R.id.email_consent_header);
        SettingsCheckBoxView newsDigest = rootView.findViewById(R.id.news_digest_switch);
        SettingsCheckBoxView offersAndPromotions = rootView.findViewById(R.id.offers_and_promotions_switch);

        // In local-only mode the consent header and both switches are hidden, although they are
        // still filled in below.
        final boolean isVisible = !ServiceLocator.getInstance().getAppConfiguration().accountConfig.isLocalOnly;
        final int newVisibility = isVisible ? View.VISIBLE : View.GONE;

        emailConsentHeader.setVisibility(newVisibility);
        newsDigest.setVisibility(newVisibility);
        offersAndPromotions.setVisibility(newVisibility);

        String newsDigestText = getResources().getString(R.string.news_digest_description);
        newsDigest.getDescription().setText(newsDigestText);
        newsDigest.getDescription().setVisibility(View.VISIBLE);

        // The offers text takes the app name as its only format argument.
        String offersAndPromotionsText = String.format(getResources().getString(R.string.offers_and_promotions_description),
                getResources().getString(R.string.app_name));
        offersAndPromotions.getDescription().setText(offersAndPromotionsText);
        offersAndPromotions.getDescription().setVisibility(View.VISIBLE);

        newsDigestEnabled = userInfo.newsDigestConsent;
        newsDigest.getCheckBox().setChecked(userInfo.newsDigestConsent);
        // Each toggle flips its checkbox first, then sends both flags, using the other switch's
        // last known value and false as the fourth argument. Only a success shows a message; on
        // failure the error is printed and the switch stays flipped.
        newsDigest.setOnClickListener(v -> {
            newsDigest.getCheckBox().toggle();
            newsDigestEnabled = newsDigest.getCheckBox().isChecked();
            disposables.add(accountRepository.setEmailConsent(service, newsDigestEnabled, offersPromotionsEnabled, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignore -> showMessage(getStringOrNull(R.string.changes_saved)), Throwable::printStackTrace));
        });

        offersPromotionsEnabled = userInfo.offersPromotionsConsent;
        offersAndPromotions.getCheckBox().setChecked(userInfo.offersPromotionsConsent);
        // Same flow as the news digest toggle, with the two flags' roles swapped.
        offersAndPromotions.setOnClickListener(v -> {
            offersAndPromotions.getCheckBox().toggle();
            offersPromotionsEnabled = offersAndPromotions.getCheckBox().isChecked();
            disposables.add(accountRepository.setEmailConsent(service, newsDigestEnabled, offersPromotionsEnabled, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignore -> showMessage(getStringOrNull(R.string.changes_saved)), Throwable::printStackTrace));
        });
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Paired with viewDetached() in onDetach and onDestroyView; the presenter is null when
     * onCreateView returned early.
     */
    @Override
    public void onAttach(View view) {
        if (subscriptionHelper != null) {
            subscriptionHelper.viewAttached();
        }
    }

    /**
     * Has three states. If either part has not loaded yet, a spinner shows; an empty provider list
     * hides the whole section; otherwise there is one row per provider in collection order, with
     * the linked display name as its hint.
     */
    public final void loadSocialAccounts(final View view) {
        ViewGroup group = (ViewGroup) view.findViewById(R.id.social_accounts_container);
        group.removeAllViews();
        if (socialAccounts == null || socialProfiles == null) {
            LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress, group, true);
        } else if (socialAccounts.isEmpty()) {
            setSocialAccountsVisible(false);
        } else {
            for (final ExternalAuthProvider provider : socialAccounts) {
                final SocialAccountProfile profile = socialProfiles != null
                        ? socialProfiles.get(provider.getId())
                        : null;

                String auth = null;
                if (profile != null) {
                    auth = profile.displayName;
                }

                // With no profile the auth text stays null, so addAccountLine hides the hint for
                // an unlinked provider.
                final View line = addAccountLine(group, provider.getTitle(), auth);

                final Resources resources = group.getContext().getResources();
                final int horizontal = resources.getDimensionPixelOffset(R.dimen.settings_block_horizontal_padding);
                line.setPadding(horizontal, line.getPaddingTop(), horizontal, line.getPaddingBottom());

                // The icon, its fill and its border colour all come from the provider, and the
                // icon is shown disabled.
                final OvalButton icon = line.findViewById(R.id.icon);
                icon.setVisibility(View.VISIBLE);
                icon.setEnabled(false);
                icon.setImageResource(provider.getIconResId());
                icon.setColor(getResources().getColor(provider.getBackgroundColorResId()));
                icon.setBorderColor(getResources().getColor(provider.getAccentColorResId()));

                // A linked provider opens the account menu; an unlinked one starts sign-in with
                // that provider through ActivityResultHelper.
                line.setOnClickListener(v -> {
                    if (profile != null) {
                        showSocialAccountMenu(v, provider, profile.displayName, profile.id);
                    } else {
                        activityResultHelper.startExternalAuth(AccountDetailsController.this, provider);
                    }
                });
            }
        }
    }

    /**
     * Item id 2 carries the linked display name and is added only when the uid is known; item id 1
     * unlinks. CallbackDispatcher gets the provider and uid for whichever item is picked.
     */
    public final void showSocialAccountMenu(final View anchor, final ExternalAuthProvider provider, String providerAuth, String providerUid) {
        final PopupMenu menu = new PopupMenu(getActivity(), anchor);

        if (providerUid != null) {
            menu.getMenu().add(Menu.NONE, 2, Menu.NONE, providerAuth);
        }

        menu.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.unlink);

        menu.show();
        menu.setOnMenuItemClickListener(new CallbackDispatcher(this,
                provider,
                providerUid));
    }

    /**
     * The header and the container are toggled together, so the section never shows a title
     * without its rows.
     */
    public final void setSocialAccountsVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.social_accounts_header).setVisibility(visibility);
        rootView.findViewById(R.id.social_accounts_container).setVisibility(visibility);
    }

    /**
     * service.region is used as the photo URL. Width and height, both set to UiUtils.dpToPx(160),
     * are appended with & when the URL already has a query and with ? otherwise; "p?id=1" becomes
     * "p?id=1&width=N&height=N". Glide falls back to user_photo on error, and an empty value
     * leaves the avatar untouched.
     */
    public void loadAvatar(Service service) {
        if (!TextUtils.isEmpty(service.region)) {
            String imageUrl = String.format(service.region.contains("?") ? "%1$s&width=%2$s&height=%2$s"
                    : "%1$s?width=%2$s&height=%2$s", service.region, UiUtils.dpToPx(160));
            Glide.with(avatarView)
                    .load(imageUrl)
                    .error(R.drawable.user_photo)
                    .into(avatarView);
        }
    }

    /**
     * The toolbar is null when onCreateView returned before finding it because the account was
     * missing.
     */
    public final void updateToolbarVisibility() {
        if (toolbar != null) {
            toolbar.setVisibility(getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Contract for a parent controller; this screen calls only isAvatarAllowed(), from
     * onCreateView and from showUserInfo().
     */
    public interface AccountDetailsHost {

        void onBackRequested();

        void onServiceUpdated(Service service);

        void onServiceRemoved(Service service);

        boolean isAvatarAllowed();
    }

    /**
     * Clearing subscriptionDetails makes the next view start in the spinner state. viewDetached()
     * may already have run from onDetach.
     */
    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        if (purchaseFlow != null) {
            purchaseFlow.disposables.dispose();
            purchaseFlow = null;
        }
        if (subscriptionHelper != null) {
            subscriptionHelper.viewDetached();
        }
        subscriptionDetails = null;
    }

    @Override
    public void onDetach(View view) {
        if (subscriptionHelper != null) {
            subscriptionHelper.viewDetached();
        }
    }

    /**
     * Also called from asynchronous results, so it returns quietly before the view exists, after
     * the activity is gone, or without an account.
     */
    public final synchronized void refresh() {
        if (isActivityGone() || rootView == null || service == null) {
            return;
        }
        loadAvatar(service);
        if (isSubscriptionVisible()) {
            renderSubscriptions();
        }
        // hasExternalSystems() already covers trialActive and offline; the device-account check
        // keeps the section hidden for that account too.
        if (!hasExternalSystems() || !service.trialActive || service.isDeviceAccount() || service.offline) {
            setSocialAccountsVisible(false);
        } else {
            loadSocialAccounts(rootView);
        }
    }

    /**
     * For example, an app that is not local-only, with payments off but subscriptionVisible on,
     * gives true; local-only always gives false.
     */
    public final boolean isSubscriptionVisible() {
        AppConfig config = ServiceLocator.getInstance().getAppConfiguration();
        return !config.accountConfig.isLocalOnly
                && (isPaymentEnabled()
                || config.features.subscriptionVisible);
    }

    /**
     * Prefers the account's own title and falls back to its display name; the device account gets
     * the unregistered label instead, and no account gives null.
     */
    @Override
    public String getTitle() {
        if (service == null) {
            return null;
        }
        String title = TextUtils.isEmpty(service.title) ? service.getDisplayName() : service.title;
        if (service.isDeviceAccount()) {
            title = getStringOrNull(R.string.unregistered);
        }
        return title;
    }

    /**
     * Only RESULT_OK results are handled. ActivityResultHelper gets the first look, and if it
     * reports the result as handled nothing else runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (activityResultHelper.handleResult(requestCode, data)) {
            return;
        }
        // 2001 returns a chosen subscription. With an in-app product, the purchase runs through a
        // fresh TrialPresenter after any earlier one is disposed; otherwise the subscription form
        // opens with billing info from productsById and reports back as 2000.
        if (requestCode == 2001) {
            Subscription subscription = data.getParcelableExtra("selected_subscription");

            if (subscription != null && subscription.inAppProduct != null) {
                if (purchaseFlow != null) {
                    purchaseFlow.disposables.dispose();
                    purchaseFlow = null;
                }
                purchaseFlow = new TrialPresenter(getActivity());
                purchaseFlow.onErrorListener = this::showMessage;
                purchaseFlow.reload();
            } else {
                getNavigator().pushSubscription(getRouter(), subscription, RegistrationFormHelper.buildBillingInfo(productsById), service, false, 2000);
            }
        } else if(requestCode == 2000) {
            loadData();
        } else if (requestCode == 20002 && isSyncAllowed()) {
            subscriptionHelper.load(true);
        }
    }

    /**
     * Online, the subscription and social loads start only when their sections can show; offline,
     * those sections are hidden and the payment row is disabled. In both cases the info rows come
     * from the presenter when sync is allowed, and otherwise shrink to the account name alone.
     */
    public final void loadData() {
        if (NetworkUtils.isNetworkConnected()) {
            if (isSubscriptionVisible()) {
                // Status and profile products arrive together, while bundle products arrive
                // separately. Both results redraw, but renderSubscriptions() lists products only
                // once subscriptionDetails is set, so products that arrive first wait for the
                // status.
                disposables.add(Single.zip(SubscriptionRepository.loadSubscriptionStatus(service),
                        accountRepository.getProfileSparseArray(service, true, true), Pair::new)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            subscriptionDetails = SubscriptionDetails.from(result.first);
                            productsById = result.second;
                            renderSubscriptions();
                        }, Throwable::printStackTrace));

                disposables.add(Single.fromCallable(new ServicesFetcher(service, 2))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    products = list;
                    renderSubscriptions();
                }, Throwable::printStackTrace));
            }
            if (hasExternalSystems()) {
                AuthManager authManager = ServiceLocator.getInstance().getAuthManager();
                // Local-only mode reads the stored profiles instead of fetching them.
                final Single<Map<String, SocialAccountProfile>> profilesSingle = ServiceLocator.getInstance().getAppConfiguration().accountConfig.isLocalOnly ?
                        authManager.loadLocalProfiles() :
                        authManager.loadProfiles();
                final Single<Collection<ExternalAuthProvider>> systemsSingle =
                        new ServiceRequest2(ServiceProvider.get(),
                                "profile/ExternalSystems")
                                .get()
                                .map(ResponseMapper.providerMapBuilder)
                                .onErrorReturn(ResultMapper.SOCIAL_INFO)
                                .map(AccountDetailsController::knownProviders);
                // A failed systems request counts as none; a failed profiles request hides the
                // social section. The systems come keyed by provider id and are shown as the sign-in
                // providers of those ids that the app offers.
                disposables.add(Single.zip(profilesSingle, systemsSingle, Pair::new)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // refresh() redraws with both fields set, so loadSocialAccounts()
                            // leaves its spinner state.
                            AccountDetailsController.this.socialProfiles = result.first;
                            AccountDetailsController.this.socialAccounts = result.second;
                            refresh();
                        }, throwable -> setSocialAccountsVisible(false)));
            }
        } else {
            setSocialAccountsVisible(false);
            rootView.findViewById(R.id.subcription_container_holder).setVisibility(View.GONE);
            rootView.findViewById(R.id.payment_container).setEnabled(false);
        }

        if (isSyncAllowed()) {
            subscriptionHelper.load(false);
        } else {
            // No profile is loaded in this case, so info_container is cut back to its header plus
            // one account-name line with its divider hidden.
            ViewGroup group = rootView.findViewById(R.id.info_container);
            while (group.getChildCount() > 1) {
                group.removeViewAt(1);
            }
            SettingsPropertyView serviceName = addServiceNameLine(group);
            serviceName.getDivider().setVisibility(View.GONE);
        }
    }

    /**
     * Loads products with ServicesFetcher argument 1, rather than the 2 used in loadData, and
     * opens payments with them under the given string id. A failure shows the exception's message.
     */
    public final void fetchSubscriptionsFor(String serviceId) {
        disposables.add(Single.fromCallable(new ServicesFetcher(service, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> getNavigator().startPayments(getRouter(), serviceId, null, products),
                        throwable -> showMessage(throwable.getMessage())));
    }

    /**
     * The offered sign-in providers whose ids are the keys of the systems map, in the map's order.
     */
    static Collection<ExternalAuthProvider> knownProviders(Object systems) {
        final Map<String, ExternalAuthProvider> offered = app.di3.AppComponent2.current().getPushNotifier().providers;
        final List<ExternalAuthProvider> providers = new java.util.ArrayList<>();
        // Ids missing from the offered map are skipped, so an unknown system adds no row. The cast
        // expects the mapped response to be a Map.
        for (Object id : ((Map<?, ?>) systems).keySet()) {
            final ExternalAuthProvider provider = offered.get(id);
            if (provider != null) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /**
     * All four must hold: an account exists, it is not the device account, the network is up, and
     * stored authorization exists for it.
     */
    public final boolean isSyncAllowed() {
        boolean connected = NetworkUtils.isNetworkConnected();
        return service != null && !service.isDeviceAccount() && connected && ServiceLocator.getInstance().getStorageManager().isAuthorized(service);
    }

    @Override
    public void onDismiss() {
    }

    public void onCancelled() {
    }

    /**
     * The display-name entry of a linked account's menu: the account's id on the outside system is
     * shown (no page of that system is known to open).
     */
    public final void openExternalSystem(String providerUid) {
        showMessage(providerUid);
    }

    /**
     * Reads service without a null check; its callers, loadData() and refresh(), reach it only
     * once the account is known. It needs the feature flag, an active trial and an account that is
     * not offline.
     */
    public final boolean hasExternalSystems() {
        return ServiceLocator.getInstance().getAppConfiguration().features.socialAccounts
                && service.trialActive
                && !service.offline;
    }

    /**
     * Child 0 of subcription_container is its header, and the rest is rebuilt on each call. Loaded
     * details show the plan rows, a missing authorization shows a prompt row, and otherwise a
     * spinner waits for loadData().
     */
    public final void renderSubscriptions() {
        ViewGroup group = rootView.findViewById(R.id.subcription_container);
        while (group.getChildCount() > 1) {
            group.removeViewAt(1);
        }

        if (subscriptionDetails != null) {
            if (service.isRegisteredUser()) {
                // A registered user sees the payment row only while no payment method is on file
                // and payments are on; a tap anywhere on the subscription block opens payments
                // with the current products.
                int paymentVisibility = subscriptionDetails.paymentMethod == null && isPaymentEnabled() ?
                        View.VISIBLE :
                        View.GONE;
                rootView.findViewById(R.id.payment_container_holder).setVisibility(paymentVisibility);
                group.setOnClickListener(v -> {
                    int serviceId = (int) service.serviceId;
                    getNavigator().startPayments(getRouter(), serviceId, null, products);
                });
            }

            // The plan's row opens the subscription plans (ActionClickListener kind 8).
            addAccountLine(group, subscriptionDetails.name, getStringOrNull(R.string.name)).setOnClickListener(new ActionClickListener(this, 8));

            // Unlimited plans, and plans without a date, get no expiration row.
            if (subscriptionDetails.expirationDate != null && !subscriptionDetails.unlimited) {
                addAccountLine(group, new SimpleDateFormat(getStringOrNull(R.string.date_format_2), Locale.getDefault()).format(subscriptionDetails.expirationDate), getStringOrNull(R.string.expiration_date));
            }

            AppConfig config = ServiceLocator.getInstance().getAppConfiguration();
            SubscriptionDetails details = subscriptionDetails;
            // The credit count shows only when it is low: with minCredits 5, credits 3 adds a row
            // and credits 5 does not.
            if (details.creditsBased && details.credits < config.creditConfig.minCredits) {
                addAccountLine(group, String.valueOf(details.credits), getStringOrNull(R.string.remaining_credits));
            }

            ViewGroup productsContainerHolder = rootView.findViewById(R.id.products_container_holder);

            if (products != null && !products.isEmpty()) {
                productsContainerHolder.setVisibility(View.VISIBLE);
                ViewGroup productsContainer = rootView.findViewById(R.id.products_container);
                while (productsContainer.getChildCount() > 1) {
                    productsContainer.removeViewAt(1);
                }

                for (final UserBundleProduct bundle : products) {
                    View line = LayoutInflater.from(getActivity()).inflate(R.layout.account_product_line, productsContainer, false);
                    TextView tvName = line.findViewById(R.id.product_name);
                    tvName.setText(bundle.bundleProduct.title);
                    TextView tvDescription = line.findViewById(R.id.product_description);
                    // A renewing bundle appends the auto-renew label and a day-month-year date, in
                    // the device locale, to its description.
                    if (bundle.renewDate == null) {
                        tvDescription.setText(bundle.bundleProduct.description);
                    } else {
                        tvDescription.setText(String.format("%s | %s %s ", bundle.bundleProduct.description,
                                getStringOrNull(R.string.auto_renewed),
                                new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(bundle.renewDate)));
                    }
                    line.setOnClickListener(v -> getNavigator().startProductInfo(getRouter(), service, bundle, true));
                    productsContainer.addView(line);
                }
            } else {
                productsContainerHolder.setVisibility(View.GONE);
            }
        } else if (!ServiceLocator.getInstance().getStorageManager().isAuthorized(service)) {
            // An unauthorized device account gets a row that starts sign-out; any other account
            // gets a row that asks for its account details.
            if (service.isDeviceAccount()) {
                addAccountLine(group, getStringOrNull(R.string.error_access_account), getStringOrNull(R.string.error_please_reset_activation))
                        .setOnClickListener(v -> {
                            activityResultHelper.startSignOut();
                            onSignedOut();
                        });
            } else {
                addAccountLine(group, service.label, getStringOrNull(R.string.account_name))
                        .setOnClickListener(v -> getNavigator().startEnterAccountInfo(getRouter(), (int) service.serviceId));
            }
        } else {
            LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress, group, true);
        }
    }

    /**
     * Returns the row so that callers can hide its divider.
     */
    public final SettingsPropertyView addServiceNameLine(ViewGroup parent) {
        SettingsPropertyView view = new SettingsPropertyView(parent.getContext());
        view.getName().setText(getStringOrNull(R.string.account_service_name));
        view.getValue().setText(service.getDisplayName());
        parent.addView(view);
        return view;
    }

    /**
     * value fills the label and hint fills description_text; a null or empty hint hides that text.
     * The row is already added to parent when it is returned.
     */
    public final View addAccountLine(ViewGroup parent, String value, String hint) {
        View line = LayoutInflater.from(getActivity()).inflate(R.layout.account_line, parent, false);
        TextView labelView = line.findViewById(R.id.label);
        labelView.setText(value);
        final View hintView = line.findViewById(R.id.description_text);
        ((TextView) hintView).setText(hint);
        hintView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        parent.addView(line);
        return line;
    }

    /**
     * Empty hook, run after each sign-out started from this screen.
     */
    public void onSignedOut() {
    }
}
