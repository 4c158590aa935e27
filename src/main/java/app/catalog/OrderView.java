/*
 * Binds the views of an issue order screen, fills them from catalog items and routes their clicks
 * and gestures to a presenter held in the presenter field. The constructor sizes a page layout
 * from the display first, then binds every view, because binding reads that layout to set the
 * thumbnail width. Callbacks from gestures, the calendar, tap-to-open and new issue grids cast the
 * presenter to DetailsPresenter, so it must be set before the user can touch the screen. The
 * masthead subscription, the lazily built progress dialog and the per-section header and grid maps
 * are kept in fields and reused across calls. release() disposes the subscription and drops the
 * dialog.
 */
package app.catalog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView;
import com.evsanor.dravino.android.publications.view.PublicationsSectionView;
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.dravino.android.view.CalendarView;
import com.evsanor.dravino.android.view.IssuesRemaining;
import com.evsanor.dravino.android.view.LogoLoaderLayout;
import com.evsanor.dravino.android.view.OrderMiroVikLogo;
import com.evsanor.dravino.android.view.OrderImageTitleLayout;
import com.evsanor.dravino.android.view.OrderImageView;
import com.evsanor.dravino.android.view.ParallaxScrollView;

import app.articles.PaymentProblemDialogHandler;
import app.callbacks.CallbackDispatcher;
import app.catalog3.CatalogStatus;
import app.catalog3.CoverResultMapper;
import app.di3.AppComponent2;
import app.frames.CategoriesStore;
import app.image.ImageLoaderManager;
import app.image.IssueImageRequest;
import app.image.IssueThumbnailTask;
import app.image.SizeSnapper;
import app.publication.tasks.CoverTasks;
import app.publication.tasks.ServiceHolder;
import app.publications.binding.MastheadTextUtils;
import app.dravino.dispatch.ServiceProvider;
import app.progress.CancelListener;
import app.reading.view.GestureTouchListener;
import app.ui.UiUtils;

import banner.PageLayout;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view side of the details screen. Its fields are public, and helper listener classes are
 * built with this instance as their first argument.
 */
@SuppressWarnings({"PMD.TooManyMethods","PMD.GodClass","PMD.TooManyFields",})
public class OrderView implements DetailsView {

    public ParallaxScrollView scrollView;
    public OrderImageView thumbnailView;
    public CalendarView calendarView;
    public NewspaperDownloadProgress downloadProgress;
    public TextView okButton;
    public TextView paymentOptionsButton;
    public TextView mastheadView;
    public IssuesRemaining issuesRemaining;
    public Spinner serviceSpinner;
    public SwitchCompat includeSupplementsCheckBox;
    public SwitchCompat subscribeCheckBox;
    public ImageButton listenButton;
    public View gestureOverlay;
    public ImageView favouriteButton;
    public TextView followButton;
    public View landScrollView;
    public ViewGroup checkboxesLayout;
    public OrderImageTitleLayout titleLayout;
    public OrderMiroVikLogo miroVikLogo;
    public LogoLoaderLayout thumbnailProgress;
    public View subscribeSplitter;
    public View thumbnailRoot;
    // Declared as IssueContract, but gestures, the calendar, openIssue and grid creation cast it
    // to DetailsPresenter. Any other implementation fails there with a ClassCastException.
    public IssueContract presenter;
    // True only while setSubscribed changes the switch from code.
    public boolean ignoreCheckedChange;
    public View issueGridsHolder;
    public View serviceSpinnerSplitter;
    public ViewGroup supplementContainer;
    // Sized once in the constructor. Its pageWidth is the fallback thumbnail request width before
    // layout, and its screenWidth drives updateThumbnailWidth.
    public final PageLayout sizer;
    // Keyed by section type, so each type has at most one grid and one header. They are reused and
    // updated on later showPublications calls instead of being added again.
    public Map<DetailsState.Section2.SectionType, PublicationsSectionView> sectionViews = new HashMap<>();
    public Map<DetailsState.Section2.SectionType, PublicationsHeaderView> headerViews = new HashMap<>();
    public Toolbar toolbar;
    public Context context;
    // Built lazily by showProgressDialog. dismissProgress keeps the instance for reuse; release
    // drops it, so the next show builds a new one.
    public volatile Dialog progressDialog;

    // The current masthead load. It is replaced on each loadMasthead call and disposed there or in
    // release.
    public Disposable disposable;
    public ProgressBar paymentOptionsLoader;

    public boolean isTablet;
    // Consumed once by applyIssueOption, which clears it.
    public PaymentProblemDialogHandler listener;
    public boolean isEnabled = true;

    // Display height loses the status bar and the action bar. With a 1080x2340 display, a 63 px
    // status bar and a 147 px action bar, the sizer gets 1080x2130. The sizer must exist before
    // bindViews, which calls updateThumbnailWidth.
    public OrderView(View rootView) {
        context = rootView.getContext();
        sizer = new PageLayout(context, false);

        Context appCtx = rootView.getContext();
        Point size = UiUtils.getDisplaySize(appCtx);
        int screenWidth = size.x;
        int screenHeight = size.y - UiUtils.getStatusBarHeight(appCtx);

        //resolve actionbar size
        TypedValue tv = new TypedValue();
        // Looks the action bar height up in the current theme. complexToDimensionPixelSize turns
        // that dimension into pixels for this display's metrics.
        appCtx.getTheme().resolveAttribute(com.facebook.R.attr.actionBarSize, tv, true);
        int actionbarSize = TypedValue.complexToDimensionPixelSize(tv.data, appCtx.getResources().getDisplayMetrics());
        screenHeight -= actionbarSize;

        int mode = 1;
        sizer.updateLayout(screenWidth, screenHeight, mode);
        bindViews(rootView);
    }

    // Does nothing if the layout has no thumbnail, or if either argument is null. The item is
    // cloned, so writing the issue's versions and date does not change the caller's object.
    @Override
    public void showIssueDate(CatalogItem publication, IssueDateInfo issueDate) {
        if (thumbnailView == null) {
            return;
        }

        if (publication != null && issueDate != null) {
            CatalogItem cat = (CatalogItem) publication.clone();
            cat.expungeVersion = issueDate.expungeVersion;
            cat.issueVersion = issueDate.issueVersion;
            cat.issueDate = issueDate.date;
            IssueImageRequest request = new IssueImageRequest(cat);

            // Before the first layout pass the view's width is 0, so the page width from the sizer
            // is snapped instead.
            if (thumbnailView.getWidth() > 0) {
                request.width = SizeSnapper.snapToThumbnailSize(thumbnailView.getWidth());
            } else {
                request.width = SizeSnapper.snapToThumbnailSize(sizer.pageWidth);
            }
            request.resetImage = false;

            // While only a placeholder is shown, it is resized to the cover's aspect ratio. With a
            // preview of 800x1200 and a snapped width of 400, the placeholder becomes 400x600.
            // Without preview sizes it falls back to 200x200.
            if (thumbnailView.isShowingEmptyImage() && cat.previewHeight > 0 && cat.previewWidth > 0) {
                int h = (int) ((cat.previewHeight * request.width / (float)cat.previewWidth) * 1.0f);
                thumbnailView.setEmptyImage(request.width, h);
            } else if (thumbnailView.isShowingEmptyImage()) {
                thumbnailView.setEmptyImage(200, 200);
            }

            if (thumbnailProgress != null) {
                thumbnailProgress.setLogoProgressVisibility(View.VISIBLE);
                // The logo stays visible only while the placeholder is still shown.
                thumbnailProgress.setLogoVisibility(thumbnailView.isShowingEmptyImage() ? View.VISIBLE : View.INVISIBLE);
            }
            ImageLoaderManager.getInstance().submit(new IssueThumbnailTask(thumbnailView, request, null));
        }
    }

    // The publication must not be null, because loadMasthead reads its title. The caption joins
    // the download state and the cover title, for example "Downloaded / Sunday". With only one of
    // them there is no separator, and with neither the caption is empty.
    @Override
    public void showIssueState(CatalogItem publication, boolean isTextOnly) {
        loadMasthead(publication, isTextOnly);
        if (titleLayout != null) {
            StringBuilder builder = new StringBuilder();
            if (publication.downloadState != null) {
                builder.append(publication.downloadState);
            }
            if (publication.coverInfo != null) {
                if (builder.length() > 0) {
                    builder.append(" / ");
                }
                builder.append(publication.coverInfo.title);
            }
            titleLayout.setData(builder.toString());
        }
    }

    @Override
    public void showFollowButton(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button gives up its space.
        followButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // The root view must carry a tag, since getTag() is dereferenced. Only the tag "tablet"
    // selects tablet behaviour. Views that are null-checked below may be missing from a layout;
    // the others must exist.
    public void bindViews(View rootView) {
        isTablet = rootView.getTag().equals("tablet");
        mastheadView = rootView.findViewById(R.id.toolbar_masthead);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Each control gets its own DetailsClickListener with a distinct code, from 0 for
        // navigation to 7 for payment options.
        toolbar.setNavigationOnClickListener(new DetailsClickListener(this, 0));

        listenButton = rootView.findViewById(R.id.toolbar_listen);
        if (listenButton != null)
            listenButton.setOnClickListener(new DetailsClickListener(this, 1));

        ImageButton cbListenButton = rootView.findViewById(R.id.checkboxes_listen);
        if (cbListenButton != null) cbListenButton.setOnClickListener(new DetailsClickListener(this, 2));

        favouriteButton = toolbar.findViewById(R.id.toolbar_favourite);
        favouriteButton.setOnClickListener(new DetailsClickListener(this, 3));

        followButton = rootView.findViewById(R.id.orderscreen_follow_button);
        followButton.setOnClickListener(new DetailsClickListener(this, 4));

        issuesRemaining = rootView.findViewById(R.id.issuesRemaining);
        includeSupplementsCheckBox = rootView.findViewById(R.id.order_cb_include_supplements);

        landScrollView = rootView.findViewById(R.id.orderRootScrollViewLargeLand);
        scrollView = rootView.findViewById(R.id.orderRootScrollView);
        miroVikLogo = rootView.findViewById(R.id.orderMiroVikLogo);

        checkboxesLayout = rootView.findViewById(R.id.order_checkboxes_buttons_layout);
        // On large screens outside the tablet layout, the checkbox row gets a 16 dp left margin.
        // Its layout params must be MarginLayoutParams.
        if (!isTablet && UiUtils.isLargeScreen()) {
            ((ViewGroup.MarginLayoutParams)checkboxesLayout.getLayoutParams()).leftMargin = UiUtils.dpToPx(16);
        }

        okButton = rootView.findViewById(R.id.order_btn_ok);
        okButton.setContentDescription(rootView.getResources().getString(R.string.order_open_desc));
        paymentOptionsButton = rootView.findViewById(R.id.see_all_payment_options);
        paymentOptionsLoader = rootView.findViewById(R.id.payment_options_loader);
        downloadProgress = rootView.findViewById(R.id.order_download_progress);
        downloadProgress.setOnClickListener(new DetailsClickListener(this, 5));
        calendarView = rootView.findViewById(R.id.calendarView);
        // The calendar's arrows stay visible only when this object is a PublicationDetailsHolder.
        if (!(this instanceof PublicationDetailsHolder)) {
            View arrowsView = calendarView.arrowsView;
            if (arrowsView != null) {
                arrowsView.setVisibility(View.GONE);
            }
        }

        thumbnailRoot = rootView.findViewById(R.id.orderThumbnailRoot);
        thumbnailView = rootView.findViewById(R.id.order_thumbnail);
        titleLayout = rootView.findViewById(R.id.thumbnailTitleLayout);
        // This is the same id as miroVikLogo, so both references point at one view.
        View miroVikView = rootView.findViewById(R.id.orderMiroVikLogo);
        // the footer and hot zone stay hidden until the thumbnail is shown
        thumbnailView.footerView = titleLayout;
        if (titleLayout != null) {
            titleLayout.setVisibility(View.INVISIBLE);
        }
        thumbnailView.miroVikView = miroVikView;
        if (miroVikView != null) {
            miroVikView.setVisibility(View.INVISIBLE);
        }
        thumbnailView.setListener(new CallbackDispatcher(this));
        thumbnailProgress = rootView.findViewById(R.id.order_thumbnail_progress);

        gestureOverlay = rootView.findViewById(R.id.orderGestureOverlayView);
        // Layouts without a dedicated overlay take gestures on the order scroll view instead.
        if (gestureOverlay == null) {
            gestureOverlay = rootView.findViewById(R.id.orderScrollView);
        }

        // swipes move to the neighbouring issue, taps and pinches open the current one
        gestureOverlay.setOnTouchListener(new GestureTouchListener() {
            @Override
            public void onSwipeLeft() {
                // Finds the current request date in issueDates and selects the entry before it.
                // For dates [A, B, C] with B current, a left swipe selects A. At index 0, or when
                // the current date is not in the list, nothing happens.
                DetailsPresenter presenter = (DetailsPresenter) OrderView.this.presenter;
                if (presenter.state.issueDates != null && !presenter.state.issueDates.isEmpty()) {
                    for (int i = 0; i < presenter.state.issueDates.size(); i++) {
                        if (presenter.state.issueDates.get(i).equals(presenter.state.issueRequest.issueDate)) {
                            if (i - 1 >= 0) {
                                IssueDateInfo issue = presenter.state.issueDates.get(i - 1);
                                // selectedIssue is set before selectIssue runs, so the presenter
                                // already holds the new issue when selection starts.
                                presenter.state.selectedIssue = presenter.createIssueFromInfo(issue);
                                presenter.selectIssue(issue, true);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onSwipeRight() {
                // Mirrors the left swipe and selects the next entry. For [A, B, C] with B current
                // it selects C, and at the last index nothing happens.
                DetailsPresenter presenter = (DetailsPresenter) OrderView.this.presenter;
                if (presenter.state.issueDates != null && !presenter.state.issueDates.isEmpty()) {
                    for (int i = 0; i < presenter.state.issueDates.size(); i++) {
                        if (presenter.state.issueDates.get(i).equals(presenter.state.issueRequest.issueDate)) {
                            if (i + 1 < presenter.state.issueDates.size()) {
                                IssueDateInfo issue = presenter.state.issueDates.get(i + 1);
                                presenter.state.selectedIssue = presenter.createIssueFromInfo(issue);
                                presenter.selectIssue(issue, true);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onSingleTap(MotionEvent e) {
                openIssue(0);
            }

            @Override
            public void onPinch() {
                openIssue(0);
            }
        });

        // Runs here because it needs both landScrollView and thumbnailView, which are bound above.
        updateThumbnailWidth();

        calendarView.setListener(new CalendarView.DateListener() {
            // A calendar date is wrapped in an IssueDateInfo holding only that date. It is passed
            // with false, whereas swipes pass true.
            @Override
            public void onDateSelected(Date date) {
                ((DetailsPresenter)presenter).selectIssue(new IssueDateInfo(date), false);
            }

            // A date can be picked only if the presenter's page state reports the current service
            // and issue id pair as available.
            @Override
            public boolean canSelect() {
                DetailsPresenter p = (DetailsPresenter)presenter;
                Pair issue = new Pair<>(p.state.issueRequest.service, p.state.issueRequest.issueId);
                return p.pageState.isAvailable(issue);
            }
        });

        subscribeCheckBox = rootView.findViewById(R.id.order_cb_subscribe);
        subscribeSplitter = rootView.findViewById(R.id.order_cb_subscribe_splitter);

        okButton.setOnClickListener(new DetailsClickListener(this, 6));
        paymentOptionsButton.setOnClickListener(new DetailsClickListener(this, 7));

        // The two switches share one listener class and are told apart by codes 1 and 0.
        subscribeCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

        includeSupplementsCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));

        serviceSpinner = rootView.findViewById(R.id.service_spinner);
        serviceSpinnerSplitter = rootView.findViewById(R.id.service_spinner_splitter);

        issueGridsHolder = rootView.findViewById(R.id.order_issue_grids_holder);
        supplementContainer = rootView.findViewById(R.id.order_supplement_container);
    }



    // Both containers are hidden when there are no sections. Each section type gets its header and
    // grid appended on first use, and later calls reuse them.
    public void showPublications(CatalogItem publication,
                                 List<DetailsState.Section2> sections,
                                 boolean allowEdit,
                                 CategoriesStore categoriesStore) {
        if (issueGridsHolder != null) {
            issueGridsHolder.setVisibility(sections.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (supplementContainer != null) {
            supplementContainer.setVisibility(sections.isEmpty() ? View.GONE : View.VISIBLE);

            for (DetailsState.Section2 section : sections) {
                PublicationsHeaderView header = headerViews.get(section.type);
                if (header != null) {
                    header.setHeader(
                            section.title,
                            section.type == DetailsState.Section2.SectionType.Supplements && !isTablet,
                            false,
                            false);
                } else {
                    header = new PublicationsHeaderView(context, null);
                    if (isTablet) {
                        ((ViewGroup.MarginLayoutParams) header.findViewById(R.id.section_name).getLayoutParams()).leftMargin = 0;
                    }
                    header.setHeader(
                            section.title,
                            section.type == DetailsState.Section2.SectionType.Supplements && !isTablet,
                            false,
                            false);
                    header.setListener(new SupplementsHeaderListener(OrderView.this, section, header, publication));
                    headerViews.put(section.type, header);

                    // Margins are set after addView because the container assigns the header's
                    // layout params when it is added. Before that, there are no params to cast.
                    supplementContainer.addView(header);
                    ((ViewGroup.MarginLayoutParams)header.getLayoutParams()).setMargins(0, UiUtils.dpToPx(16), 0, 0);
                }
                // An empty section hides its header and skips its grid. A grid created earlier for
                // that type is hidden but not updated.
                header.setVisibility(section.issues.isEmpty() ? View.GONE : View.VISIBLE);
                if (section.issues.isEmpty()) {
                    PublicationsSectionView staleView = sectionViews.get(section.type);
                    if (staleView != null) {
                        staleView.setVisibility(View.GONE);
                    }
                    continue;
                }

                PublicationsSectionView sectionView = sectionViews.get(section.type);
                if (sectionView != null) {
                    sectionView.setVisibility(View.VISIBLE);
                    sectionView.updateItems(
                            toHubItems(
                                    section.issues.subList(0, Math.min(section.issues.size(), 31)),
                                    section.type == DetailsState.Section2.SectionType.Supplements));
                } else {
                    boolean isSupplement = section.type == DetailsState.Section2.SectionType.Supplements;
                    // Cells are large for the LatestIssues section, and for every section on
                    // tablets.
                    boolean isLarge = section.type == DetailsState.Section2.SectionType.LatestIssues || isTablet;
                    // Cells load their covers from the image server of the order's service.
                    Service service = ((DetailsPresenter) presenter).state.issueRequest.service;
                    // blockingGet waits on the calling thread until the thumbnail URL Single
                    // delivers. With no service, or a null result, the base URL is empty.
                    Object thumbnailUrl = service == null ? null : ServiceHolder.getThumbnailUrl(service).blockingGet();
                    String baseUrl = thumbnailUrl == null ? "" : (String) thumbnailUrl;
                    sectionView = new PublicationsGridView(this, OrderView.this.context, isLarge, isSupplement);
                    sectionView.showPublications(
                            toHubItems(
                                    section.issues.subList(0, Math.min(section.issues.size(), 31)),
                                    isSupplement),
                            baseUrl,
                            null,
                            NewspaperFilter.Mode.All);
                    sectionViews.put(section.type, sectionView);

                    supplementContainer.addView(sectionView);
                }
            }
        }
    }

    // Keeps the dialog instance, so a later showProgressDialog shows the same one again.
    public void dismissProgress() {
        if  (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** The view goes away: the masthead load stops and the progress dialog is closed. */
    public void release() {
        // Disposing stops a pending masthead result from touching the views after release.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void applyIssueOption(int option) {
        // The listener is handled once: it is cleared afterwards, so repeated calls do nothing. The
        // screen's controller hands the option to the screen that opened it and closes.
        if (listener != null) {
            listener.viewController.routeActivityResult(option, null);
            listener = null;
        }
    }

    // Only the large landscape layout, which has landScrollView, is resized. The width is the
    // screen minus the side panel's width and 80 dp of caption margins, capped at 470 dp. At
    // density 2, a 2560 px screen with a 1200 px panel gives 1200 px, which the 940 px cap cuts to
    // 940.
    public void updateThumbnailWidth() {
        if (landScrollView != null) {
            float captionMarginsPx = 80f;
            float maxWidth = (470f * UiUtils.density);
            thumbnailView.getLayoutParams().width = (int) Math.min(maxWidth, ((sizer.screenWidth - landScrollView.getLayoutParams().width) - captionMarginsPx * UiUtils.density));
            thumbnailView.requestLayout();
        }
    }

    public void loadMasthead(CatalogItem cat, boolean isTextOnly) {
        // Disposes the previous load first, so a late result for an earlier item cannot overwrite
        // this masthead.
        if (disposable != null) {
            disposable.dispose();
        }
        String title = cat.title;
        // Despite its name, this holds the masthead height dimension, raised to at least 48 px. A
        // 40 px dimension gives 48.
        int screenWidth = Math.max(context.getResources().getDimensionPixelOffset(R.dimen.publication_details_masthead_height), 48);
        if (!isTextOnly) {
            // With a status image id, the URL comes from CatalogStatus. Otherwise the cover is
            // loaded for the item's cid and mapped to a URL. Both results are delivered on the
            // main thread.
            if (cat.status != null) {
                Single<String> source = CatalogStatus.ImageUrls.of(cat.status.whiteImageId, screenWidth)
                        .observeOn(AndroidSchedulers.mainThread());
                ConsumerSingleObserver<String> observer = new ConsumerSingleObserver<>(
                        new KeyedStringConsumer(this, title, 0),
                        new KeyedErrorConsumer(this, title, 0));
                source.subscribe(observer);
                // The observer doubles as the Disposable, so disposing it cancels the
                // subscription.
                disposable = observer;
            } else {
                Single<String> source = CoverTasks.loadCover(ServiceProvider.getService(), cat.cid)
                        .map(new CoverResultMapper(cat, screenWidth))
                        .observeOn(AndroidSchedulers.mainThread());
                ConsumerSingleObserver<String> observer = new ConsumerSingleObserver<>(
                        new KeyedStringConsumer(this, title, 1),
                        new KeyedErrorConsumer(this, title, 1));
                source.subscribe(observer);
                disposable = observer;
            }
        } else {
            // In text-only mode the masthead is built from the title alone, with an empty image
            // URL.
            MastheadTextUtils.loadCompoundImage(mastheadView, "", title);
        }
    }

    // While loading, the loader replaces the OK button, payment options are removed, and the
    // download progress becomes INVISIBLE. INVISIBLE keeps the layout space, so nothing shifts
    // when loading ends.
    public void setLoading(boolean loading) {
        int visible = loading ? View.VISIBLE : View.INVISIBLE;
        int invisible = loading ? View.INVISIBLE : View.VISIBLE;

        paymentOptionsLoader.setVisibility(visible);
        okButton.setVisibility(invisible);

        setPaymentOptionsVisible(!loading);

        downloadProgress.setVisibility(invisible);
    }

    public void setSupplementsVisibility(int visibility) {
        includeSupplementsCheckBox.setVisibility(visibility);
        // The splitter shows only when both switches are visible. For example, it is GONE when
        // subscribe is visible but supplements is GONE.
        subscribeSplitter.setVisibility(subscribeCheckBox.getVisibility() == View.VISIBLE && includeSupplementsCheckBox.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    // The toolbar icon, the follow label and its text colour all switch together on one flag.
    public void setFavourite(boolean isFavourite) {
        favouriteButton.setImageResource(isFavourite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        followButton.setText(isFavourite ? R.string.following : R.string.follow);
        followButton.setTextColor(isFavourite ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.dravino_main_green));
    }

    public void setPaymentOptionsVisible(boolean isPaymentOptionsVisible) {
        int visibility = isPaymentOptionsVisible ? View.VISIBLE : View.GONE;
        paymentOptionsButton.setVisibility(visibility);
    }

    public void setOkButton(String text, String tag) {
        okButton.setText(text);
        okButton.setTag(tag);
    }

    public void setSubscribed(boolean subscribed) {
        // keeps the checked-change listener from reacting to this programmatic change
        ignoreCheckedChange = true;
        subscribeCheckBox.setChecked(subscribed);
        // Reset at once, so a later toggle by the user is handled normally again.
        ignoreCheckedChange = false;
    }

    public void showMessage(int title, String message) {
        // title is a string resource id; message is already text.
        AppComponent2.current().getAlertDialogFactory().createSimpleAlert(context, context.getString(title), message).show();
    }

    public void showProgressDialog() {
        // The dialog is built once, with an empty title and the processing message. Touching
        // outside it does not cancel it, while a cancel goes to CancelListener.
        if (progressDialog == null) {
            progressDialog = AppComponent2.current().getAlertDialogFactory().createCancellableProgressDialog(
                    context,
                    "",
                    context.getString(R.string.dlg_processing),
                    true,
                    true, null);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new CancelListener(this));
        }
        // Prevents show() from being called on a dialog that is already on screen.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    // Taps and pinches on the gesture overlay pass 0 as postAction.
    public void openIssue(int postAction) {
        ((DetailsPresenter)presenter).handleDownloadAction(postAction, true, false);
    }

    // Wraps each item in order with the same supplement flag, so an empty list gives an empty
    // list. The other HubItem.Newspaper flags are fixed.
    public final List<HubItemView<HubItem.Newspaper>> toHubItems(List<CatalogItem> source, boolean isSupplement) {
        ArrayList<HubItemView<HubItem.Newspaper>> result = new ArrayList<>();
        for (CatalogItem publication : source) {
            result.add(new HubItemView.Publication(new HubItem.Newspaper(publication, isSupplement, true, true, false)));
        }
        return result;
    }
}
