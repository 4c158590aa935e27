/*
 * Shows one feed category as a DataProviderView, with a CategoryFeed as the list's data source.
 * The header carries the title, a menu button added beside the action button and, for an interest,
 * that action button reused as a follow button. On a data change or the first insertion the
 * adapter posts a CategoryRefresher. On each scroll, the last article shown is stored under the
 * category id in a FeedState shared by every CategoryView. The menu builds a new ListPopup each
 * time, with a follow entry first for an interest.
 */
package com.evsanor.dravino.android.reading.seltanix.flows;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article.model.Article;
import app.articledetails.BindingConsumer;
import app.collections.ui.PelriDorAdapter;
import app.dravino.dispatch.ServiceProvider;
import app.feed.ArticlesViewModel;
import app.feed.CategoryFeed;
import app.menu.PopupMenuAdapter;
import app.popup.PopupMenu;
import app.reading.view.ListPopup;
import app.seltanix.ui.AppBarOffsetListener;
import app.seltanix.ui.CategoryRefresher;
import app.tasks.TaskCallback;
import app.ui.UiUtils;
import articleview.LibraryEntry;
import app.interests.InterestsController;

/**
 * One category of the feed: its stories under the collapsing header (with, for an interest, a
 * follow button), with a placeholder when nothing is found. Going back to a category
 * returns to the last story read in it.
 */
public class CategoryView extends DataProviderView {

    public static final int requestCode = NativePelriDor.requestCode;

    /**
     * The last story shown per category id, shared by the category views.
     */
    public static final class FeedState {
        /**
         * The one instance every CategoryView reads through feedState, so the stored articles
         * outlive each view.
         */
        public static final FeedState INSTANCE = new FeedState();
        public final Map<String, Article> lastArticles = new HashMap<>();
    }

    public final NativePelriDor flow;
    public final LibraryEntry libraryEntry;
    public final ViewGroup container;
    public final LifecycleOwner lifecycleOwner;
    public final ArticlesViewModel viewModel;
    public final HomeFeedSection category;
    public final String name;
    public final CategoryFeed dataProvider;
    public final FeedState feedState = FeedState.INSTANCE;

    public final Button followButton;
    public ListPopup menuPopup;
    /**
     * The header is fully collapsed.
     */
    public boolean isCollapsed;

    public CategoryView(NativePelriDor flow, LibraryEntry libraryEntry, ViewGroup container, LifecycleOwner lifecycleOwner,
                        ArticlesViewModel viewModel, HomeFeedSection category, String name) {
        // A non-null name wins over the category's title; a null name falls back to
        // category.title.
        super(flow.getContext(), flow.flowListener, name != null ? name : category.title);
        this.flow = flow;
        this.libraryEntry = libraryEntry;
        this.container = container;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.category = category;
        this.name = name;
        // The feed uses the current service and the category's id; isInterest and interestId are
        // read from it below.
        this.dataProvider = new CategoryFeed(ServiceProvider.current(), category, category.id);
        // followButton is the header's action button under another name, not a new view.
        followButton = actionButton;

        // The menu button goes into the action button's parent, the header row, after the action
        // button.
        ImageButton menu = new ImageButton(getContext());
        menu.setImageResource(R.drawable.ic_more_vert_24dp);
        menu.setBackground(null);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        ((ViewGroup) actionButton.getParent()).addView(menu);

        // Only an interest can be followed.
        if (Boolean.TRUE.equals(dataProvider.isInterest())) {
            // isInterest may be null, and Boolean.TRUE.equals treats that as false. For an
            // interest the button is bound through a BindingConsumer fed TRUE, then shown, since
            // the header creates it hidden.
            new BindingConsumer(new InterestsController(), this, followButton).accept(Boolean.TRUE);
            followButton.setVisibility(VISIBLE);
        }

        final PelriDorAdapter feedAdapter = new PelriDorAdapter(dataProvider, flowListener, flow.pdfController,
                flow.readingContext, ArticleHtmlController.ViewMode.Category);
        feedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Every full data change posts a new refresher.
                post(new CategoryRefresher(CategoryView.this, 0));
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // The observer removes itself on the first insertion, so later changes and
                // insertions post nothing.
                feedAdapter.unregisterAdapterDataObserver(this);
                post(new CategoryRefresher(CategoryView.this, 0));
            }
        });
        setAdapter(feedAdapter);
        feedAdapter.refresh();
    }

    /**
     * The title moves left by up to the icon's width as the header collapses; the collapsed state
     * is kept.
     */
    @Override
    public void attachHeaderMotion() {
        // 40dp is the icon's size set in DataProviderView. This override replaces the parent's
        // layout listener and runs from the parent's constructor, so it uses only fields the
        // parent has set.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(appBarLayout, UiUtils.dpToPx(40), this, actionButton));
    }

    /**
     * The last story on screen is kept for this category.
     */
    @Override
    public void onListScrolled() {
        super.onListScrolled();
        // Nothing is stored until an article has been shown or when the category has no id; each
        // later scroll overwrites the entry.
        if (lastDisplayed != null && category.id != null) {
            feedState.lastArticles.put(category.id, lastDisplayed);
        }
    }

    /**
     * The menu: following the interest (when it is one), then the flow's settings.
     */
    public void showMenu(View anchor) {
        // Any open popup is dismissed first, so only one menu shows at a time.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        menuPopup = ListPopup.create(getContext());
        // The flow's own entries come from getMenuNavItems; the follow entry is inserted at index
        // 0, ahead of them.
        List<PopupMenu> items = getMenuNavItems();
        if (Boolean.TRUE.equals(dataProvider.isInterest())) {
            // interestId is unboxed with intValue. The label, the checked state and the
            // TaskCallback all get the same following flag.
            boolean following = new InterestsController().shouldShow(dataProvider.interestId.intValue());
            items.add(0, new PopupMenu(PopupMenu.TYPE_ITEM, 0,
                    getContext().getString(following ? R.string.following : R.string.follow), null,
                    following, new TaskCallback(new InterestsController(), this, following)));
        }
        menuPopup.setAdapter(new PopupMenuAdapter(getContext(), items));
        menuPopup.setAnchorView(anchor);
        menuPopup.show();
    }
}
