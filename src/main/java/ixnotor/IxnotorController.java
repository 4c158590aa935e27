/*
 * Shows the ixnotor subscription list for one service, driven by a SessionSource view model.
 * onCreateView first gets the view model factory from the app component. It then fetches or
 * creates the SessionSource in the controller's ViewModelStore and seeds it with the service_id
 * argument on first use. Next it subscribes observers to the view model's title, error and state
 * data, and only then inflates the layout. The toolbar back button and the status retry button go
 * through ClickHandler, and list item clicks open an unsubscribe confirmation through
 * UnsubscribeDialogListener.
 */
package ixnotor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.LoadingStatusView;

import app.view.PreferenceListAdapter;
import app.articles.BaseController;
import app.common.Resource;
import app.di3.AppComponent3;
import app.di3.AppComponentImpl;
import app.di3.ComponentHolder;
import nn.Intrinsics;
import session.SessionSource;

public final class IxnotorController extends BaseController {
    /**
     * Filled from the app component in onCreateView and read only there, to build the
     * ViewModelProvider.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Set in onCreateView and read later by ClickHandler to reload; it is null until the first
     * view is created.
     */
    public SessionSource viewModel;

    /**
     * This field, the list and the status view are non-null only while a view exists, because
     * onDestroyView resets them.
     */
    public Toolbar toolbar;

    public RecyclerView recyclerView;

    public LoadingStatusView statusView;

    public IxnotorController(Bundle args) {
        super(args);
    }

    @Override
    public String getTitle() {
        return getStringOrNull(R.string.pref_ixnotor);
    }

    /**
     * Hides the toolbar when the hideToolbar argument is true and shows it otherwise; does nothing
     * when the layout had no toolbar.
     */
    public final void updateToolbarVisibility() {
        if (this.toolbar != null) {
            boolean shouldHide = getArgs().getBoolean("hideToolbar", false);
            toolbar.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        AppComponent3 appComponent = ComponentHolder.component;
        // If the component is not set, the factory keeps any earlier value; if there is none, the
        // check below throws.
        if (appComponent != null) {
            this.viewModelFactory = ((AppComponentImpl) appComponent).viewModelFactoryProvider.get();
        }

        ViewModelProvider.Factory localViewModelFactory = this.viewModelFactory;
        if (localViewModelFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            localViewModelFactory = null;
        }
        ViewModelStore viewModelStore = this.viewModelStore;

        /*
            Create (or retrieve from cache) and set view model instance
         */
        String canonicalName = SessionSource.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This is the same key ViewModelProvider.get(Class) uses by default, so the call returns
        // the same SessionSource instance a plain get(SessionSource.class) on this store would.
        String str = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;

        String key = str;
        Class<SessionSource> modelClass = SessionSource.class;
        ViewModelStore store = viewModelStore;
        ViewModelProvider.Factory factory2 = localViewModelFactory;

        ViewModel model = new ViewModelProvider(store, factory2).get(key, modelClass);
        Intrinsics.checkNotNullExpressionValue(model, "provider.get(T::class.java)");
        SessionSource viewModel = (SessionSource) model;
        this.viewModel = viewModel;
        // Bundle.getLong yields 0 when service_id is missing.
        long serviceId = getArgs().getLong("service_id");
        // Only a view model with no service id yet is seeded, set to Idle and loaded. An instance
        // reused from the store keeps its service id and state and is not reloaded when the view
        // is built again.
        if (viewModel.serviceId == null) {
            viewModel.serviceId = Long.valueOf(serviceId);
            Resource resource2 = new Resource.Idle();
            viewModel.state.setValue(resource2);
            viewModel.load();
        }
        Context context = container.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "container.context");
        SessionSource viewModel2 = this.viewModel;
        if (viewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel2 = null;
        }
        // Title data is observed with this controller as the lifecycle owner, while error and
        // state data below use getNavigatorHolder() as the owner.
        viewModel2.titleLiveData.observe(this, new ValueObserver(this, 0));
        SessionSource viewModel3 = this.viewModel;
        if (viewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel3 = null;
        }
        viewModel3.errorLiveData.observe(getNavigatorHolder(), new ValueObserver(this, 1));
        // The empty-list message puts the title on the first line and the summary on the second,
        // and is handed to the state observer.
        String text = context.getString(R.string.subscriptions_no_subscriptions_title);
        String text2 = context.getString(R.string.subscriptions_no_subscriptions_title_summary);
        String message = com.facebook.a_2.a(new Object[]{text, text2}, 2, "%s\n%s", "java.lang.String.format(format, *args)");
        String s = message;
        SessionSource viewModel4 = this.viewModel;
        if (viewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel4 = null;
        }
        viewModel4.state.observe(getNavigatorHolder(), new LatestIssuesLoadCallback(this, s));
        // Inflated without attaching; the container only supplies layout parameters.
        View view = inflater.inflate(R.layout.pr_ixnotor, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        Toolbar toolbar2 = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar2 != null) {
            toolbar2.setNavigationOnClickListener(new ClickHandler(this, 0));
        }
        // The toolbar is looked up a second time and stored, and updateToolbarVisibility must run
        // after this field is set or it does nothing.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.ixnotor_list);
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        updateToolbarVisibility();
        // When the status view and its button are present, the button reloads the view model
        // through ClickHandler type 1.
        LoadingStatusView statusLoading = (LoadingStatusView) view.findViewById(R.id.ixnotor_status_view);
        this.statusView = statusLoading;
        if (statusLoading != null) {
            View button = statusLoading.getButton();
            if (button != null) {
                button.setOnClickListener(new ClickHandler(this, 1));
            }
        }
        RecyclerView list = this.recyclerView;
        if (list != null) {
            view.getContext();
            // A vertical (orientation 1), non-reversed linear list.
            list.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
        }
        RecyclerView list2 = this.recyclerView;
        if (list2 != null) {
            // Each item click on the adapter opens the unsubscribe confirmation dialog for that
            // item.
            PreferenceListAdapter adapter2 = new PreferenceListAdapter();
            adapter2.setListener(new UnsubscribeDialogListener(this));
            list2.setAdapter(adapter2);
        }
        return view;
    }

    /**
     * The controller outlives its view, so the toolbar, list and status view are dropped here and not kept
     * past the view's life.
     */
    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        this.toolbar = null;
        this.recyclerView = null;
        this.statusView = null;
    }

}
