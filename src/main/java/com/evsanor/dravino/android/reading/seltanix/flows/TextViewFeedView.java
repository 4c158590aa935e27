/*
 * Builds the text feed of one issue: a row of icon controls above a pull-to-refresh list whose
 * PelriDorAdapter reads from the shared MyLibraryLoader. Each data change the adapter reports runs
 * onItemsChanged, which posts a TextViewFeedRunnable and, once the loader is finished, either
 * handles an empty list or updates the translation badge and offer. updateContent turns a Resource
 * state into the refresh spinner, a toast or a jump to an article. setCurrentPosition writes the
 * page the reader is on back onto the MyLibraryItem. dispose clears the adapter's subscriptions
 * and popups before running the caller's callback, and IssueTextView clears its own subscriptions
 * before calling it.
 */
package com.evsanor.dravino.android.reading.seltanix.flows;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.TranslationBadgeView;
import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;

import java.util.List;
import java.util.Locale;

import app.analytics2.AnalyticsTracker;
import app.article.model.Article;
import app.collections.ui.PelriDorAdapter;
import app.common.Resource;
import app.feed.MyLibraryLoader;
import app.menu.PopupMenuAdapter;
import app.navigation.Navigator2;
import app.reading.view.ListPopup;
import app.seltanix.ui.AutoTranslateCallback;
import app.seltanix.ui.FeedViewClickListener;
import app.seltanix.ui.FlowListener;
import app.seltanix.ui.TextViewFeedCallback;
import app.seltanix.ui.TextViewFeedRunnable;
import app.ui.UiUtils;
import autotranslate2.TranslatedPopup;
import autotranslate2.TranslationFlowType;
import ep.odyssey.Odyssey;
import items.PlainBlockItem;
import items.ViewItem;
import layout.ArticleLayoutManager;

/**
 * The text of one issue in the flow: its articles and page blocks as one list, pulled down to load
 * again, under a row of controls (pages, close, the article on screen, translation, menu, tools).
 * The position read is kept on the issue as its current page.
 */
public class TextViewFeedView extends FlowBlockListView {

    /**
     * What the flow hears from its text feed.
     */
    public interface Listener {
    }

    /**
     * Shared with the adapter as its data source; its myLibraryItem is also read and written here
     * for the current page and the issue's language.
     */
    public final MyLibraryLoader dataProvider;
    public final NativePelriDor flow;
    public final Odyssey pdfController;
    public final Listener textViewListener;
    public final Odyssey pageSource;
    public final ArticleLayoutManager readingContext;
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout controls;
    public final TranslationBadgeView translationBadge;
    public final ArticleDetailsDialog articleToolsPopup;
    public View menuButton;
    /**
     * Set the first time the translation dialog is shown, so a later data change never shows it
     * again for this view.
     */
    public boolean translationOffered;

    public TextViewFeedView(MyLibraryLoader dataProvider, NativePelriDor flow, FlowListener flowListener, Odyssey pdfController,
                            Listener textViewListener, Odyssey pageSource, ArticleLayoutManager readingContext) {
        super(flow.getContext(), flowListener);
        this.dataProvider = dataProvider;
        this.flow = flow;
        this.pdfController = pdfController;
        this.textViewListener = textViewListener;
        this.pageSource = pageSource;
        this.readingContext = readingContext;

        controls = new LinearLayout(getContext());
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        // The order of these calls sets the left-to-right order of the controls; the int is the
        // action code FeedViewClickListener receives.
        addControl(R.drawable.ic_close, 1);
        addControl(android.R.drawable.ic_menu_agenda, 0);
        addControl(android.R.drawable.ic_menu_view, 2);
        translationBadge = new TranslationBadgeView(getContext(), null);
        translationBadge.setVisibility(GONE);
        translationBadge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTranslatedPopup();
            }
        });
        // Weight 1 with zero width lets the badge fill the space between the buttons; while it is
        // GONE, the following buttons close up.
        controls.addView(translationBadge, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addControl(android.R.drawable.ic_menu_sort_alphabetically, 3);
        addControl(android.R.drawable.ic_menu_share, 5);
        // Kept as the anchor of the menu popup; as the last child, IssueTextView inserts its
        // favourite button just before it.
        menuButton = addControl(R.drawable.ic_more_vert_24dp, 4);

        // The list moves into a pull-to-refresh layout under the controls.
        swipeRefresh = moveListIntoSwipeRefresh();
        swipeRefresh.setOnRefreshListener(this::reload);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(controls, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(swipeRefresh, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        MyLibraryItem item = dataProvider.myLibraryItem;
        // An issue with no library item gives the dialog a null issue info.
        articleToolsPopup = new ArticleDetailsDialog(Navigator2.getActivity(flow.getContext()), ArticleHtmlController.ViewMode.TextView,
                item == null ? null : item.getIssueInfo(), dataProvider.service, null);

        final PelriDorAdapter feedAdapter = new PelriDorAdapter(dataProvider, flowListener, pdfController, readingContext,
                ArticleHtmlController.ViewMode.TextView);
        // Registered before setAdapter and refresh, so the notifications of the first load already
        // reach onItemsChanged.
        feedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onItemsChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onItemsChanged();
            }
        });
        setAdapter(feedAdapter);
        // Posted before refresh, so it runs on a later pass of the UI thread, after the
        // constructor has returned.
        post(new TextViewFeedRunnable(this, 0));
        feedAdapter.refresh();
    }

    private View addControl(int iconRes, int action) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconRes);
        button.setBackground(null);
        button.setOnClickListener(new FeedViewClickListener(this, action));
        int size = UiUtils.dpToPx(48);
        controls.addView(button, new LinearLayout.LayoutParams(size, size));
        return button;
    }

    /**
     * Items came in: the list stops refreshing, goes back to the issue's page the first time, and
     * an issue with nothing to show reads as an error.
     */
    public void onItemsChanged() {
        // Posted on every change, before the checks below, so it is queued even while the loader
        // is still working.
        post(new TextViewFeedRunnable(this, 3));
        // A list that is still loading may be empty or partial, so the empty check and the
        // translation step wait until the loader is finished.
        if (adapter == null || !dataProvider.isFinished()) {
            return;
        }
        // A finished load with no items posts code 1 and skips the translation step.
        if (adapter.displayItems.isEmpty()) {
            post(new TextViewFeedRunnable(this, 1));
            return;
        }
        updateTranslation();
    }

    /**
     * The badge shows while the issue is read in another language; an issue in a language other
     * than the device's is offered translation once.
     */
    public void updateTranslation() {
        // Reading counts as translated exactly when the loader has a selected region; the badge
        // follows that on every call.
        boolean translated = dataProvider.getSelectedRegion() != null;
        translationBadge.setVisibility(translated ? VISIBLE : GONE);
        MyLibraryItem item = dataProvider.myLibraryItem;
        // With issue language "de" and device language "en" the dialog is offered once; "EN"
        // against "en" matches ignoring case, so nothing is offered; a null or empty language also
        // skips it.
        if (!translated && !translationOffered && item != null && item.language != null
                && !item.language.isEmpty()
                && !item.language.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            translationOffered = true;
            String device = Locale.getDefault().getLanguage();
            new AutoTranslateDialog().show(getContext(),
                    new AutoTranslateDialog.Content(dataProvider.getLocaleRegion(),
                            new translation.TranslationOptions.Language(device, Locale.getDefault().getDisplayLanguage(), null)),
                    null, new AutoTranslateCallback(this));
        }
    }

    public void showTranslatedPopup() {
        translation.TranslationOptions.Language selected = dataProvider.getSelectedRegion();
        // With no selected region there is nothing to describe, so the badge tap does nothing.
        if (selected == null) {
            return;
        }
        TranslatedPopup popup = new TranslatedPopup(getContext());
        popup.bind(dataProvider.getLocaleRegion(), selected, TranslationFlowType.TEXT_VIEW,
                AnalyticsTracker.ArticleSource.DOWNLOADED_ISSUE, new TextViewFeedCallback(this));
        // The popup opens anchored at the badge that was tapped.
        popup.show(translationBadge);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }

    /**
     * Shows where loading stands: an error stops the refresh and tells the reader, success goes
     * to the article given (if any).
     */
    public void updateContent(Resource<?> state, Article article) {
        if (state instanceof Resource.Error) {
            setRefreshing(false);
            String message = ((Resource.Error<?>) state).message;
            // A null or empty error message falls back to the error_connection string.
            Toast.makeText(getContext(), message == null || message.isEmpty()
                    ? getContext().getString(R.string.error_connection) : message, Toast.LENGTH_SHORT).show();
        } else if (state instanceof Resource.Success) {
            setRefreshing(false);
            if (article != null) {
                // Offset 0 puts the article's first row at the top of the list.
                scrollToArticle(0, article);
            }
        } else {
            // Any state other than Error or Success keeps the spinner on.
            setRefreshing(true);
        }
    }

    /**
     * Loads the issue's text again from its start (in the language now chosen).
     */
    public void reload() {
        // The runnable is posted before the reset, so it runs after the adapter has been reset.
        post(new TextViewFeedRunnable(this, 2));
        if (adapter != null) {
            adapter.reset(false);
        }
    }

    public Article getArticleAt(int position) {
        return adapter == null ? null : adapter.getArticleAt(position);
    }

    public void scrollToArticle(int offset, Article article) {
        if (adapter != null) {
            listLayoutManager.scrollToPositionWithOffset(adapter.indexOfArticle(article), offset);
        }
    }

    public int getCurrentPosition() {
        // On an empty list LinearLayoutManager returns RecyclerView.NO_POSITION (-1), which
        // setCurrentPosition rejects.
        return listLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Goes to the position and keeps the page of the last page block at or above it as the
     * issue's current page.
     */
    public void setCurrentPosition(int position) {
        // The bounds check keeps items.get below inside the list.
        if (adapter == null || position < 0 || position >= adapter.displayItems.size()) {
            return;
        }
        listLayoutManager.scrollToPositionWithOffset(position, 0);
        List<ViewItem> items = adapter.displayItems;
        // Walks upward from the position; with page blocks at 2 and 5 and position 7, the block at
        // 5 gives the page. Without a block at or above it, the current page stays unchanged.
        for (int i = position; i >= 0; i--) {
            if (items.get(i).feedItem instanceof PlainBlockItem) {
                MyLibraryItem item = dataProvider.myLibraryItem;
                if (item != null) {
                    item.setCurrentPageNumber(((PlainBlockItem) items.get(i).feedItem).pageIndex);
                }
                return;
            }
        }
    }

    /**
     * The toolbar menu of the text feed, at its menu button.
     */
    public void onMenuClick() {
        // The old popup is dismissed first, so at most one menu popup is open.
        if (popup != null) {
            popup.dismiss();
        }
        popup = ListPopup.create(getContext());
        popup.setAdapter(new PopupMenuAdapter(getContext(), getMenuNavItems()));
        popup.setAnchorView(menuButton);
        popup.show();
    }

    /**
     * Stops loading and hands over to onDisposed once the feed is let go.
     */
    public void dispose(Runnable onDisposed) {
        if (adapter != null) {
            // Clearing stops the adapter's running loads; the adapter stays attached.
            adapter.disposables.clear();
        }
        articleToolsPopup.close();
        if (popup != null) {
            popup.dismiss();
        }
        // onDisposed may be null; otherwise it runs synchronously, after all cleanup above.
        if (onDisposed != null) {
            onDisposed.run();
        }
    }
}
