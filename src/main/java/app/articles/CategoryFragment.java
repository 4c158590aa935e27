/*
 * Builds a category page from a construction bundle that carries the section and display name.
 * Creating the view gets an articles view model from the application component's factory, inflates
 * the feed layout and attaches a listener to its reading flow. With a section, the flow is set up
 * in category mode, given a category view for that section and told to start loading. Without one,
 * the layout is returned with only the listener attached.
 */
package app.articles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.flows.CategoryView;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import articleview.LibraryEntry;
import app.analytics2.CompositeTracker;
import app.feed.ArticlesViewModel;
import nn.Intrinsics;
import app.di3.AppComponent2;
import app.di3.AppComponent3;
import app.di3.AppComponentImpl;
import app.di3.ComponentHolder;

import java.util.Objects;

public final class CategoryFragment extends BaseController {
    public ViewModelProvider.Factory viewModelProvider;
    public ArticlesViewModel viewModel;
    public final String categoryName;

    public final HomeFeedSection section;

    /**
     * A null bundle leaves both the section and the category name null, which later skips the
     * whole flow setup.
     */
    public CategoryFragment(Bundle bundle) {
        super(bundle);
        HomeFeedSection homeFeedSection = null;
        if (bundle != null) {
            homeFeedSection = (HomeFeedSection) bundle.getParcelable("section");
        }
        this.section = homeFeedSection;
        this.categoryName = bundle != null ? bundle.getString("categoryName") : null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.e(layoutInflater, "inflater");
        Intrinsics.e(viewGroup, "container");
        // The factory is refreshed from the global component on each view creation when one
        // exists. If none exists and no factory was set earlier, the throw below ends view
        // creation.
        AppComponent3 component = ComponentHolder.component;
        if (component != null) {
            this.viewModelProvider = ((AppComponentImpl) component).viewModelFactoryProvider.get();
        }
        ViewModelProvider.Factory factory = this.viewModelProvider;
        if (factory == null) {
            Intrinsics.l("viewModelProvider");
            throw null;
        }
        // The view model is scoped to this controller's store, so repeated view creations get the
        // same instance while that store lives.
        ViewModel model = new ViewModelProvider(viewModelStore, factory).get(ArticlesViewModel.class);
        Intrinsics.d(model, "provider.get(T::class.java)");
        this.viewModel = (ArticlesViewModel) model;
        View inflate = layoutInflater.inflate(R.layout.newsfeed, viewGroup, false);
        NativePelriDor flow = (NativePelriDor) inflate.findViewById(R.id.webview);
        flow.setListener(new CategoryFlowListener(inflate, flow, this));
        HomeFeedSection homeFeedSection = this.section;
        if (homeFeedSection != null) {
            ArticleHtmlController.ViewMode viewMode = ArticleHtmlController.ViewMode.Category;
            ViewGroup group = (ViewGroup) inflate;
            LibraryEntry libraryEntry = new LibraryEntry();
            ControllerLifecycleBridge<BaseController> bridge = getNavigatorHolder();
            ArticlesViewModel articlesViewModel = this.viewModel;
            if (articlesViewModel == null) {
                Intrinsics.l("viewModel");
                throw null;
            }
            // Setup runs first. The category view is then built from the flow's host, container,
            // lifecycle bridge and view model fields, and loading starts only after that view is
            // added.
            flow.setup(viewMode, group, libraryEntry, bridge, articlesViewModel, getRouter());
            String name = this.categoryName;
            flow.addView(new CategoryView(flow, flow.articleHost, flow.flowContainer, flow.lifecycleBridge, flow.flowViewModel, homeFeedSection, name));
            flow.startLoading();
            CompositeTracker compositeTracker = AppComponent2.current().analyticsTracker;
            String pageUrl = Intrinsics.j("/category/", homeFeedSection.id);
            Objects.requireNonNull(compositeTracker);
            Intrinsics.e(pageUrl, "pageURL");
        }
        return inflate;
    }
}
