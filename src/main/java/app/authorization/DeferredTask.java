/*
 * Packs one of five deferred jobs into a single Rx Action. Each constructor records a kind code, a
 * target, a payload and a boolean, and run() switches on that code, casts the fields back and does
 * the work. The jobs are: the email-consent success step (post a service-changed event and track
 * the choice), refreshing a library manager, updating a library item's article stats or
 * pending-comment counts, passing a purchase result to the repository's listener, and toggling an
 * onboarding interest. All fields are final, so running a task again repeats the same work.
 */
package app.authorization;

import com.android.billingclient.api.Purchase;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.billing.CatalogRepository;
import app.di3.AppComponent2;
import app.events.ServiceChangedEvent2;
import app.feedback.OfflineActionStore;
import app.interests.model.Category;
import app.offline.action.OfflineAction;
import app.offline.action.PostCommentAction;
import app.onboarding4.OnboardingViewModel;
import app.rx.EventBus;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

import nn.h_2;

import org.json.JSONException;

public final class DeferredTask implements Action {
    /**
     * Set only by the constructors to a value from 0 to 4. Value 4 is handled by the default
     * branch of run().
     */
    public final int kind;
    /**
     * Typed as Object so one class can carry every kind. run() casts it back to the type its
     * constructor took.
     */
    public final Object target;
    public final Object payload;
    /**
     * Meaning depends on kind: legacy, offline, selected, consent or cancelled.
     */
    public final boolean flag;

    public DeferredTask(LibraryManager local, Service service, boolean isLegacy) {
        kind = 1;
        this.target = local;
        this.payload = service;
        this.flag = isLegacy;
    }

    /**
     * Here the boolean comes before the list, unlike the other constructors.
     */
    public DeferredTask(MyLibraryItem local, boolean isOffline, List issue) {
        kind = 2;
        this.target = local;
        this.flag = isOffline;
        this.payload = issue;
    }

    public DeferredTask(OnboardingViewModel onboardingViewModel, Category category, boolean isSelected) {
        kind = 4;
        this.target = onboardingViewModel;
        this.payload = category;
        this.flag = isSelected;
    }

    public DeferredTask(EmailConsentDialogController emailConsentDialogController, String analyticsName, boolean consentType) {
        kind = 0;
        this.target = emailConsentDialogController;
        this.payload = analyticsName;
        this.flag = consentType;
    }

    public DeferredTask(CatalogRepository catalogRepository, Purchase purchase, boolean isCancelled) {
        kind = 3;
        this.target = catalogRepository;
        this.payload = purchase;
        this.flag = isCancelled;
    }

    @Override
    public final void run() throws JSONException {
        switch (kind) {
            case 0: {
                EmailConsentDialogController controller = (EmailConsentDialogController) this.target;
                String analyticsName = (String) this.payload;
                boolean consentType = this.flag;
                h_2.e(controller, "this$0");
                h_2.e(analyticsName, "$analyticsName");
                // Kind 0 runs as the success handler of the notification-settings call in
                // EmailConsentDialogController, so tracking happens only after that call succeeds.
                EventBus eventBus = EventBus.instance;
                Service service2 = controller.service;
                h_2.c(service2);
                // The event is pushed straight into the bus subject, so only current subscribers
                // receive it.
                ServiceChangedEvent2 event = new ServiceChangedEvent2(service2, false);
                eventBus.subject.onNext(event);
                AppComponent2.current().analyticsTracker.trackEmailConsent(analyticsName, consentType);
                break;
            }
            case 1: {
                LibraryManager local = (LibraryManager) this.target;
                Service service = (Service) this.payload;
                boolean isLegacy = this.flag;
                local.refresh(service, isLegacy);
                break;
            }
            case 2: {
                MyLibraryItem local = (MyLibraryItem) this.target;
                boolean isOffline = this.flag;
                List metas = (List) this.payload;

                Service service = null;
                // Online path: each meta's page number goes into a primitive int array for the
                // stats request. For example, metas with pages 3 and 7 give {3, 7}. The break
                // skips the offline path.
                if (!isOffline) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (ArticleMeta meta : (List<ArticleMeta>) metas) {
                        ids.add(Integer.valueOf(meta.pageNumber));
                    }
                    int[] asInts = new int[ids.size()];
                    for (int i = 0; i < ids.size(); i++) {
                        asInts[i] = ids.get(i);
                    }
                    local.fetchArticleStats(asInts);
                    break;
                }
                // Offline path: the service is looked up by the item's service name. If it is
                // missing or flagged offline, the task ends without changes.
                service = AppComponent2.current().getDbManager().getService(local.serviceName);
                if (service == null || service.offline) {
                    return;
                }
                // Count the pending comments per article
                List<OfflineAction> alist = OfflineActionStore.loadActions(service, 4);
                // Every action loaded here is cast to PostCommentAction. For example, three
                // actions for article A and one for B give {A=3, B=1}.
                HashMap<String, Integer> map = new HashMap<>();
                for (OfflineAction offline : alist) {
                    PostCommentAction postCommentAction = (PostCommentAction) offline;
                    if (map.containsKey(postCommentAction.getArticleId())) {
                        map.put(postCommentAction.getArticleId(), map.get(postCommentAction.getArticleId()) + 1);
                    } else {
                        map.put(postCommentAction.getArticleId(), 1);
                    }
                }
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    // Articles not found in the item's document are skipped. For found articles,
                    // rowCount is overwritten with the count, not added to.
                    Article article = local.document.getArticle(entry.getKey());
                    if (article != null) {
                        article.rowCount = entry.getValue();
                    }
                }
                break;
            }
            case 3: {
                CatalogRepository repository = (CatalogRepository) this.target;
                Purchase purchase = (Purchase) this.payload;
                boolean isCancelled = this.flag;
                h_2.e(repository, "this$0");
                h_2.e(purchase, "$purchase");
                Function2 listener = repository.purchaseListener;
                // With no purchase listener set, the result is dropped.
                if (listener != null) {
                    listener.invoke(purchase, isCancelled);
                }
                break;
            }
            default: {
                // Kind 4. The toggle always runs, but the flag alone decides follow or unfollow,
                // whatever the toggle did.
                OnboardingViewModel viewModel = (OnboardingViewModel) this.target;
                Category interest = (Category) this.payload;
                boolean isSelected = this.flag;
                h_2.e(viewModel, "this$0");
                h_2.e(interest, "$interest");
                viewModel.toggleInterestSelected(interest);
                if (isSelected) {
                    viewModel.appSettings.followInterest(interest.id);
                } else {
                    viewModel.appSettings.unfollowInterest(interest.id);
                }
                break;
            }
        }
    }
}
