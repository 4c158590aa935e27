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
import progress.ProgressState;

/**
 * One category of the feed: its stories under a collapsing header (icon, title and, for an
 * interest, a follow button), with a placeholder when nothing is found. Going back to a category
 * returns to the last story read in it.
 */
public class CategoryView extends FlowBlockListView {

    public static final int requestCode = NativePelriDor.requestCode;

    /**
     * The last story shown per category id, shared by the category views.
     */
    public static final class FeedState {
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

    public final AppBarLayout appBarLayout;
    public final LinearLayout titleLayout;
    public final Button followButton;
    public final TextView placeholder;
    public ListPopup menuPopup;
    /**
     * The header is fully collapsed.
     */
    public boolean isCollapsed;

    public CategoryView(NativePelriDor flow, LibraryEntry libraryEntry, ViewGroup container, LifecycleOwner lifecycleOwner,
                        ArticlesViewModel viewModel, HomeFeedSection category, String name) {
        super(flow.getContext(), flow.flowListener);
        this.flow = flow;
        this.libraryEntry = libraryEntry;
        this.container = container;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.category = category;
        this.name = name;
        this.dataProvider = new CategoryFeed(ServiceProvider.current(), category, category.id);

        // The header collapses as the list scrolls; the list sits under it.
        removeView(recyclerView);
        CoordinatorLayout coordinator = new CoordinatorLayout(getContext());
        appBarLayout = new AppBarLayout(getContext());
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = UiUtils.dpToPx(16);
        header.setPadding(padding, padding, padding, padding);
        ImageButton back = new ImageButton(getContext());
        back.setImageResource(R.drawable.ic_close);
        back.setBackground(null);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        header.addView(back);
        ImageView icon = new ImageView(getContext());
        icon.setId(R.id.iv_icon);
        icon.setImageResource(android.R.drawable.ic_menu_agenda);
        header.addView(icon, new LinearLayout.LayoutParams(UiUtils.dpToPx(40), UiUtils.dpToPx(40)));
        titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setPadding(padding, 0, padding, 0);
        TextView title = new TextView(getContext());
        title.setText(name != null ? name : category.title);
        title.setTextSize(22);
        titleLayout.addView(title);
        header.addView(titleLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        followButton = new Button(getContext());
        followButton.setVisibility(GONE);
        header.addView(followButton);
        ImageButton menu = new ImageButton(getContext());
        menu.setImageResource(R.drawable.ic_more_vert_24dp);
        menu.setBackground(null);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        header.addView(menu);
        AppBarLayout.LayoutParams headerParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        appBarLayout.addView(header, headerParams);
        coordinator.addView(appBarLayout, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(getContext());
        content.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        placeholder = new TextView(getContext());
        placeholder.setId(R.id.empty_data_placeholder);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setVisibility(GONE);
        content.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        coordinator.addView(content, contentParams);
        addView(coordinator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The title moves left by up to the icon's width as the header collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(appBarLayout, UiUtils.dpToPx(40), this, followButton));

        // Only an interest can be followed.
        if (Boolean.TRUE.equals(dataProvider.isInterest())) {
            new BindingConsumer(ProgressState.instance, this, followButton).accept(Boolean.TRUE);
            followButton.setVisibility(VISIBLE);
        }

        final PelriDorAdapter feedAdapter = new PelriDorAdapter(dataProvider, flowListener, flow.pdfController,
                flow.readingContext, ArticleHtmlController.ViewMode.Category);
        feedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                post(new CategoryRefresher(CategoryView.this, 0));
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                feedAdapter.unregisterAdapterDataObserver(this);
                post(new CategoryRefresher(CategoryView.this, 0));
            }
        });
        setAdapter(feedAdapter);
        feedAdapter.refresh();
    }

    /**
     * The last story on screen is kept for this category.
     */
    @Override
    public void onListScrolled() {
        super.onListScrolled();
        if (lastDisplayed != null && category.id != null) {
            feedState.lastArticles.put(category.id, lastDisplayed);
        }
    }

    /**
     * The menu: following the interest (when it is one), then the flow's settings.
     */
    public void showMenu(View anchor) {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        menuPopup = ListPopup.create(getContext());
        List<PopupMenu> items = getMenuNavItems();
        if (Boolean.TRUE.equals(dataProvider.isInterest())) {
            boolean following = ProgressState.instance.shouldShow(dataProvider.interestId.intValue());
            items.add(0, new PopupMenu(PopupMenu.TYPE_ITEM, 0,
                    getContext().getString(following ? R.string.following : R.string.follow), null,
                    following, new TaskCallback(ProgressState.instance, this, following)));
        }
        menuPopup.setAdapter(new PopupMenuAdapter(getContext(), items));
        menuPopup.setAnchorView(anchor);
        menuPopup.show();
    }
}
