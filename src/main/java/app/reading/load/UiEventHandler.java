/*
 * One handler class stands in for many callback interfaces: each constructor records a target
 * object and a kind number, and each callback casts target to the type it expects. Only accept
 * reads kind. It has branches for kinds 0, 1, 2, 4 to 8 and 11, plus a default branch expecting
 * kind 12's BaseArticleController. onLinkClick, b, test, onComplete and onPreferenceClick each
 * assume one fixed target type. A handler must therefore be built with the constructor matching
 * the callback it is registered for, or the cast fails with ClassCastException.
 */
package app.reading.load;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.preference.Preference;

import helpers.ActivityResultHelper;
import app.articles.BaseArticleController;
import app.articles.BaseController;
import app.articles.OnboardingFragment;
import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;
import auth.DismissableDialogController;
import app.events.ArticleTask;
import app.events.ItemEvent;
import app.events.ServiceChangedEvent2;
import app.library.ui.DownloadController;
import logging.Logger2;
import app.common.MutableValue;
import onboarding2.OnboardingEvent;
import onboarding2.OnboardingViewModel;
import app.reading.view.AppRatingContext;
import app.rx.EventBus;
import app.publication.tasks.ServiceHolder;
import app.settings.ReadingSettingsFragment;
import app.text.ClickableTextHelper;
import app.ui.ReaderBaseActivity;
import app.widgets.UiCallback;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.dravino.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.dravino.android.v2.thumbnail.view.MyLibraryListItemView;
import com.evsanor.dravino.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.evsanor.dravino.android.view.NavigationBarButtonProfile;
import com.evsanor.dravino.android.view.ParallaxOverScrollView;
import com.twitter.sdk.android.tweetcomposer.ComposerView;
import com.twitter.sdk.android.tweetcomposer.internal.util.ObservableScrollView;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.Objects;

import nn.Intrinsics;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public final class UiEventHandler implements Consumer, Preference.OnPreferenceClickListener, fq.b_2, com.google.android.play.core.tasks.OnCompleteListener, ClickableTextHelper.OnLinkClickListener, io.reactivex.functions.Predicate, ObservableScrollView.a_2, UiCallback {
    /**
     * Selects the accept branch; set once by the constructor.
     */
    public final int kind;
    /**
     * The object each callback acts on; its runtime type must match kind.
     */
    public final Object target;

    @Override
    public void onLinkClick(String link) {
        // Target must be an OnboardingFragment (kind 13). The start event for the AuthorizeAccount
        // step, carrying both flags and 30000, is set before OnboardingDone.
        OnboardingFragment onboardingFragment = (OnboardingFragment) target;
        Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
        OnboardingViewModel onboardingViewModel = onboardingFragment.viewModel;
        if (onboardingViewModel != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_onboarding_text", true);
            bundle.putBoolean("skip_registration_confirmation", true);
            onboardingViewModel.events.setValue(new OnboardingEvent.OnboardingStartEvent(OnboardingEvent.OnboardingStep.AuthorizeAccount, bundle, 30000));
            onboardingViewModel.events.setValue(OnboardingEvent.OnboardingDone.INSTANCE);
            return;
        }
        // A null viewModel is reported through Intrinsics under the name viewModel; the throw null
        // after it ends the method even if that call returns.
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void b(fq.a_2 decor, int oldState, int newState) {
        // Target must be a ParallaxOverScrollView (kind 9). Only newState matters: 4 goes to the
        // article view's flow container, 5 goes to the article view itself, and any other value
        // does nothing.
        ParallaxOverScrollView parallaxOverScrollView = (ParallaxOverScrollView) this.target;
        Objects.requireNonNull(parallaxOverScrollView);
        if (newState == 4) {
            ParallaxOverScrollView.ScrollListener scrollListener = parallaxOverScrollView.listener;
            if (scrollListener != null) {
                // The listener is cast to ArticleDetailsView.ScrollHandler, so another listener
                // type fails here; a missing listener or flow container is skipped.
                ArticleDetailsView.FlowContainer articleListener = ((ArticleDetailsView.ScrollHandler) scrollListener).view.flowContainer;
                if (articleListener != null) {
                    articleListener.onOverScrolled();
                }
            }
        } else if (newState == 5) {
            ParallaxOverScrollView.ScrollListener releasedListener = parallaxOverScrollView.listener;
            if (releasedListener != null) {
                ((ArticleDetailsView.ScrollHandler) releasedListener).view.onOverScrollReleased();
            }
        }
    }

    @Override
    public boolean test(Object obj) {
        // Target must be a ServiceHolder (kind 14). Passes only events whose service equals the
        // holder's service under Intrinsics.areEqual.
        ServiceHolder serviceHolder = (ServiceHolder) target;
        ServiceChangedEvent2 serviceChangedEvent = (ServiceChangedEvent2) obj;
        Intrinsics.checkNotNullParameter(serviceHolder, "this$0");
        Intrinsics.checkNotNullParameter(serviceChangedEvent, "it");
        return Intrinsics.areEqual(serviceChangedEvent.service, (Service) serviceHolder.service);
    }

    @Override
    public void onComplete(com.google.android.play.core.tasks.Task task) {
        // The target must be an AppRatingContext (kind 10); settings are marked rated only when
        // the task succeeded.
        AppRatingContext appRatingContext = (AppRatingContext) this.target;
        Objects.requireNonNull(appRatingContext);
        // A failed task leaves settings untouched. On success, markReviewAskedForVersion runs
        // before analytics is checked, so a null analytics throws NullPointerException only after
        // the mark has been made.
        if (task.isSuccessful()) {
            appRatingContext.settings.markReviewAskedForVersion();
            Objects.requireNonNull(appRatingContext.analytics);
            Intrinsics.checkNotNullParameter("/dravino/pleaserate/accept", "pageURL");
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Target must be a ReadingSettingsListener (kind 3). Returning true tells the preference
        // framework the click was handled.
        ReadingSettingsFragment.ReadingSettingsListener readingSettingsListener = (ReadingSettingsFragment.ReadingSettingsListener) this.target;
        readingSettingsListener.onTranslateRequested();
        return true;
    }

    @Override
    public void accept(Object obj) {
        // Each branch casts target and obj to the types its kind implies; an obj of another type
        // fails the cast.
        switch (this.kind) {
            case 0:
                ServiceCollectionSource serviceCollectionSource = (ServiceCollectionSource) this.target;
                JsonElement jsonElement = (JsonElement) obj;
                // Gson's getAsJsonObject requires the response to be a JSON object. The ids are
                // written before the ArticleTask is posted, so subscribers read the new ids.
                serviceCollectionSource.account.setIdsFromJson(jsonElement.getAsJsonObject().getAsJsonArray("collections"));
                EventBus.instance.events.onNext(new ArticleTask(serviceCollectionSource.account));
                return;
            case 1:
                ((CollectionSource) this.target).cachedJson = null;
                return;
            case 2:
                ProgressDialog progressDialog = (ProgressDialog) this.target;
                // obj is the error; it is logged under the DEBUG tag, and the dialog is closed
                // whatever the error was.
                Logger2.error("DEBUG", (Throwable) obj);
                progressDialog.dismiss();
                return;
            case 4:
                DismissableDialogController.LinkHandler linkHandler = (DismissableDialogController.LinkHandler) this.target;
                MutableValue mutableValue = (MutableValue) obj;
                Objects.requireNonNull(linkHandler);
                // The optional Intent is started from the dialog controller's context; an empty
                // value does nothing.
                if (mutableValue.value != null) {
                    linkHandler.controller.getContext().startActivity((Intent) mutableValue.value);
                    return;
                }
                return;
            case 5:
                DownloadProgressView downloadProgressView = (DownloadProgressView) this.target;
                DownloadController.Update update = (DownloadController.Update) obj;
                int iconInset = DownloadProgressView.iconInset;
                Intrinsics.checkNotNullParameter(downloadProgressView, "this$0");
                DownloadController downloadController = downloadProgressView.controller;
                // With no controller attached, the update is ignored.
                if (downloadController != null) {
                    NewspaperDownloadProgress.DownloadState downloadState = update.state;
                    boolean queued = update.queued;
                    NewspaperDownloadProgress.DownloadState downloadingState = NewspaperDownloadProgress.DownloadState.Downloading;
                    boolean downloading = downloadState == downloadingState;
                    // 0 and 8 are View.VISIBLE and View.GONE, so the bar shows only while the
                    // state is Downloading.
                    downloadProgressView.progressBar.setVisibility(downloading ? 0 : 8);
                    // The icon is iconInset narrower than it is tall. Example: a size of 48 with
                    // an inset of 8 gives a 40 by 48 icon; the large size is used only while
                    // downloading.
                    int iconSize = downloading ? DownloadProgressView.iconSizeLarge : DownloadProgressView.iconSizeSmall;
                    ViewGroup.LayoutParams layoutParams = downloadProgressView.iconView.getLayoutParams();
                    layoutParams.width = iconSize - iconInset;
                    layoutParams.height = iconSize;
                    downloadProgressView.iconView.setLayoutParams(layoutParams);
                    // Icon priority, first match wins: a MyLibraryItem kept from cleanup shows the
                    // lock, then queued shows download, then Error, Cloud, Ready and Downloading
                    // each get their own icon, and any other state shows download. Only the
                    // Downloading branch copies the controller's progress into the bar.
                    if (downloadController.item instanceof MyLibraryItem && ((MyLibraryItem) downloadController.item).preventCleanup) {
                        downloadProgressView.iconView.setImageResource(R.drawable.ic_lock_filled_24dp);
                    } else if (queued) {
                        downloadProgressView.iconView.setImageResource(R.drawable.ic_download);
                    } else if (downloadState == NewspaperDownloadProgress.DownloadState.Error) {
                        downloadProgressView.iconView.setImageResource(R.drawable.ic_renew_error);
                    } else if (downloadState == NewspaperDownloadProgress.DownloadState.Cloud) {
                        downloadProgressView.iconView.setImageResource(R.drawable.ic_download_cloud);
                    } else if (downloadState == NewspaperDownloadProgress.DownloadState.Ready) {
                        downloadProgressView.iconView.setImageResource(R.drawable.ic_check_filled);
                    } else if (downloadState == downloadingState) {
                        downloadProgressView.iconView.setImageResource(R.drawable.ic_stop_white_24dp);
                        downloadProgressView.progressBar.setProgress(downloadController.progress);
                    } else {
                        downloadProgressView.iconView.setImageResource(R.drawable.ic_download);
                    }
                    // Tint is chosen apart from the icon, so Error is red even when queued and a
                    // queued failed item shows the download icon in red. The main green is kept
                    // for a Ready item that is neither locked nor queued; everything else gets
                    // tintColorRes.
                    if (downloadState == NewspaperDownloadProgress.DownloadState.Error) {
                        downloadProgressView.iconView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(downloadProgressView.getContext(), R.color.red), PorterDuff.Mode.SRC_IN));
                        return;
                    } else if (downloadState != NewspaperDownloadProgress.DownloadState.Ready || (downloadController.item instanceof MyLibraryItem && ((MyLibraryItem) downloadController.item).preventCleanup) || queued) {
                        downloadProgressView.iconView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(downloadProgressView.getContext(), downloadProgressView.tintColorRes), PorterDuff.Mode.SRC_IN));
                        return;
                    } else {
                        downloadProgressView.iconView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(downloadProgressView.getContext(), R.color.dravino_main_green), PorterDuff.Mode.SRC_IN));
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                MyLibraryListItemView myLibraryListItemView = (MyLibraryListItemView) this.target;
                Boolean listItemSelected = (Boolean) obj;
                Intrinsics.checkNotNullParameter(myLibraryListItemView, "this$0");
                ImageView listThumbnail = (ImageView) myLibraryListItemView.findViewById(R.id.thumbnail);
                View listThumbnailFrame = myLibraryListItemView.findViewById(R.id.thumbnail_frame);
                // In selection mode, a selected item gets the selected frame background and a
                // multiply filter of grey_3 blended 60% toward white (-1 is opaque white, weighted
                // by the 0.6 ratio). An unselected item has both background and filter cleared.
                if (myLibraryListItemView.selectionMode) {
                    Intrinsics.checkNotNullExpressionValue(listItemSelected, "isSelected");
                    if (listItemSelected.booleanValue()) {
                        Context listContext = myLibraryListItemView.getContext();
                        listThumbnailFrame.setBackground(ContextCompat.getDrawable(listContext, R.drawable.downloaded_publication_bg_selected));
                        listThumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(myLibraryListItemView.getContext(), R.color.grey_3), -1, 0.6f), PorterDuff.Mode.MULTIPLY);
                        return;
                    }
                    listThumbnailFrame.setBackground(null);
                    listThumbnail.clearColorFilter();
                    return;
                }
                // Outside selection mode only the filter changes: the main green blended 60%
                // toward white when selected, cleared otherwise. The frame background is left as
                // it was.
                Intrinsics.checkNotNullExpressionValue(listItemSelected, "isSelected");
                if (listItemSelected.booleanValue()) {
                    listThumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(myLibraryListItemView.getContext(), R.color.dravino_main_green), -1, 0.6f), PorterDuff.Mode.MULTIPLY);
                    return;
                }
                listThumbnail.clearColorFilter();
                return;
            case 7:
                MyLibraryThumbnailView myLibraryThumbnailView = (MyLibraryThumbnailView) this.target;
                Boolean thumbnailSelected = (Boolean) obj;
                Intrinsics.checkNotNullParameter(myLibraryThumbnailView, "this$0");
                ImageView gridThumbnail = (ImageView) myLibraryThumbnailView.findViewById(R.id.thumbnail);
                View gridThumbnailFrame = myLibraryThumbnailView.findViewById(R.id.thumbnail_frame);
                // Same rules as the list item branch, applied to the grid thumbnail view.
                if (myLibraryThumbnailView.selectionMode) {
                    Intrinsics.checkNotNullExpressionValue(thumbnailSelected, "isSelected");
                    if (thumbnailSelected.booleanValue()) {
                        Context gridContext = myLibraryThumbnailView.getContext();
                        gridThumbnailFrame.setBackground(ContextCompat.getDrawable(gridContext, R.drawable.downloaded_publication_bg_selected));
                        gridThumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(myLibraryThumbnailView.getContext(), R.color.grey_3), -1, 0.6f), PorterDuff.Mode.MULTIPLY);
                        return;
                    }
                    gridThumbnailFrame.setBackground(null);
                    gridThumbnail.clearColorFilter();
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(thumbnailSelected, "isSelected");
                if (thumbnailSelected.booleanValue()) {
                    gridThumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(myLibraryThumbnailView.getContext(), R.color.dravino_main_green), -1, 0.6f), PorterDuff.Mode.MULTIPLY);
                    return;
                }
                gridThumbnail.clearColorFilter();
                return;
            case 8:
                NavigationBarButtonProfile navigationBarButtonProfile = (NavigationBarButtonProfile) this.target;
                Service service = (Service) obj;
                Intrinsics.checkNotNullParameter(navigationBarButtonProfile, "this$0");
                // obj is the Service handed to the button's update.
                navigationBarButtonProfile.update(service);
                return;
            case 11:
                ActivityResultHelper activityResultHelper = (ActivityResultHelper) this.target;
                // obj is ignored; every call shows the network error toast for the short duration
                // (0).
                Toast.makeText(activityResultHelper.context, R.string.error_network_error, 0)
                        .show();
                return;
            default:
                // Reached by kind 12, whose target is a BaseArticleController.
                BaseController baseController = (BaseArticleController) this.target;
                ItemEvent itemEvent = (ItemEvent) obj;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                MyLibraryItem item = itemEvent.item;
                // cid and issue date are read before item.delete(), then used to build the
                // NewspaperInfo passed to loadThenOpen so the issue is loaded and opened again.
                String cid = item.getCid();
                Intrinsics.checkNotNullExpressionValue(cid, "item.cid");
                Date issueDate = item.getIssueDate();
                item.delete();
                ReaderBaseActivity mainActivity = baseController.getMainActivity();
                NewspaperInfo newspaperInfo = NewspaperInfo.of(cid, issueDate);
                MyLibraryUtils.loadThenOpen(mainActivity, new IssueOpener.OpenOptions(newspaperInfo), null);
                return;
        }
    }

    /**
     * Each constructor fixes kind from its parameter type; accept and the casts in each callback
     * rely on this mapping.
     */
    public UiEventHandler(ProgressDialog target) {
        kind = 2;
        this.target = target;
    }

    public UiEventHandler(DownloadProgressView target) {
        kind = 5;
        this.target = target;
    }

    public UiEventHandler(MyLibraryListItemView target) {
        kind = 6;
        this.target = target;
    }

    public UiEventHandler(MyLibraryThumbnailView target) {
        kind = 7;
        this.target = target;
    }

    public UiEventHandler(NavigationBarButtonProfile target) {
        kind = 8;
        this.target = target;
    }

    public UiEventHandler(ParallaxOverScrollView target) {
        kind = 9;
        this.target = target;
    }

    public UiEventHandler(ComposerView target) {
        kind = 15;
        this.target = target;
    }

    public UiEventHandler(com.twitter.sdk.android.tweetui.a_2 target) {
        kind = 16;
        this.target = target;
    }

    public UiEventHandler(ServiceHolder target) {
        kind = 14;
        this.target = target;
    }

    /**
     * Overloads are resolved at compile time on the static type. A ServiceCollectionSource
     * reference picks this one (kind 0, store the returned ids), while the same object held as a
     * CollectionSource gets kind 1 (clear the cache).
     */
    public UiEventHandler(ServiceCollectionSource target) {
        kind = 0;
        this.target = target;
    }

    public UiEventHandler(CollectionSource target) {
        kind = 1;
        this.target = target;
    }

    public UiEventHandler(AppRatingContext target) {
        kind = 10;
        this.target = target;
    }

    public UiEventHandler(ActivityResultHelper target) {
        kind = 11;
        this.target = target;
    }

    public UiEventHandler(BaseArticleController target) {
        kind = 12;
        this.target = target;
    }

    public UiEventHandler(OnboardingFragment target) {
        kind = 13;
        this.target = target;
    }

    public UiEventHandler(ReadingSettingsFragment.ReadingSettingsListener target) {
        kind = 3;
        this.target = target;
    }

    public UiEventHandler(DismissableDialogController.LinkHandler target) {
        kind = 4;
        this.target = target;
    }
}
