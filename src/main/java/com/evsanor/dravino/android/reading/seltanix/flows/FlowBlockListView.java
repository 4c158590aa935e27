package com.evsanor.dravino.android.reading.seltanix.flows;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.article.model.Article;
import app.popup.PopupMenu;
import app.seltanix.ui.FontSettingsPopup;
import app.seltanix.ui.MenuItemHandler;
import app.textscale.TextScaleEvents;
import app.collections.ui.PelriDorAdapter;
import app.reading.view.ListPopup;
import app.rx.EventBus;
import app.seltanix.ui.FlowListener;
import app.tasks2.TaskRunnable;
import hd.PageViewEvent;
import popup.ActionPopup;

import com.evsanor.dravino.android.china.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the flow screens (home feed, categories, bookmarks, an issue's text, a profile): a list
 * of feed blocks fed by a PelriDorAdapter, reporting to the flow's listener.
 */
public class FlowBlockListView extends FrameLayout {

    public static final int initMarker = 0;

    public final RecyclerView recyclerView;
    public final LinearLayoutManager listLayoutManager;
    public final FlowListener flowListener;
    public PelriDorAdapter adapter;
    public ListPopup popup;
    public Article lastDisplayed;
    public final MenuItemHandler menuItemListener = new MenuItemHandler(this, 0);
    public io.reactivex.disposables.Disposable scaleSubscription;
    public Presenter presenter;
    public ActionPopup actionsPopup;
    public final ToolbarController toolbarController = new ToolbarController();

    /**
     * The screen's actions that need more than the list: a chosen entry of the action popup, and
     * the profile photo taken with the camera or picked from the gallery.
     */
    public interface Presenter {
        void onPopupAction();

        void takePhoto();

        void pickFromGallery();
    }

    public FlowBlockListView(Context context, FlowListener flowListener) {
        super(context);
        this.flowListener = flowListener;
        listLayoutManager = new LinearLayoutManager(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                onListScrolled();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Moves the list into a new pull-to-refresh layout, which the caller places and listens to. */
    protected SwipeRefreshLayout moveListIntoSwipeRefresh() {
        removeView(recyclerView);
        SwipeRefreshLayout swipeRefresh = new SwipeRefreshLayout(getContext());
        swipeRefresh.addView(recyclerView);
        return swipeRefresh;
    }

    public void setAdapter(PelriDorAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * The listener hears of the last article on screen each time it changes.
     */
    public void onListScrolled() {
        if (adapter == null || flowListener == null) {
            return;
        }
        Article article = adapter.getArticleAt(listLayoutManager.findLastVisibleItemPosition());
        if (article != null && article != lastDisplayed) {
            lastDisplayed = article;
            flowListener.setLastArticleDisplayed(this, article);
        }
    }

    /**
     * A new text scale redraws the rows while the list is on screen.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scaleSubscription = EventBus.instance.ofType(TextScaleEvents.ScaleChanged.class).subscribe(menuItemListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scaleSubscription != null) {
            scaleSubscription.dispose();
            scaleSubscription = null;
        }
    }

    /**
     * The toolbar menu: the settings, the translation settings and the font scale controls.
     */
    public List<PopupMenu> getMenuNavItems() {
        List<PopupMenu> items = new ArrayList<>();
        items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, getContext().getString(R.string.main_settings), null, menuItemListener));
        items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, getContext().getString(R.string.pref_auto_translate_title), null, new MenuItemHandler(this, 1)));
        items.add(new FontSettingsPopup());
        return items;
    }

    public void handleMenuAction() {
        if (flowListener != null) {
            flowListener.onSettingsClick();
        }
    }

    /**
     * Leaves the text for another view of the issue (page slider, radio, pages).
     */
    public void switchMode(PageViewEvent.Action mode) {
        EventBus.instance.subject.onNext(new PageViewEvent(mode, null));
    }

    public void onCloseClick() {
        if (popup != null) {
            popup.dismiss();
        }
        if (flowListener != null) {
            flowListener.onBackClick();
        }
    }

    /**
     * A tap on the flow's toolbar brings the list back to its top.
     */
    public class ToolbarController {
        public void onToolbarClick() {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Redraws the list on the UI thread when what its rows show has changed.
     */
    public class Observer implements io.reactivex.functions.Consumer<Object> {
        public final FlowBlockListView outer = FlowBlockListView.this;

        @Override
        public void accept(Object event) {
            outer.post(new TaskRunnable(this));
        }
    }
}
