/*
 * Slide-in navigation panel of the newspaper reader, holding the calendar, search, title and
 * action buttons for one library item. setItem must come first, because it stores the item,
 * inflates the layout and wires the buttons, whose listener classes receive the panel. The panel
 * moves only through translationX: 0 when open, and maxWidth to the right for restricted items or
 * -maxWidth to the left for others when closed. Drags go through scrollBy and set moves go through
 * setOpen; every animation drives MyAnimation and is cancelled before the next move. loadIssues
 * fills the calendar first from the local library and then from the latest-issues stream.
 */
package com.evsanor.dravino.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.material.button.MaterialButton;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.search.SearchView;
import com.evsanor.dravino.android.view.CalendarView;

import handlers.ErrorLogger;
import app.common.Resource;

import app.di.AppConfig;

import consumers.CalendarIssuesConsumer;

import di.AppComponent;

import app.rx.EventBus;

import hd.PageViewEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import app.catalog2.LatestIssuesRepository;

import app.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class NewspaperViewNavigationPanel extends LinearLayout {

    /**
     * Panel width on large screens, read once when the class is initialised.
     */
    public static final int tabletWidth = NewspaperView.getNavigationPanelWidth();
    public View moreButton;
    public SearchView searchView;
    public CalendarView calendarView;
    /**
     * Set by setItem. Most methods read it without a null check, so setItem must run first.
     */
    public MyLibraryItem newspaper;
    public TextView titleView;
    public View radioButton;
    public View favoriteButton;
    public View fontButton;
    public View fontDecreaseButton;
    public View fontIncreaseButton;
    public View pageViewButton;
    public View textViewButton;
    public View pageViewSelected;
    public View textViewSelected;
    public View[] actionViews;
    public View bottomView;
    /**
     * While true, scrollBy leaves the panel where the drag put it instead of snapping it closed.
     */
    public boolean scrolling;
    /**
     * When false, animateToTarget returns without moving the panel.
     */
    public boolean autoScrollEnabled;
    /**
     * scrollBy ignores all deltas while this is false.
     */
    public boolean dragEnabled = true;
    /**
     * Makes sure the calendar is seeded from the library only on the first loadIssues call.
     */
    public boolean catalogLoaded;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MyAnimation scroller = new MyAnimation();
    /**
     * The running slide animation, or null. Every move cancels it first, so at most one animation
     * runs at a time.
     */
    public ObjectAnimator animator;

    public NewspaperViewNavigationPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Snaps the panel to its closed position: -maxWidth for ordinary items and +maxWidth for
     * restricted ones, after a 200 ms delay and over 200 ms. Nothing moves if auto scroll is off
     * or the panel is already there, but a running animation is cancelled in either case.
     */
    public final void animateToTarget() {
        int targetValue = getMaxWidth();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (!autoScrollEnabled) {
            return;
        }

        if (newspaper.isRestricted()) {
            if (getTranslationX() == targetValue) {
                return;
            }
        } else if (getTranslationX() == -targetValue) {
            return;
        }

        animator = ObjectAnimator.ofFloat(scroller, "scrollX", getTranslationX(), !newspaper.isRestricted() ? -targetValue : targetValue);
        animator.setDuration(200).setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(200);
        animator.start();
    }

    /**
     * Maps a progress of 0 to 1 onto a position between closed and open. With maxWidth 800 and
     * progress 0.25 the target is -600. For an ordinary item the delta is chosen so scrollBy lands
     * on -600; for a restricted item the mirrored sign makes it land on +600.
     */
    public void setSlideProgress(float progress) {
        // Out-of-range progress is clamped, so 1.5 acts as 1, which is fully open at translation
        // 0.
        progress = Math.max(0.0f, Math.min(1.0f, progress));

        setVisibility(View.VISIBLE);

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        int targetValue = getMaxWidth();
        float targetTransition = progress * targetValue + (-targetValue);
        if (newspaper.isRestricted()) {
            scrollBy(getTranslationX() + targetTransition);
        } else {
            scrollBy(targetTransition - getTranslationX());
        }
    }

    /**
     * Moves the panel by a drag delta within its range. For restricted items the delta is
     * subtracted within 0..maxWidth; for others it is added within -maxWidth..0. With maxWidth 800
     * and a delta of 100, a restricted panel goes from 800 to 700 and an ordinary one from -800 to
     * -700, both 100 px more open.
     */
    public void scrollBy(float delta) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (!dragEnabled) {
            return;
        }

        int maxWidth = getMaxWidth();

        if (newspaper.isRestricted()) {
            setTranslationX(Math.min(maxWidth, Math.max(0, getTranslationX() - delta)));
        } else {
            setTranslationX(Math.max(-maxWidth, Math.min(0, getTranslationX() + delta)));
        }

        // Outside an active drag, the move is followed by the closing snap of animateToTarget.
        if (!scrolling) {
            animateToTarget();
        }
    }

    public void animateOpen(boolean open) {
        setOpen(open, 200);
    }

    /**
     * Open is translation 0; closed is maxWidth for restricted items and -maxWidth for others. A
     * duration of 0 or less jumps there at once, and nothing moves if the panel is already there.
     */
    public void setOpen(boolean open, int duration) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        final int maxWidth = getMaxWidth();
        float targetTransition = open ? 0 : newspaper.isRestricted() ? maxWidth : -maxWidth;

        if (getTranslationX() != targetTransition) {
            if (duration > 0) {
                animator = ObjectAnimator.ofFloat(scroller, "scrollX", getTranslationX(), targetTransition);
                animator.setDuration(duration).setInterpolator(new DecelerateInterpolator());
                animator.start();
            } else {
                setTranslationX(targetTransition);
            }
        }

        // Closing drops search focus. searchView is set only on large screens, so it can be null
        // here.
        if (!open && searchView != null) {
            searchView.clearFocus();
        }
    }

    @Keep
    public class MyAnimation {
        private MyAnimation() {
        }

        public void setScrollX(float scrollX) {
            setTranslationX(scrollX);
        }
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    /**
     * Returns the fixed tabletWidth on large screens and the real display width in pixels
     * otherwise, so on phones closed means moved a whole screen width aside.
     */
    public int getMaxWidth() {
        if (UiUtils.isLargeScreen()) {
            return tabletWidth;
        } else {
            return UiUtils.getRealDisplaySize(getContext()).x;
        }
    }

    public View getMoreView() {
        return moreButton;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * An empty-result resource is ignored. Otherwise the calendar gets one date per catalog item
     * in the data, or the library's own dates when the data is null or empty. The calendar is then
     * redrawn around the current issue's date.
     */
    public static void updateCalendarData(NewspaperViewNavigationPanel panel, Resource resource) {
        if (!(resource instanceof Resource.LoadResultEmpty)) {
            List<CatalogItem> issues = (List<CatalogItem>) resource.getData();
            List<IssueDateInfo> issuesDate = new ArrayList<>();

            if (issues == null || issues.size() == 0) {
                issuesDate = panel.getIssueCatalogDates();
            } else {
                for (CatalogItem issue : issues) {
                    issuesDate.add(new IssueDateInfo(issue));
                }
            }

            panel.calendarView.setData(panel.newspaper.getIssueDate(), issuesDate, "", false);
            panel.calendarView.refresh();
        }
    }

    /**
     * Returns at once when there is no item. On the first call the calendar is filled from library
     * dates. Then the latest issues for this item's service and cid are observed and fed to the
     * calendar through CalendarIssuesConsumer.
     */
    public void loadIssues(LatestIssuesRepository latestIssuesRepository) {
        if (newspaper == null) {
            return;
        }

        if (!catalogLoaded) {
            catalogLoaded = true;
            List<IssueDateInfo> catalogDates = getIssueCatalogDates();

            calendarView.setData(newspaper.getIssueDate(), catalogDates, "", false);
            calendarView.refresh();
        }

        // Drops the previous subscription so only one issues stream feeds the calendar.
        disposables.clear();

        Service service = AppComponent.current().getDbManager().getService(newspaper.getServiceName());
        Pair key = new Pair<>(service, newspaper.getCid());
        // The subject and the observeIssues call use the same service and cid key.
        io.reactivex.Observable issues = latestIssuesRepository.getIssuesSubject(key);

        latestIssuesRepository.observeIssues(key, null);

        // Work runs on the computation scheduler, and results reach the consumer on the main
        // thread, where the calendar views can be touched; errors go to ErrorLogger.
        disposables.add(issues
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CalendarIssuesConsumer(this), ErrorLogger.INSTANCE));
    }


    /**
     * Returns one date per issue of this item's cid in the local library, or an empty list when
     * none are stored.
     */
    private List<IssueDateInfo> getIssueCatalogDates() {
        ArrayList<IssueDateInfo> catalogDates = new ArrayList<>();
        List<MyLibraryItem> issues = AppComponent.current().getMyLibrary().getIssues(newspaper.getCid());
        for (MyLibraryItem issue : issues) {
            catalogDates.add(new IssueDateInfo(issue.getIssueDate()));
        }

        return catalogDates;
    }

    /**
     * Exactly one indicator is visible at a time. INVISIBLE keeps both in the layout, so switching
     * does not shift the other views.
     */
    public void showPageViewSelection(boolean show) {
        pageViewSelected.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        textViewSelected.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Disposes live subscriptions and stops the animator so neither updates a detached panel.
     * clear keeps the container usable for a later loadIssues call.
     */
    @Override
    public void onDetachedFromWindow() {
        disposables.clear();

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The bottom spacer follows the navigation bar height on every size change.
        if (changed) {
            bottomView.getLayoutParams().height = UiUtils.getNavigationBarHeight(getContext());
        }

        // On phones a size change also changes maxWidth, so a panel that is not fully open moves
        // straight to the new closed position.
        if (changed && !UiUtils.isLargeScreen() && !(getTranslationX() == 0)) {
            setOpen(false, 0);
        }
    }

    /**
     * Hidden actions use GONE so they take no space; actions not listed here are ignored.
     */
    public void setActionVisibility(PageViewEvent.Action action, boolean visible) {
        if (PageViewEvent.Action.Radio.equals(action)) {
            radioButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (PageViewEvent.Action.Font.equals(action)) {
            fontButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (PageViewEvent.Action.FontIncrease.equals(action)) {
            fontIncreaseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (PageViewEvent.Action.FontDecrease.equals(action)) {
            fontDecreaseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (PageViewEvent.Action.More.equals(action)) {
            moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (PageViewEvent.Action.PageView.equals(action)) {
            pageViewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (PageViewEvent.Action.TextView.equals(action)) {
            textViewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (PageViewEvent.Action.Favorites.equals(action)) {
            favoriteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setAutoScrollEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
    }


    /**
     * The look depends on the favorite view's type in the layout. An ImageView switches between
     * filled and empty icons, a MaterialButton switches its text and colour, and any other view is
     * left unchanged.
     */
    public void setIsFavorite(boolean isFavorite) {
        if (favoriteButton instanceof ImageView) {
            ImageView favoriteButtonImageView = (ImageView) favoriteButton;
            favoriteButtonImageView.setImageResource(isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        } else if (favoriteButton instanceof MaterialButton) {
            MaterialButton favoriteButtonButton = (MaterialButton) favoriteButton;
            if (isFavorite) {
                favoriteButtonButton.setText(getResources().getString(R.string.following));
                favoriteButtonButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                favoriteButtonButton.setText(getResources().getString(R.string.follow));
                favoriteButtonButton.setTextColor(getResources().getColor(R.color.dravino_main_green));
            }
        }

    }

    /**
     * Binds the panel to an item: it inflates the layout into this view, looks up the children and
     * wires their click listeners. It must run before the other methods, which use the item and
     * these views.
     */
    public void setItem(MyLibraryItem item) {
        newspaper = item;

        LayoutInflater.from(getContext()).inflate(R.layout.newspaper_view_navigation_panel, this);

        bottomView = findViewById(R.id.bottomView);

        int bgColor = UiUtils.isLargeScreen()
                ? Color.BLACK : getResources().getColor(R.color.newspaper_view_navigation_panel_phone_bg);

        this.setBackgroundColor(bgColor);

        View statusDummy = findViewById(R.id.statusDummy);
        statusDummy.getLayoutParams().height = UiUtils.getStatusBarHeight(getContext());
        // The status bar spacer shows only on large screens with a translucent status bar.
        statusDummy.setVisibility(UiUtils.isLargeScreen() && AppComponent.current().getBooksProvider().translucentStatusBar ?
                View.VISIBLE : View.GONE);

        final View topTablet = findViewById(R.id.topTablet);
        topTablet.setVisibility(UiUtils.isLargeScreen() ? View.VISIBLE : View.GONE);

        if (UiUtils.isLargeScreen()) {
            // Restricted items take the backRight button and all others take back.
            int backId = newspaper.isRestricted() ? R.id.backRight : R.id.back;
            ImageView backButton = findViewById(backId);
            backButton.setOnClickListener(new BannerAdObserver(this));
            backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        if (UiUtils.isLargeScreen()) {
            // searchView is assigned only here, so it stays null on phones.
            searchView = findViewById(R.id.search);
            searchView.initialize();
            searchView.getTextView().setTextColor(getResources().getColor(R.color.white));
            searchView.getTextView().setHintTextColor(getResources().getColor(R.color.search_hint_color));
        }

        calendarView = findViewById(R.id.calendarView);

        if (UiUtils.isLargeScreen()) {
            titleView = findViewById(R.id.txtTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView = findViewById(R.id.txtTitlePhone);
            View titlePhone = findViewById(R.id.titlePhone);
            titlePhone.setVisibility(View.VISIBLE);
            titlePhone.setOnClickListener(new Analytics(this));
        }

        radioButton = findViewById(com.facebook.R.id.radio);
        radioButton.setOnClickListener(new BooksLoadCallback(this));

        favoriteButton = findViewById(R.id.favorite);

        fontButton = findViewById(R.id.font);
        fontButton.setOnClickListener(new CategoriesCompletionCallback(this));

        fontIncreaseButton = findViewById(R.id.font_increase);
        fontIncreaseButton.setOnClickListener(new CategoriesSwitchCallback(this));

        fontDecreaseButton = findViewById(R.id.font_decrease);
        fontDecreaseButton.setOnClickListener(new FeaturedLoadCallback(this));

        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new FeaturedContentLoadCallback(this));

        // These five buttons are hidden below and appear only through setActionVisibility.
        actionViews = new View[]{
                radioButton,
                fontButton,
                fontDecreaseButton,
                fontIncreaseButton,
                moreButton
        };

        pageViewButton = findViewById(R.id.page_view_button);
        textViewButton = findViewById(R.id.text_view_button);
        textViewButton.setContentDescription(getContext().getString(R.string.text_view_desc));
        pageViewSelected = findViewById(R.id.page_view_selected);
        textViewSelected = findViewById(R.id.text_view_selected);

        // The exit button starts hidden but still gets its text from the app's branding config.
        View prButton = findViewById(R.id.exit_pr);
        prButton.setVisibility(View.GONE);
        prButton.setOnClickListener(new RecommendedLoadCallback(this));

        TextView prTextView = prButton.findViewById(R.id.exit_pr_text);
        prTextView.setText(getAppConfiguration().branding.exitText);

        ImageView icPageView = findViewById(R.id.icPageView);
        icPageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ImageView icTextView = findViewById(R.id.icTextView);
        icTextView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        for (View actionView : actionViews) {
            actionView.setVisibility(View.GONE);
        }

        // The page view starts selected, and the favorite button starts in its not-followed state.
        showPageViewSelection(true);
        pageViewButton.setOnClickListener(new ListItem(this));
        textViewButton.setOnClickListener(new CategoryRefreshObserver(this));
        favoriteButton.setOnClickListener(new HotSpotApi(this));

        setIsFavorite(false);

        bottomView.getLayoutParams().height = UiUtils.getNavigationBarHeight(getContext());

        // The panel starts closed, with no animation.
        setOpen(false, 0);
    }

    /** Tells the reader that a panel button was tapped; anchor is the button. */
    public static void postActionEvent(NewspaperViewNavigationPanel panel, PageViewEvent.Action action, View anchor) {
        EventBus.instance.post(new PageViewEvent(action, anchor));
    }

    private AppConfig getAppConfiguration() {
        return AppComponent.current().getAppConfiguration();
    }

    public void setTitle(String str) {
        titleView.setText(str);
    }
}
