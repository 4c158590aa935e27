package app.payment;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

import java.util.List;
import java.util.Set;

import app.article.model.Article;
import app.articles.MyLibraryFragment;
import app.books.InterestsManager;
import app.catalog2.CatalogViewModel;
import app.catalog2.PublicationsSearchController;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog2.SearchResultConsumer;
import app.common.Resource;
import app.common.SmartSettings;
import app.common.SuccessResult;
import app.library.ui.MyLibraryItemController;
import app.request.RequestResult;
import app.search.SearchViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import translation.TranslationOptions;

/**
 * One class carries several small stream callbacks. Each constructor fixes kind and the two
 * captured values, and accept casts the value each kind's stream delivers.
 */
public final class DispatchingCallback implements io.reactivex.functions.Consumer<Object>, app.popup.PopupMenu.OnItemSelectedListener, users.UserViewHolder.Listener, androidx.preference.Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    /** Kind 0: the library selection changed; the cell is marked when its item is selected. */
    public DispatchingCallback(MyLibraryItemController controller, SmartSettings item) {
        this.kind = 0;
        this.receiver = controller;
        this.argument = item;
    }

    /** Kind 1: the library list changed; the filter panel shows only from two items up. */
    public DispatchingCallback(MyLibraryFragment fragment, View view) {
        this.kind = 1;
        this.receiver = fragment;
        this.argument = view;
    }

    /** Kind 2: the interests search answered; its list becomes the publications state. */
    public DispatchingCallback(SearchViewModel viewModel, InterestsManager interestsManager) {
        this.kind = 2;
        this.receiver = viewModel;
        this.argument = interestsManager;
    }

    /**
     * Kind 3: a featured request of the view model answered: the featured publications response
     * fills publicationsResource, a list of featured content fills contentResource; then the hub
     * rebuilds through completion.
     */
    public DispatchingCallback(CatalogViewModel viewModel, Function0 completion) {
        this.kind = 3;
        this.receiver = viewModel;
        this.argument = completion;
    }

    /** Kind 4: the publications search failed; handled as SearchResultConsumer's error kind. */
    public DispatchingCallback(PublicationsSearchViewModel viewModel, Resource.LoadResultEmpty startLoadingValue) {
        this.kind = 4;
        this.receiver = viewModel;
        this.argument = startLoadingValue;
    }

    /**
     * Kind 5: the controller's search result; it is shown only while the live data still holds
     * this search's loading value (its failure is TaggedCallback's).
     */
    public DispatchingCallback(PublicationsSearchController controller, Resource.LoadResultEmpty startLoadingValue) {
        this.kind = 5;
        this.receiver = controller;
        this.argument = startLoadingValue;
    }

    /**
     * Kind 6: the server answered process-inapp-purchases for a store purchase: a success reports
     * the purchase to analytics, and the answer sets the order status as the restore path does.
     */
    public DispatchingCallback(PaymentViewModel viewModel, Purchase purchase) {
        this.kind = 6;
        this.receiver = viewModel;
        this.argument = purchase;
    }

    /** Kind 7: an article's translation arrived; the details view shows it. */
    public DispatchingCallback(ArticleDetailsView view, TranslationOptions.Language language) {
        this.kind = 7;
        this.receiver = view;
        this.argument = language;
    }

    /** Kind 8: a title picked in the search list was looked up by cid; its order screen opens. */
    public DispatchingCallback(com.evsanor.dravino.android.search.SearchAdapter adapter, com.evsanor.dravino.android.core.catalog.CatalogItem item) {
        this.kind = 8;
        this.receiver = adapter;
        this.argument = item;
    }

    /** Kind 9: the list entry of the library's view menu; the library switches to the list view. */
    public DispatchingCallback(View view, app.reading.view.ListPopup popup) {
        this.kind = 9;
        this.receiver = view;
        this.argument = popup;
    }

    /** Kind 10: a document of the hub was loaded; it opens in the reader activity. */
    public DispatchingCallback(app.search.PublicationsHubViewModel viewModel, app.ui.ReaderBaseActivity activity) {
        this.kind = 10;
        this.receiver = viewModel;
        this.argument = activity;
    }

    /** Kind 11: a user tapped in an opinion's user list; the list closes and the user's channel opens. */
    public DispatchingCallback(users.UserListDialog dialog, app.seltanix.ui.FlowListener listener) {
        this.kind = 11;
        this.receiver = dialog;
        this.argument = listener;
    }

    /** Kind 12: the version entry of the information settings; seven taps open the debug section. */
    public DispatchingCallback(java.util.ArrayList<Long> taps, androidx.fragment.app.FragmentActivity activity) {
        this.kind = 12;
        this.receiver = taps;
        this.argument = activity;
    }

    /** Counts taps less than a second apart; the seventh in a row shows the debug section. */
    @Override
    public boolean onPreferenceClick(androidx.preference.Preference preference) {
        java.util.ArrayList<Long> taps = (java.util.ArrayList<Long>) receiver;
        long now = android.os.SystemClock.elapsedRealtime();
        if (!taps.isEmpty() && now - taps.get(taps.size() - 1) > 1000L) {
            taps.clear();
        }
        taps.add(now);
        if (taps.size() >= 7 && !app.settings.InformationFragment.shown) {
            app.settings.InformationFragment.shown = true;
            android.widget.Toast.makeText((android.content.Context) argument, "DEBUG MODE", android.widget.Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onUserClick(social.UserItem user) {
        users.UserListDialog dialog = (users.UserListDialog) receiver;
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
        ((app.seltanix.ui.FlowListener) argument).onAuthorClick(user.profileName);
    }

    @Override
    public void onItemSelected(View view, app.popup.PopupMenu item, int index) {
        ((app.reading.view.ListPopup) argument).dismiss();
        app.rx.EventBus.instance.subject.onNext(new app.localstore.LibraryViewModeEvent(com.evsanor.dravino.android.localstore.LibraryViewMode.List));
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 8: {
                com.evsanor.dravino.android.search.SearchAdapter adapter = (com.evsanor.dravino.android.search.SearchAdapter) receiver;
                com.evsanor.dravino.android.core.catalog.CatalogItem found = (com.evsanor.dravino.android.core.catalog.CatalogItem) ((app.common.NullableValue) value).value;
                // A cid no longer in the stored catalog still opens with the searched item.
                com.evsanor.dravino.android.core.catalog.CatalogItem item = found != null ? found : (com.evsanor.dravino.android.core.catalog.CatalogItem) argument;
                app.di3.AppComponent2.current().getUserSettings().openOrderByDate(app.navigation.Navigator2.getRouter(adapter.getContext()), item.cid, item.getServiceName(), null);
                return;
            }
            case 10: {
                app.callbacks.MyLibraryUtils.openDocument((app.ui.ReaderBaseActivity) argument, (com.evsanor.dravino.android.publications.model.Document) value);
                return;
            }
            case 0: {
                MyLibraryItemController controller = (MyLibraryItemController) receiver;
                Set<?> selected = (Set<?>) value;
                controller.hasSelection = selected.contains(argument);
                // The cell redraws its edit state, which now shows the selection mark.
                controller.editModeSubject.onNext(controller.inEditMode);
                return;
            }
            case 1: {
                MyLibraryFragment fragment = (MyLibraryFragment) receiver;
                View view = (View) argument;
                List<?> items = (List<?>) value;
                boolean shouldHideFilter = (items == null ? 0 : items.size()) <= 1;
                View filterPanel = view.findViewById(R.id.filter_panel);
                if (filterPanel != null) {
                    filterPanel.setVisibility(!fragment.hasCid && !shouldHideFilter ? fragment.filterPanelVisibility : View.GONE);
                }
                return;
            }
            case 2: {
                SearchViewModel viewModel = (SearchViewModel) receiver;
                viewModel.publicationItemsState.setValue(new Resource.Success<>((List) value, false));
                return;
            }
            case 3: {
                CatalogViewModel viewModel = (CatalogViewModel) receiver;
                Function0 completion = (Function0) argument;
                if (value instanceof FeaturedContentRecommendedResponse) {
                    List items = ((FeaturedContentRecommendedResponse) value).getItems();
                    viewModel.publicationsResource = new Resource.Success<>(items, false);
                } else {
                    viewModel.contentResource = new Resource.Success<>((List) value, false);
                }
                completion.invoke();
                return;
            }
            case 4: {
                new SearchResultConsumer((PublicationsSearchViewModel) receiver, (Resource.LoadResultEmpty) argument, 0).accept(value);
                return;
            }
            case 5: {
                PublicationsSearchController controller = (PublicationsSearchController) receiver;
                MutableLiveData liveData = controller.resultLiveData;
                if (Intrinsics.areEqual(liveData.getValue(), argument)) {
                    liveData.setValue(new Resource.Success<>(value, false));
                }
                return;
            }
            case 7: {
                ((ArticleDetailsView) receiver).showTranslation((Article) value, (TranslationOptions.Language) argument);
                return;
            }
            default: {
                PaymentViewModel viewModel = (PaymentViewModel) receiver;
                RequestResult result = (RequestResult) value;
                if (result.result instanceof SuccessResult) {
                    PaymentViewModel.onPurchaseUpdated(viewModel, (Purchase) argument);
                }
                new PaymentActionHandler(viewModel, 7).accept(result);
                return;
            }
        }
    }
}
