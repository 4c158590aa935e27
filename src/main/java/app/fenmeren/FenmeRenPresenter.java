/*
 * Serves a premium-trial promo card and keeps a trial-eligibility state per service, each in a
 * subject created on demand. isApplicable decides whether the card appears, createView inflates
 * and sizes it, and clicks go through ClickDispatcher kind 0. observeResult pushes a loading state
 * for the current service, then runs the repository request on the io scheduler.
 * EligibilityConsumer instances write the reply back on the main thread, and getResult reads the
 * current value. Event-bus subscriptions set up in the constructor drop subjects for services that
 * are no longer listed, and reload when a service is added.
 */
package app.fenmeren;

import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Unit;

import app.analytics2.AnalyticsTracker;
import app.analytics2.CompositeTracker;
import app.banners.BannerHost;
import app.callbacks4.AdData;
import app.callbacks4.CardProvider;
import app.callbacks4.TrialCallback;
import app.common.Resource;
import app.common.SubscriptionState;
import app.di3.AppComponent2;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import app.publication.tasks.TrialEligibilityRepository;
import app.rx.EventBus;
import app.dravino.dispatch.ServiceProvider;
import app.ui.DataSourceUtils;
import app.ui.UiUtils;
import app.ui3.BundleUtils;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class FenmeRenPresenter implements TrialCallback {
    /**
     * Collects both the event-bus subscriptions and every eligibility request, so that all of them
     * can be disposed together.
     */
    public final io.reactivex.disposables.CompositeDisposable subscriptions;
    /**
     * Each entry's subject holds the latest eligibility Resource for that service. Entries are
     * added by subjectFor and removed by removeStaleSubjects.
     */
    public HashMap<Service, xm.a_2<Resource<TrialEligibilityResponse>>> subjectsByService;
    public final TrialEligibilityRepository dataSource;
    public final CompositeTracker tracker;

    public FenmeRenPresenter(BannerHost bannerHost, CompositeTracker compositeTracker, TrialEligibilityRepository trialEligibilityRepository) {
        this.tracker = compositeTracker;
        this.dataSource = trialEligibilityRepository;
        this.subscriptions = new io.reactivex.disposables.CompositeDisposable();
        this.subjectsByService = new HashMap<>();
        // Both event handlers are observed on the main thread, the same thread the eligibility
        // replies are observed on, so the map is updated there.
        this.subscriptions.add(EventBus.instance.ofType(ServiceChangedEvent2.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new app.fenmeren.ReloadConsumer(this, 0)));
        this.subscriptions.add(EventBus.instance.ofType(ServiceAddedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new app.fenmeren.ReloadConsumer(this, 1)));
    }

    @Override
    public void observeState(Function1<? super AdData, Unit> function1) {
        CardProvider.CardProviderHelper.observeStateOrDefault(this, function1);
    }

    @Override
    public void observeResult(Function1<? super Resource<? extends AdData>, Unit> function1) {
        Service currentService = currentService();
        if (currentService != null) {
            xm.a_2<Resource<TrialEligibilityResponse>> subjectFor = subjectFor(currentService);
            // A new request starts only when BundleUtils.hasValueState accepts the current result.
            // Otherwise the stored state is left untouched.
            if (BundleUtils.hasValueState(getResult())) {
                // The loading copy is pushed before the request starts, so observers see loading
                // at once. The same object is passed to both consumers, which build the final
                // Resource from it.
                Resource.LoadResultEmpty asLoadingCopy = BundleUtils.asLoadingCopy(subjectFor.v());
                subjectFor.c(asLoadingCopy);
                // Both consumers capture currentService, so a reply for a service the user has
                // since left is discarded.
                this.subscriptions.add(this.dataSource.getTrialEligibility().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new app.fenmeren.EligibilityConsumer(currentService, this, asLoadingCopy, subjectFor, function1, 0), new app.fenmeren.EligibilityConsumer(currentService, this, asLoadingCopy, subjectFor, function1, 1)));
            }
        }
    }

    @Override
    public Resource<? extends AdData> getResult() {
        Service currentService = currentService();
        // With no current service, or a subject holding null, callers get a fresh Idle rather than
        // null.
        if (currentService == null) {
            return new Resource.Idle();
        }
        Resource<? extends AdData> resource = (Resource) subjectFor(currentService).v();
        return resource == null ? new Resource.Idle() : resource;
    }

    @Override
    public boolean isApplicable() {
        Resource<SubscriptionState> resource;
        SubscriptionState state;
        // When the preference key is missing it defaults to true, so only an explicit false hides
        // the card.
        if (!AppComponent2.current().getBooksProvider().preferences.getBoolean("is_trial_available", true)) {
            return false;
        }
        Service service = ServiceProvider.current();
        // This counts as pending only if the service, its viewport value and that value's data are
        // all non-null and isPending is set. A null at any step means not pending.
        boolean pending = (service == null || (resource = AppComponent2.current().viewportProvider.getCurrentValue(service)) == null || (state = resource.getData()) == null || !state.isPending) ? false : true;
        if (pending) {
            return false;
        }
        // The card is offered only to unregistered users, and also when no current service exists.
        Service currentService = currentService();
        if (currentService != null) {
            return !currentService.isRegisteredUser();
        }
        return true;
    }

    @Override
    public View createView(ViewGroup viewGroup, CardProvider.CardContext cardContext, AnalyticsTracker.HomeTab homeTab) {
        Context context = viewGroup.getContext();
        View inflate = UiUtils.getLayoutInflater(context).inflate(R.layout.promo_banner_card, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.titleTextView);
        TextView textView2 = (TextView) inflate.findViewById(R.id.descriptionTextView);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.backgroundImage);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.cardRootRelativeLayout);
        inflate.setOnClickListener(new app.fenmeren.ClickDispatcher(this, context, homeTab, cardContext));
        textView.setText(R.string.try_premium);
        textView2.setText(R.string.trial_try_premium_desc);
        imageView.setImageResource(R.drawable.premium_card_covers);
        // The description is read back and parsed as HTML, so markup inside the string resource is
        // rendered.
        textView2.setText(Html.fromHtml(textView2.getText().toString()));
        FrameLayout.LayoutParams layoutParams;
        // Inside a ListView the card fills the width and wraps its height: -1 and -2 are
        // MATCH_PARENT and WRAP_CONTENT.
        if (viewGroup instanceof ListView) {
            layoutParams = new FrameLayout.LayoutParams(-1, -2);
        } else {
            Point displaySize = UiUtils.getRealDisplaySize(context);
            int shortSide = Math.min(displaySize.x, displaySize.y);
            int cellWidth = context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width);
            int cellSpacing = context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing);
            // The banner spans two publication cells, limited by the screen on small devices
            int doubleCellWidth = cellWidth * 2;
            // Example with cell width 300, spacing 10 and short side 500. On a large screen the
            // width is 600 + 10 = 610. Otherwise it is min(600, 500 − 40) + 10 = 470.
            int width = UiUtils.isLargeScreen() ? doubleCellWidth + cellSpacing : Math.min(doubleCellWidth, shortSide - cellSpacing * 4) + cellSpacing;
            int height = context.getResources().getDimensionPixelOffset(R.dimen.publication_promo_banner_height);
            layoutParams = new FrameLayout.LayoutParams(width, height);
        }
        relativeLayout.setLayoutParams(layoutParams);
        // Presented is tracked each time the view is created, which may happen more than once for
        // the same card.
        this.tracker.onPromoAction(AnalyticsTracker.PromotionType.PremiumTrial, AnalyticsTracker.DialogAction.Presented, homeTab);
        return inflate;
    }

    public final void removeStaleSubjects() {
        // Subjects are kept only for services that getItems still returns. Removal goes through
        // the iterator, so the map can change during the loop without a
        // ConcurrentModificationException.
        List<Service> items = DataSourceUtils.getItems();
        Iterator<Map.Entry<Service, xm.a_2<Resource<TrialEligibilityResponse>>>> it = this.subjectsByService.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Service, xm.a_2<Resource<TrialEligibilityResponse>>> next = it.next();
            Service key = next.getKey();
            if (!items.contains(key)) {
                it.remove();
            }
        }
    }

    public final Service currentService() {
        return ServiceProvider.current();
    }

    public final xm.a_2<Resource<TrialEligibilityResponse>> subjectFor(Service service) {
        xm.a_2<Resource<TrialEligibilityResponse>> behaviorSubject = this.subjectsByService.get(service);
        if (behaviorSubject != null) {
            return behaviorSubject;
        }
        // A missing subject is created seeded with Idle and stored, so later calls for the same
        // service share it.
        xm.a_2<Resource<TrialEligibilityResponse>> created = xm.a_2.u(new Resource.Idle());
        this.subjectsByService.put(service, created);
        return created;
    }
}
