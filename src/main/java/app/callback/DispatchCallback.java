package app.callback;

import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.newspaperview.PageOverlayLayer;
import com.evsanor.dravino.android.registration.BillingInfoUiData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.accountsettings.AccountSettingsMigrator;
import app.article.model.Article;
import bookmarks.ArticleViewer;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import translation.TranslationOptions;
import app.accountsettings.MergeMode;
import app.article.model.IssueInfo;
import app.auth.DeviceAuthorization;
import app.authorization.EmailConsentDialogController;
import app.billing.SubscriptionPlansFragment;
import app.bookdetails.BookDetailsViewModel;
import app.books.InterestsManager;
import app.books.state.BookListState;
import app.catalog.DetailsPresenter;
import app.common.IssueOrderHelper;
import app.common.Resource;
import app.json.JsonUtils;
import app.onboarding4.OnboardingViewModel;
import app.service.rx.BundleViewModel;
import kotlin.jvm.internal.Intrinsics;
import services.ServiceConfig;

/**
 * One class carries many small callbacks. Each constructor fixes kind and the two captured values;
 * a kind only reaches the interface method its caller hands it to.
 */
public final class DispatchCallback implements io.reactivex.functions.Consumer<Object>,
        io.reactivex.functions.BiFunction<Object, Object, Object>, io.reactivex.functions.Action, io.reactivex.SingleOnSubscribe<Object>,
        ArticleViewer.ViewerCallback {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    /** Combines the stored newspapers of the old account (first) with the new service's (second). */
    public DispatchCallback(AccountSettingsMigrator migrator, Service service) {
        this.kind = 0;
        this.receiver = migrator;
        this.argument = service;
    }

    /** The service config arrived: the issue's masthead image becomes its preview. */
    public DispatchCallback(JsonObject masthead, IssueInfo issue) {
        this.kind = 1;
        this.receiver = masthead;
        this.argument = issue;
    }

    /** Signing in to the current service failed. */
    public DispatchCallback(DeviceAuthorization authorization, Service service) {
        this.kind = 2;
        this.receiver = authorization;
        this.argument = service;
    }

    /** Saving an email consent failed: the switch goes back. */
    public DispatchCallback(CompoundButton button, EmailConsentDialogController controller) {
        this.kind = 3;
        this.receiver = button;
        this.argument = controller;
    }

    /** The fetched plans are shown with the plan to select. */
    public DispatchCallback(SubscriptionPlansFragment fragment, String selectedSubscription) {
        this.kind = 4;
        this.receiver = fragment;
        this.argument = selectedSubscription;
    }

    /** A related section got its next books: it replaces the old section in place. */
    public DispatchCallback(BookDetailsViewModel viewModel, BookListState section) {
        this.kind = 5;
        this.receiver = viewModel;
        this.argument = section;
    }

    /** The issues found for the requested cid fill the details state. */
    public DispatchCallback(DetailsPresenter presenter, NewspaperFilter filter) {
        this.kind = 6;
        this.receiver = presenter;
        this.argument = filter;
    }

    /** A further page of interests was appended to the manager's interests. */
    public DispatchCallback(OnboardingViewModel viewModel, InterestsManager interestsManager) {
        this.kind = 7;
        this.receiver = viewModel;
        this.argument = interestsManager;
    }

    /** A further page of recommended publications was appended to the manager's items. */
    public DispatchCallback(OnboardingViewModel viewModel, InterestsManager publicationsManager, Object options) {
        this.kind = 8;
        this.receiver = viewModel;
        this.argument = publicationsManager;
    }

    /** The billing profile loaded; current is the billing state when the request began. */
    public DispatchCallback(Resource current, BundleViewModel viewModel) {
        this.kind = 9;
        this.receiver = current;
        this.argument = viewModel;
    }

    /** Each tick redraws the overlay's view while it is still alive. */
    public DispatchCallback(PageOverlayLayer layer, WeakReference reference) {
        this.kind = 10;
        this.receiver = layer;
        this.argument = reference;
    }

    /** The checkout chain ended: dispatch (the progress dismissal) runs. */
    public DispatchCallback(IssueOrderHelper helper, Runnable dispatch) {
        this.kind = 11;
        this.receiver = helper;
        this.argument = dispatch;
    }

    public DispatchCallback(NewspaperView view, Article article) {
        this.kind = 12;
        this.receiver = view;
        this.argument = article;
    }

    /**
     * Kind 15: the page set arrived ({"issue": id, "pages": [numbers]}): its pages are kept on the
     * target and the issue opens at them.
     */
    public DispatchCallback(android.app.Activity activity, comments.CommentsTarget target) {
        this.kind = 15;
        this.receiver = activity;
        this.argument = target;
    }

    /** Kind 14: the store's details of the skus, one-time products and subscriptions alike. */
    public DispatchCallback(List skus, app.billing.CatalogRepository repository) {
        this.kind = 14;
        this.receiver = skus;
        this.argument = repository;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(io.reactivex.SingleEmitter<Object> emitter) {
        // Kind 14: the details reach the subscriber once the billing client answered.
        ((app.billing.CatalogRepository) this.argument).queryProducts((List<String>) this.receiver).subscribe(emitter::onSuccess);
    }

    /**
     * Kind 13: the order's external subscription has its sign-in provider: the user signs in with
     * it and the order is tried again; a failed sign-in retries without the external subscription.
     */
    public DispatchCallback(IssueOrderHelper helper, app.publication.tasks.SubscriptionRepository.ExternalProvider subscription) {
        this.kind = 13;
        this.receiver = helper;
        this.argument = subscription;
    }

    /** Kind 12: the article opens in the smart-flow reader, in the language chosen. */
    @Override
    public void onPelriDorResult(TranslationOptions.Language language) {
        NewspaperView view = (NewspaperView) this.receiver;
        view.newspaperNavigator.openReader(view.router, (Article) this.argument, null, null, view.pdfController,
                language, ArticleHtmlController.ViewMode.PelriDor, null);
    }

    @Override
    public void run() {
        // Kind 11: the chain already delivers on the main thread.
        ((Runnable) this.argument).run();
    }

    @Override
    public Object apply(Object first, Object second) {
        // Kind 0: the names the new service must get. Skip adds none; otherwise each of the old
        // account's newspapers that the service does not hold yet is added once.
        AccountSettingsMigrator migrator = (AccountSettingsMigrator) this.receiver;
        List<String> stored = (List<String>) first;
        List<String> existing = (List<String>) second;
        List<String> result = new ArrayList<>();
        if (migrator.strategy == MergeMode.Skip) {
            return result;
        }
        for (String name : stored) {
            if (!existing.contains(name) && !result.contains(name)) {
                result.add(name);
            }
        }
        return result;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 13: {
                final IssueOrderHelper helper = (IssueOrderHelper) this.receiver;
                ((auth.ExternalAuthProvider) obj).startAuthorization(helper.activity, helper.orderState.service, new auth.ExternalAuthProvider.PurchaseCallback() {
                    @Override
                    public void onSuccess(String data, boolean created) {
                        helper.retryOrder();
                    }

                    @Override
                    public void onError(String message) {
                        helper.orderState.externalSubscription = null;
                        helper.retryOrder();
                    }
                });
                return;
            }
            case 1: {
                JsonObject masthead = (JsonObject) this.receiver;
                IssueInfo issue = (IssueInfo) this.argument;
                ServiceConfig config = (ServiceConfig) obj;
                // The colour image wins over the white one; the height is added by the reader of
                // previewUrl.
                String imageId = JsonUtils.getFirstString(masthead, null, "ColorImageId", "colorImageId");
                if (imageId == null) {
                    imageId = JsonUtils.getFirstString(masthead, null, "WhiteImageId", "whiteImageId");
                }
                if (imageId != null) {
                    issue.previewUrl = config.baseUrl + imageId + "?encoding=png";
                }
                return;
            }
            case 2: {
                DeviceAuthorization authorization = (DeviceAuthorization) this.receiver;
                // With no service stored yet the device is authorized on its own, so the app keeps
                // a service to work with; any failure of that is swallowed.
                if (((List) authorization.services.getAll()).isEmpty()) {
                    try {
                        authorization.authManager.authorize(authorization.url, authorization.preferences.deviceId);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 3: {
                CompoundButton button = (CompoundButton) this.receiver;
                EmailConsentDialogController controller = (EmailConsentDialogController) this.argument;
                boolean previous = !button.isChecked();
                int id = button.getId();
                if (id == R.id.email_consent_news_switch) {
                    controller.newsDigestConsent = previous;
                } else if (id == R.id.email_consent_offers_and_promo_switch) {
                    controller.promoConsent = previous;
                }
                // The listener is off while the switch goes back, so no new request is sent.
                button.setOnCheckedChangeListener(null);
                button.setChecked(previous);
                button.setOnCheckedChangeListener(controller);
                return;
            }
            case 4: {
                SubscriptionPlansFragment fragment = (SubscriptionPlansFragment) this.receiver;
                fragment.subscriptionPlansView.setSubscriptions((List) obj, (String) this.argument, false);
                return;
            }
            case 5: {
                BookDetailsViewModel viewModel = (BookDetailsViewModel) this.receiver;
                BookListState section = (BookListState) this.argument;
                MutableLiveData<Resource<List<BookListState>>> sections = viewModel.relatedSections;
                Resource<List<BookListState>> current = sections.getValue();
                if (current == null || current.data == null) {
                    return;
                }
                List<BookListState> updated = new ArrayList<>(current.data);
                int index = updated.indexOf(section);
                if (index >= 0) {
                    updated.set(index, (BookListState) obj);
                    sections.setValue(new Resource.Success<>(updated, false, 2));
                }
                return;
            }
            case 6: {
                DetailsPresenter presenter = (DetailsPresenter) this.receiver;
                List<CatalogItem> items = (List<CatalogItem>) obj;
                presenter.state.issues = new ArrayList<>(items);
                // The newest issue is both the latest and the selected one.
                if (!items.isEmpty()) {
                    presenter.state.latestIssue = items.get(0);
                    presenter.state.selectedIssue = items.get(0);
                }
                return;
            }
            case 7: {
                OnboardingViewModel viewModel = (OnboardingViewModel) this.receiver;
                InterestsManager manager = (InterestsManager) this.argument;
                // A full page means more may follow.
                viewModel.setInterestResults(manager.interests, ((List) obj).size() == manager.pageSize);
                return;
            }
            case 8: {
                OnboardingViewModel viewModel = (OnboardingViewModel) this.receiver;
                InterestsManager manager = (InterestsManager) this.argument;
                viewModel.setPublicationResults((List) manager.interests, ((List) obj).size() == manager.pageSize);
                return;
            }
            case 9: {
                Resource current = (Resource) this.receiver;
                BundleViewModel viewModel = (BundleViewModel) this.argument;
                // Replaced only while the state still holds the resource this request began from.
                if (Intrinsics.areEqual(current, viewModel.billingInfoState.getValue())) {
                    viewModel.billingInfoState.setValue(new Resource.Success<>((BillingInfoUiData) obj));
                }
                return;
            }
            case 15: {
                comments.CommentsTarget target = (comments.CommentsTarget) this.argument;
                JsonObject pageSet = ((com.google.gson.JsonElement) obj).getAsJsonObject();
                if (pageSet.has("pages") && pageSet.get("pages").isJsonArray()) {
                    for (com.google.gson.JsonElement page : pageSet.getAsJsonArray("pages")) {
                        target.selectedPages.add(page.getAsInt());
                    }
                }
                IssueInfo issue = new IssueInfo(JsonUtils.getString(pageSet, "issue"), "");
                app.article.ArticleActions.openArticle((android.app.Activity) this.receiver, target.service, null, issue,
                        target.selectedPages);
                return;
            }
            case 10: {
                View view = (View) ((WeakReference) this.argument).get();
                if (view != null) {
                    view.invalidate();
                }
                return;
            }
            default:
                return;
        }
    }
}
