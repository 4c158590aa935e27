/*
 * Runs a multi-step onboarding flow where the user picks interests and then publications, each
 * with a search sub-step, and exposes what the screen needs as LiveData. init creates two
 * InterestsManager instances that hold the interest and publication lists and selections, and
 * every loader reads from them. Each request is an RxJava chain retried up to three times, most of
 * them subscribed on the io scheduler, with results observed on the main thread and handed to
 * callback objects. setStep moves between sections: it stores the step, recomputes whether
 * continue is allowed, loads the step's data if needed and picks the button text. Selection
 * changes are applied to the manager first and then sent to the server, with the prior state
 * passed to the error path. onBackPressed walks back through the sections and finally emits a
 * ScreenResult on navigation.
 */
package app.onboarding4;

import io.reactivex.Single;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics2.CompositeTracker;
import app.article.TaggedCallback;
import app.authorization.DeferredTask;
import app.books.InterestsManager;
import app.books.InterestsSearchMapper;
import app.books2.ResultMapper;
import app.callback.DispatchCallback;
import app.callback.LiveDataPoster;
import app.common.ErrorAction;
import app.common.ErrorEvent;
import app.common.Resource;
import app.common.StringResolver;
import app.di3.AppComponent2;
import app.hotspot.HotSpotApi;
import app.interests2.InterestsRepository;
import app.interests.model.Category;
import catalog.InterestSearchItem;
import app.onboarding2.OnboardingStatus;
import app.onboarding2.PublicationsMerger;
import app.onboarding2.PublicationsUpdater;
import app.rx.EventBus;
import app.service.rx.LiveDataUtils;
import app.store.TaskDispatcher;
import app.ui3.BundleUtils;
import accounts.ActionRunnable;
import kotlin.collections.CollectionsKt;
import publications.remote.PublicationListMapper;
import publications.remote.PublicationRepository;
import app.callbacks2.CallbackDispatcher;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import nn.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public final class OnboardingViewModel extends ViewModel {
    /**
     * Taken from the app component in the constructor; finishOnboarding calls its onPause before
     * the result is emitted.
     */
    public CompositeTracker appSettings;
    /**
     * Read by updateContinueButton, where a COMPLETED value makes the edit-mode Interests step
     * show done instead of continue.
     */
    public final MutableLiveData<OnboardingStatus> registrationStatus = new MutableLiveData<>();
    /**
     * setStep is the only method here that writes this, and most other methods branch on its
     * value.
     */
    public final MutableLiveData<OnboardingSection> currentStep = new MutableLiveData<>();
    /**
     * Checked against mode strings in isEditMode and onBackPressed.
     */
    public String mode;
    /**
     * Null until init runs; every method that needs it checks for null first and then does
     * nothing, so calls made before init are silently dropped.
     */
    public InterestsManager interestsSource;
    /**
     * Null until init runs, like interestsSource, and guarded the same way in every method that
     * reads it.
     */
    public InterestsManager publicationsSource;
    public final MutableLiveData<ErrorEvent> errorDialog = new MutableLiveData<>();
    public final MutableLiveData<Resource<List<Category>>> interestsResult = new MutableLiveData<>();
    public final MutableLiveData<Resource<List<Category>>> interestsSearchResult = new MutableLiveData<>();
    public final MutableLiveData<Category> interestToggle = new MutableLiveData<>();
    public final MutableLiveData<Resource<List<InterestSearchItem>>> publicationsResult = new MutableLiveData<>();
    public final MutableLiveData<Resource<List<InterestSearchItem>>> publicationsSearchResult = new MutableLiveData<>();
    public final MutableLiveData<InterestSearchItem> publicationToggle = new MutableLiveData<>();
    /**
     * Written only by updateContinueEnabled, which covers only the Interests and Publications
     * steps.
     */
    public final MutableLiveData<Boolean> canContinue = new MutableLiveData<>();
    public final MutableLiveData<String> continueButtonText = new MutableLiveData<>();
    /**
     * Set by onSearchQueryChanged to the latest query it handled, whatever the current step.
     */
    public String searchQuery;
    public final MutableLiveData<OnboardingNavigation> navigation = new MutableLiveData<>();
    /**
     * Holds loads, searches, publication toggles and the status request; it is cleared only in
     * onCleared, so these subscriptions live until the view model is cleared.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds only the most recent interest save, because setInterestChecked clears it before adding
     * each new one.
     */
    public final io.reactivex.disposables.CompositeDisposable searchDisposables = new io.reactivex.disposables.CompositeDisposable();
    public Handler mainHandler;
    /**
     * Passed to addPendingAt when back is pressed on a search step, to pick which pending items
     * get applied.
     */
    public int pageIndex;
    public Handler delayHandler;
    /**
     * Removed from delayHandler by cancelPendingSearch, which also resets this field to null.
     */
    public Runnable pendingSearch;
    /**
     * Sent in finishWithResult's ScreenResult, in the same slot where onBackPressed passes
     * DESTINATION_SCREEN_BACK; it has to be set before finishWithResult runs.
     */
    public String sourceId;
    /**
     * Set to true by either toggle method and never reset here; every ScreenResult carries it.
     */
    public boolean hasChanges;
    public final StringResolver resources;

    /**
     * Both handlers bind to the looper of the thread that builds the view model, so it must be
     * created on a thread that has a Looper, because Looper.myLooper returns null otherwise.
     */
    public OnboardingViewModel(StringResolver resourcesManager) {
        h_2.e(resourcesManager, "resourcesManager");
        this.resources = resourcesManager;
        Looper looper = Looper.myLooper();
        h_2.c(looper);
        this.mainHandler = new Handler(looper);
        Looper delayLooper = Looper.myLooper();
        h_2.c(delayLooper);
        this.delayHandler = new Handler(delayLooper);
        this.appSettings = AppComponent2.current().analyticsTracker;
    }

    public final void searchInterests(String query) {
        InterestsManager interestsManager = this.interestsSource;
        if (interestsManager != null) {
            LiveDataPoster.postResult(null, false, 3, this.interestsSearchResult);
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
            // retry(3) resubscribes after an error up to three times, so one search makes at most
            // four attempts before the error consumer is called.
            io.reactivex.Single single = interestsManager.search(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L);
            CallbackDispatcher resultCallback = new CallbackDispatcher(this, interestsManager, query, null);
            OnboardingCallback errorCallback = new OnboardingCallback(this, 7);
            // ConsumerSingleObserver takes the success consumer first and the error consumer
            // second; as a Disposable it goes into disposables. Earlier searches are not disposed
            // here, so each one stays subscribed until it finishes or the view model is cleared.
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(resultCallback, errorCallback);
            single.subscribe(observer);
            compositeDisposable.add(observer);
        }
    }

    /**
     * Unlike searchInterests, which calls search on its manager, this resets the publications
     * manager's paging state and loads the first item page, so loadMorePublications can page on
     * from the same query.
     */
    public final void searchPublications(String query) {
        InterestsManager interestsManager = this.publicationsSource;
        if (interestsManager != null) {
            LiveDataPoster.postResult(null, false, 3, this.publicationsSearchResult);
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
            // Clears earlier results and sets searchOffset back to 0. The loadItemSearchPage call below
            // then starts the new query from its first page, while loadMorePublications later
            // continues from whatever page this leaves.
            interestsManager.searchResults.clear();
            interestsManager.searchOffset = 0;
            interestsManager.query = "";
            interestsManager.query = query;
            Single single = interestsManager.loadItemSearchPage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L);
            CallbackDispatcher resultCallback = new CallbackDispatcher(this, interestsManager, query);
            OnboardingCallback errorCallback = new OnboardingCallback(this, 6);
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(resultCallback, errorCallback);
            single.subscribe(observer);
            compositeDisposable.add(observer);
        }
    }

    /**
     * Does nothing when no search is pending; after the field is cleared, a second call returns
     * early.
     */
    public final void cancelPendingSearch() {
        Runnable runnable = this.pendingSearch;
        if (runnable != null) {
            this.delayHandler.removeCallbacks(runnable);
            this.pendingSearch = null;
        }
    }

    /**
     * Marks onboarding completed for sourceId, publishes a HotSpotApi event on the event bus and
     * calls onPause on the tracker, all before finishWithResult emits the ScreenResult.
     */
    public final void finishOnboarding() {
        AppComponent2.current().getBooksProvider().setOnboardingCompleted(true, this.sourceId);
        EventBus.instance.bus.onNext(new HotSpotApi());
        this.appSettings.onPause();
        finishWithResult();
    }

    /**
     * Emits a ScreenResult carrying sourceId and whether any toggle happened during the flow.
     */
    public final void finishWithResult() {
        String str = this.sourceId;
        h_2.c(str);
        this.navigation.setValue(new OnboardingNavigation.ScreenResult(str, this.hasChanges));
    }

    /**
     * Must run before any loader, because it creates both managers that the other methods need; it
     * also starts the onboarding status request.
     */
    public final void init(Service service) {
        this.interestsSource = new InterestsManager(service, 0);
        this.publicationsSource = new InterestsManager(service, 1);
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
        ServiceRequest2 request = new ServiceRequest2(service, "onboarding");
        request.listener = null;
        // An error that survives the three retries becomes OnboardingStatus.UNKNOWN, so a failed
        // request still reaches the status callback as a value. No subscribeOn appears in this
        // chain, unlike the other requests here.
        io.reactivex.Single single = request.execute().map(ResultMapper.statusFromJson).retry(3L).onErrorReturnItem(OnboardingStatus.UNKNOWN).observeOn(AndroidSchedulers.mainThread());
        OnboardingCallback statusCallback = new OnboardingCallback(this, 11);
        io.reactivex.functions.Consumer consumer = Functions.ON_ERROR_MISSING;
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(statusCallback, consumer);
        single.subscribe(observer);
        compositeDisposable.add(observer);
    }

    /**
     * Three modes count as editing; updateContinueButton uses this to choose between continue and
     * done text.
     */
    public final boolean isEditMode() {
        return h_2.a("MODE_ADD_INTERESTS", this.mode) || h_2.a("MODE_EDIT_INTERESTS", this.mode) || h_2.a("MODE_EDIT_PUBLICATIONS", this.mode);
    }

    /**
     * A step's data is only requested when its current value is neither a success nor loading. Revisiting a step
     * keeps what was already loaded.
     */
    public final void loadCurrentStep() {
        OnboardingSection section = this.currentStep.getValue();
        if (section != null) {
            switch (section) {
                case Interests:
                    if (!BundleUtils.isNotSuccessOrLoading(this.interestsResult.getValue())) {
                        return;
                    }
                    loadInterests();
                    return;
                // The search steps send no request here; they only post a loading state and wait
                // for onSearchQueryChanged to bring a non-empty query.
                case InterestsSearch:
                    if (!BundleUtils.isNotSuccessOrLoading(this.interestsSearchResult.getValue())) {
                        return;
                    }
                    LiveDataUtils.postLoading(this.interestsSearchResult);
                    return;
                case Publications:
                    if (!BundleUtils.isNotSuccessOrLoading(this.publicationsResult.getValue())) {
                        return;
                    }
                    // Publications are built from the interests selected so far, so this step
                    // loads from the current interest selection.
                    loadPublicationsForSelectedInterests();
                    return;
                case PublicationsSearch:
                    if (!BundleUtils.isNotSuccessOrLoading(this.publicationsSearchResult.getValue())) {
                        return;
                    }
                    LiveDataUtils.postLoading(this.publicationsSearchResult);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Loads the base interest list for the Interests step; retryLoad calls it again while that
     * list is still empty or missing.
     */
    public final void loadInterests() {
        InterestsManager interestsManager = this.interestsSource;
        if (interestsManager != null) {
            LiveDataPoster.postResult(null, false, 3, this.interestsResult);
            // subscribe(onSuccess, onError) returns a Disposable, which stays in disposables until
            // onCleared.
            this.disposables.add(interestsManager.loadInterests().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new OnboardingCallback(this, 0), new OnboardingCallback(this, 1)));
        }
    }

    /**
     * Requests the next search page unless the current search result is a LoadResultEmpty, in
     * which case nothing is requested.
     */
    public final void loadMoreInterests() {
        InterestsManager interestsManager;
        if (!(this.interestsSearchResult.getValue() instanceof Resource.LoadResultEmpty) && (interestsManager = this.interestsSource) != null) {
            // copy$default with mask 1 keeps the existing data and sets the resource's second
            // property to true, so the list already loaded is kept while the next page is
            // requested.
            this.interestsSearchResult.setValue(Resource.copy$default(this.interestsSearchResult.getValue(), null, true, 1, null));
            this.disposables.add(interestsManager.loadSearchPage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new TaggedCallback(this, interestsManager, null), new OnboardingCallback(this, 8)));
        }
    }

    public final void loadMorePublications() {
        InterestsManager interestsManager;
        // Same pattern as loadMoreInterests, but for the publications search and its manager's
        // item pages.
        if (!(this.publicationsSearchResult.getValue() instanceof Resource.LoadResultEmpty) && (interestsManager = this.publicationsSource) != null) {
            this.publicationsSearchResult.setValue(Resource.copy$default(this.publicationsSearchResult.getValue(), null, true, 1, null));
            this.disposables.add(interestsManager.loadItemSearchPage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new TaggedCallback(this, interestsManager), new OnboardingCallback(this, 4)));
        }
    }

    /**
     * Works on the interests side: it asks the interests repository for recommended tags, based on
     * the manager's interests and current selection, maps them with InterestsSearchMapper and
     * reports on interestsResult. retryLoad calls it on the Interests step once that step already
     * has data.
     */
    public final void loadPublications() {
        InterestsManager interestsManager;
        if (!(this.interestsResult.getValue() instanceof Resource.LoadResultEmpty) && (interestsManager = this.interestsSource) != null) {
            MutableLiveData<Resource<List<Category>>> results = this.interestsResult;
            results.setValue(Resource.copy$default(results.getValue(), null, true, 1, null));
            // subscribeOn comes after the map, so the whole chain, including the repository call,
            // is subscribed on the io scheduler.
            this.disposables.add(app.publication.tasks.Singles.of(((InterestsRepository) interestsManager.provider).recommendTags(interestsManager.service, interestsManager.interests, interestsManager.selectedInterests)).map(new InterestsSearchMapper(interestsManager, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new DispatchCallback(this, interestsManager), new OnboardingCallback(this, 5)));
        }
    }

    /**
     * Rebuilds the publications list from scratch. It empties the publications manager's lists,
     * fetches the user's newspapers, then runs two PublicationsMerger steps that combine them with
     * the selected interests, using two fresh lists that the merger steps share.
     */
    public final void loadPublicationsForSelectedInterests() {
        InterestsManager interestsManager = this.publicationsSource;
        InterestsManager interestsManager2 = this.interestsSource;
        if (interestsManager != null && interestsManager2 != null) {
            LiveDataPoster.postResult(null, false, 3, this.publicationsResult);
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
            // The selection comes from the interests manager, while the clears below empty only
            // the publications manager's lists.
            List<Category> selectedInterests = interestsManager2.selectedInterestList;
            interestsManager.interests.clear();
            interestsManager.selectedInterests.clear();
            ArrayList list = new ArrayList<>();
            ArrayList list2 = new ArrayList<>();
            PublicationRepository repository = (PublicationRepository) interestsManager.provider;
            Service service = interestsManager.service;
            // Throws NullPointerException here, before any request is made, when the manager's
            // provider is null.
            Objects.requireNonNull(repository);
            compositeDisposable.add(new ServiceRequest2(service, "mynewspapers/GetMyNewspapers").execute()
                    .map(new PublicationListMapper(repository, 2)).flatMap(new PublicationsMerger(list2, interestsManager, selectedInterests)).map(new PublicationsMerger(interestsManager, list, list2)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new OnboardingCallback(this, 2), new OnboardingCallback(this, 3)));
        }
    }

    /**
     * Always returns true, so every back press is consumed; the screen is left only through the
     * ScreenResult emitted on navigation.
     */
    public final boolean onBackPressed() {
        // In this mode back exits at once, without walking back through sections or applying
        // pending search items.
        if (h_2.a("MODE_EDIT_PUBLICATIONS", this.mode)) {
            this.navigation.setValue(new OnboardingNavigation.ScreenResult("DESTINATION_SCREEN_BACK", this.hasChanges));
            return true;
        }
        OnboardingSection onboardingSection = null;
        if (this.currentStep.getValue() == OnboardingSection.InterestsSearch) {
            cancelPendingSearch();
            InterestsManager interestsManager = this.interestsSource;
            // Pending search picks for pageIndex are applied as toggles before leaving. Each one
            // sets hasChanges, is emitted once on interestToggle and posts loading on
            // publicationsResult; for example, two pending categories give two toggle emissions.
            Iterable pendingInterests = interestsManager == null ? null : interestsManager.addPendingAt(this.pageIndex);
            if (pendingInterests != null) {
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(pendingInterests, 10));
                for (Category category : (Iterable<Category>) pendingInterests) {
                    toggleInterestSelected(category);
                    arrayList.add(kotlin.Unit.INSTANCE);
                }
            }
        } else if (this.currentStep.getValue() == OnboardingSection.PublicationsSearch) {
            cancelPendingSearch();
            // Same as the interests branch, but each pending publication goes through
            // togglePublicationSelected, which does not touch publicationsResult.
            InterestsManager interestsManager2 = this.publicationsSource;
            Iterable pendingPublications = interestsManager2 == null ? null : interestsManager2.addPendingAt(this.pageIndex);
            if (pendingPublications != null) {
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(pendingPublications, 10));
                for (InterestSearchItem interestSearchItem : (Iterable<InterestSearchItem>) pendingPublications) {
                    togglePublicationSelected(interestSearchItem);
                    arrayList2.add(kotlin.Unit.INSTANCE);
                }
            }
        }
        // Maps each section to the one before it: Publications and InterestsSearch go to
        // Interests, and PublicationsSearch goes to Publications. Interests and an unset step have
        // no previous section, so back leaves the flow with a ScreenResult.
        OnboardingSection section = this.currentStep.getValue();
        if (section != null) {
            switch (section) {
                case Publications:
                    onboardingSection = OnboardingSection.Interests;
                    break;
                case InterestsSearch:
                    onboardingSection = OnboardingSection.Interests;
                    break;
                case PublicationsSearch:
                    onboardingSection = OnboardingSection.Publications;
                    break;
                default:
                    break;
            }
        }
        if (onboardingSection == null) {
            this.navigation.setValue(new OnboardingNavigation.ScreenResult("DESTINATION_SCREEN_BACK", this.hasChanges));
            return true;
        }
        setStep(onboardingSection);
        return true;
    }

    @Override
    public void onCleared() {
        // clear disposes every subscription but keeps both composites usable, so no pending
        // request calls back into a cleared view model.
        this.disposables.clear();
        this.searchDisposables.clear();
    }

    public final void onSearchQueryChanged(String str) {
        // A pending search is cancelled on every call, before the query is compared.
        cancelPendingSearch();
        if (h_2.a(str, this.searchQuery)) {
            return;
        }
        this.searchQuery = str;
        // Off the search steps the query is only stored. On a search step a null or empty query
        // posts a loading state instead of sending a request; for example "ab" runs
        // searchInterests("ab"), while clearing the field to "" only posts loading.
        if (this.currentStep.getValue() == OnboardingSection.InterestsSearch) {
            boolean z = true;
            if (str != null) {
                if (str.length() != 0) {
                    z = false;
                }
            }
            if (!z) {
                searchInterests(str);
                return;
            }
            LiveDataUtils.postLoading(this.interestsSearchResult);
        } else if (this.currentStep.getValue() == OnboardingSection.PublicationsSearch) {
            boolean z2 = true;
            if (str != null) {
                if (str.length() != 0) {
                    z2 = false;
                }
            }
            if (!z2) {
                searchPublications(str);
                return;
            }
            LiveDataUtils.postLoading(this.publicationsSearchResult);
        }
    }

    /**
     * Chooses a request by whether the current step already has data: with none it repeats the
     * initial load, with some it repeats the follow-up request. For example, on Interests with
     * five categories loaded it calls loadPublications, and with none it calls loadInterests.
     */
    public final void retryLoad() {
        OnboardingSection section = this.currentStep.getValue();
        if (section == null) {
            return;
        }
        String str = "";
        switch (section) {
            case Interests: {
                Resource<List<Category>> result = this.interestsResult.getValue();
                List<Category> data = result != null ? result.getData() : null;
                boolean z = true;
                if (data != null && !data.isEmpty()) {
                    z = false;
                }
                if (z) {
                    loadInterests();
                } else {
                    loadPublications();
                }
                break;
            }
            case Publications: {
                Resource<List<InterestSearchItem>> result = this.publicationsResult.getValue();
                List<InterestSearchItem> data = result != null ? result.getData() : null;
                boolean z = true;
                if (data != null && !data.isEmpty()) {
                    z = false;
                }
                if (z) {
                    loadPublicationsForSelectedInterests();
                } else {
                    saveSelectedInterests();
                }
                break;
            }
            case InterestsSearch: {
                Resource<List<Category>> result = this.interestsSearchResult.getValue();
                List<Category> data = result != null ? result.getData() : null;
                boolean z = true;
                if (data != null && !data.isEmpty()) {
                    z = false;
                }
                if (z) {
                    InterestsManager interestsManager = this.interestsSource;
                    if (interestsManager != null) {
                        // The manager's stored query is reused for the retry; when it is null the
                        // search runs with an empty string.
                        String query = interestsManager.query;
                        if (query != null) {
                            str = query;
                        }
                    }
                    searchInterests(str);
                } else {
                    loadMoreInterests();
                }
                break;
            }
            case PublicationsSearch: {
                Resource<List<InterestSearchItem>> result = this.publicationsSearchResult.getValue();
                List<InterestSearchItem> data = result != null ? result.getData() : null;
                boolean z = true;
                if (data != null && !data.isEmpty()) {
                    z = false;
                }
                if (z) {
                    InterestsManager interestsManager2 = this.publicationsSource;
                    if (interestsManager2 != null) {
                        String query = interestsManager2.query;
                        if (query != null) {
                            str = query;
                        }
                    }
                    searchPublications(str);
                } else {
                    loadMorePublications();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks the publication repository for recommendations based on the publications manager's
     * items and the interests selection, then maps them with PublicationsUpdater. Nothing happens
     * when publicationsResult is a LoadResultEmpty or either manager is missing.
     */
    public final void saveSelectedInterests() {
        InterestsManager interestsManager;
        InterestsManager interestsManager2 = this.publicationsSource;
        if (!(this.publicationsResult.getValue() instanceof Resource.LoadResultEmpty)) {
            if ((interestsManager2 != null) && (interestsManager = this.interestsSource) != null) {
                this.publicationsResult.setValue(Resource.copy$default(this.publicationsResult.getValue(), null, true, 1, null));
                this.disposables.add(((PublicationRepository) interestsManager2.provider).recommendPublications(interestsManager2.service, (List<InterestSearchItem>) (List) interestsManager2.interests, interestsManager.selectedInterestList).map(new PublicationsUpdater(interestsManager2, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new DispatchCallback(this, interestsManager2, null), new OnboardingCallback(this, 10)));
            }
        }
    }

    /**
     * Flips the category in the manager first, then saves the full selection, together with
     * pending items, to the server.
     */
    public final void setInterestChecked(boolean z, Category category) {
        InterestsManager interestsManager = this.interestsSource;
        if (interestsManager != null) {
            // isSelected is the state before the flip, and both callbacks receive it. For example,
            // an unselected category gives isSelected false, setSelected is called with true, and
            // false goes to both callbacks.
            boolean isSelected = interestsManager.isSelected(z, category);
            interestsManager.setSelected(z, category, !isSelected);
            updateContinueEnabled();
            // Disposing the earlier save means only the latest save delivers callbacks; each save
            // sends the whole list, so the newest list is the one that counts.
            this.searchDisposables.clear();
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this.searchDisposables;
            ArrayList<Category> selectedInterests = new ArrayList<>();
            selectedInterests.addAll(interestsManager.selectedInterests);
            // addMissing merges the manager's pending interests into this copy before it is sent,
            // so the manager's own selected list is not changed by the merge.
            interestsManager.addMissing(selectedInterests, interestsManager.pendingInterests);
            compositeDisposable.add(((InterestsRepository) interestsManager.provider).saveUserTags(interestsManager.service, selectedInterests).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new DeferredTask(this, category, isSelected), new SubscriptionCallback(interestsManager, z, category, isSelected, this)));
        }
    }

    /**
     * Replaces the value with a Success holding the list and flag z, then recomputes canContinue,
     * because the Interests step depends on the selection.
     */
    public final void setInterestResults(List<Category> interestList, boolean z) {
        h_2.e(interestList, "interestList");
        h_2.c(this.interestsResult.getValue());
        this.interestsResult.setValue(new Resource.Success<>(interestList, z));
        updateContinueEnabled();
    }

    /**
     * Unlike setInterestResults, this leaves canContinue alone, since updateContinueEnabled
     * ignores the search steps.
     */
    public final void setInterestSearchResults(List<Category> interestList, boolean z) {
        h_2.e(interestList, "interestList");
        h_2.c(this.interestsSearchResult.getValue());
        this.interestsSearchResult.setValue(new Resource.Success<>(interestList, z));
    }

    /**
     * z decides how the prior state is read: when z is true, a pending or selected item counts as
     * selected; otherwise only membership in selectedInterests counts.
     */
    public final void setPublicationChecked(boolean z, InterestSearchItem interestSearchItem) {
        boolean wasSelected;
        InterestsManager interestsManager = this.publicationsSource;
        if (interestsManager == null) {
            return;
        }
        if (z) {
            wasSelected = interestsManager.isPendingOrSelected(interestSearchItem);
        } else {
            wasSelected = interestsManager.selectedInterests.contains(interestSearchItem);
        }
        boolean selected = !wasSelected;
        interestsManager.setItemSelected(z, interestSearchItem, selected);
        updateContinueEnabled();
        // Unlike interest saves, publication toggles go into disposables and are not cancelled by
        // later toggles; each request carries one publication's new state.
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
        PublicationRepository repository = (PublicationRepository) interestsManager.provider;
        Service service = interestsManager.service;
        Objects.requireNonNull(repository);
        // Sends the new state for this one publication (by its cid), and passes the previous state to the
        // error callback.
        compositeDisposable.add(new TaskDispatcher(18).toggleNewspaperByCid(service, interestSearchItem.cid, selected).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new ActionRunnable(this, interestSearchItem), new SubscriptionCallback(interestsManager, z, interestSearchItem, wasSelected, this)));
    }

    /**
     * Also recomputes canContinue, because the Publications step depends on the selection.
     */
    public final void setPublicationResults(List<InterestSearchItem> publicationList, boolean z) {
        h_2.e(publicationList, "publicationList");
        h_2.c(this.publicationsResult.getValue());
        this.publicationsResult.setValue(new Resource.Success<>(publicationList, z));
        updateContinueEnabled();
    }

    /**
     * Leaves canContinue untouched, like setInterestSearchResults.
     */
    public final void setPublicationSearchResults(List<InterestSearchItem> publicationList, boolean z) {
        h_2.e(publicationList, "publicationList");
        h_2.c(this.publicationsSearchResult.getValue());
        this.publicationsSearchResult.setValue(new Resource.Success<>(publicationList, z));
    }

    /**
     * currentStep is written first because every call after it reads it; updateContinueButton also
     * reads registrationStatus.
     */
    public final void setStep(OnboardingSection onboardingSection) {
        this.currentStep.setValue(onboardingSection);
        updateContinueEnabled();
        loadCurrentStep();
        updateContinueButton();
    }

    /**
     * Setting the event and then null delivers it once to the observers active at that moment, and
     * an observer that attaches later gets null instead of the old dialog. LiveData.setValue must
     * be called on the main thread.
     */
    public final void showErrorDialog(Runnable retryAction, Runnable cancelAction) {
        String title = this.resources.getString(R.string.error_dialog_title);
        String message = this.resources.getString(R.string.error_contacting_server);
        String retryText = this.resources.getString(R.string.btn_retry);
        String cancelText = this.resources.getString(R.string.btn_cancel);
        ErrorAction retry = new ErrorAction(retryText, retryAction);
        ErrorAction cancel = new ErrorAction(cancelText, cancelAction);
        ErrorEvent errorEvent = new ErrorEvent(title, message, retry, cancel);
        this.errorDialog.setValue(errorEvent);
        this.errorDialog.setValue(null);
    }

    /**
     * Uses the same set-then-null pattern, so a later observer does not receive the launch again;
     * the bundle carries three boolean flags, all set to true.
     */
    public final void showOnboardingScreen() {
        MutableLiveData<OnboardingNavigation> navigationEvents = this.navigation;
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_skip_button", true);
        bundle.putBoolean("show_onboarding_text", true);
        bundle.putBoolean("skip_registration_confirmation", true);
        navigationEvents.setValue(new OnboardingNavigation.ActivityLaunch(bundle, 30001));
        navigationEvents.setValue(null);
    }

    /**
     * Marks the flow as changed, emits the category once on interestToggle, and posts loading on
     * publicationsResult, since publications are built from the interest selection.
     */
    public final void toggleInterestSelected(Category category) {
        this.hasChanges = true;
        this.interestToggle.setValue(category);
        this.interestToggle.setValue(null);
        LiveDataUtils.postLoading(this.publicationsResult);
    }

    /**
     * Marks the flow as changed and emits the item once, using the same set-then-null pattern.
     */
    public final void togglePublicationSelected(InterestSearchItem interestSearchItem) {
        this.hasChanges = true;
        this.publicationToggle.setValue(interestSearchItem);
        this.publicationToggle.setValue(null);
    }

    /**
     * Outside edit mode the text is always continue. In edit mode continue shows only on the
     * Interests step while registration is not COMPLETED; for example, edit mode on Publications,
     * or on Interests after completion, shows done.
     */
    public final void updateContinueButton() {
        if (isEditMode()) {
            MutableLiveData<String> buttonText = this.continueButtonText;
            boolean z = true;
            if (this.currentStep.getValue() != OnboardingSection.Interests || this.registrationStatus.getValue() == OnboardingStatus.COMPLETED) {
                z = false;
            }
            if (z) {
                buttonText.setValue(this.resources.getString(R.string.onboarding_continue));
                return;
            } else {
                buttonText.setValue(this.resources.getString(R.string.onboarding_done));
                return;
            }
        }
        this.continueButtonText.setValue(this.resources.getString(R.string.onboarding_continue));
    }

    /**
     * Only the Interests and Publications steps change canContinue; on search steps or with no
     * step the old value stays. Continue is enabled when the matching manager's
     * selectedInterestList has at least one entry, so a missing manager or a null list counts as
     * zero and disables it.
     */
    public final void updateContinueEnabled() {
        int size;
        OnboardingSection section = this.currentStep.getValue();
        if (section == OnboardingSection.Interests || section == OnboardingSection.Publications) {
            MutableLiveData<Boolean> continueEnabled = this.canContinue;
            boolean z = true;
            switch (section) {
                case Interests: {
                    InterestsManager interestsManager2 = this.interestsSource;
                    List<Category> selected;
                    size = (interestsManager2 == null || (selected = interestsManager2.selectedInterestList) == null) ? 0 : selected.size();
                    if (size <= 0) {
                        z = false;
                    }
                    break;
                }
                case Publications: {
                    InterestsManager interestsManager = this.publicationsSource;
                    List<Category> selected;
                    size = (interestsManager == null || (selected = interestsManager.selectedInterestList) == null) ? 0 : selected.size();
                    if (size <= 0) {
                        z = false;
                    }
                    break;
                }
                default:
                    z = false;
                    break;
            }
            if (!h_2.a(Boolean.valueOf(z), this.canContinue.getValue())) {
                continueEnabled.setValue(Boolean.valueOf(z));
            }
        }
    }
}
