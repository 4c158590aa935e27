/*
 * A single Runnable that carries one of 22 deferred UI actions, chosen by the kind each
 * constructor fixes. Each constructor takes one target type and sets the matching kind, and run
 * casts target back to that type. The actions include refreshing views, fading a view out,
 * restoring a feed's scroll position, remeasuring article rows, running layout animations,
 * reporting search text and emitting onboarding events. Since both fields are public, the cast in
 * run depends on kind and target staying paired as a constructor set them. A kind with no case
 * makes run do nothing.
 */
package app.tasks2;

import app.player.session.SectionEntry;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.radio.ui.widget.HomeFeedRadioPagePreview;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.comments.AddOpinionView;
import com.evsanor.dravino.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.dravino.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.dravino.android.reading.seltanix.views.animatedimage.AnimatedImageSwitcher;
import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;
import com.evsanor.dravino.android.search.SearchView;
import com.evsanor.dravino.android.view.AvatarView;
import com.evsanor.dravino.android.view.CalendarView;
import com.evsanor.dravino.android.view.OrderImageView;
import com.evsanor.dravino.android.view.PagesView;

import java.util.Set;

import bookmarks.EditBookmarkDialog;

import nn.Intrinsics;

import app.feed.viewholder.ImageArticleViewHolder;
import app.feed.viewholder.TextArticleViewHolder;

import app.article.model.Article;

import app.navigation.Navigator2;

import app.animation.LayoutAnimator;

import auth.DismissableDialogController;

import onboarding2.OnboardingEvent;
import onboarding2.OnboardingViewModel;

public final class TaskRunnable implements Runnable {
    @Override
    public final void run() {
        // Each case casts target to the type its constructor accepts. A mismatched pair would
        // throw ClassCastException here.
        switch (kind) {

            case 0: ((HomeFeedRadioPagePreview) target).refresh();
                break;

            case 1: ((SectionEntry.Holder) target).update();
                break;

            // Fades the view from fully opaque to transparent over 1000 ms at a constant rate. The
            // animation always starts at alpha 1, whatever the view's current alpha, and it only
            // changes alpha, not visibility.
            case 2: {
                View view = (View) target;
                Intrinsics.e(view, "$view");
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(1000L);
                Intrinsics.d(animator, "ofFloat(view, \"alpha\", 1f, 0f).setDuration(1000)");
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
            break;
            case 3: {
                // Rebuilds the hero image at the width limit the view itself reports.
                ArticleDetailsView articleView = (ArticleDetailsView) target;
                articleView.updateHeroImage(articleView.getImageMaxWidth());
            }
            break;
            case 4: ((AddOpinionView) target).contentView.setVisibility(View.VISIBLE);
                break;

            case 5: ((EditBookmarkDialog) target).refreshCollections();
                break;

            case 6: ((BookmarksView) target).reload();
                break;

            // The list may have no adapter yet, and then there is nothing to refresh. Otherwise
            // the whole list is redrawn rather than single items.
            case 7: {
                RecyclerView.Adapter adapter = ((FlowBlockListView.Observer) target).outer.recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            break;

            // There are two modes. A pending article title scrolls to that article, and otherwise
            // a saved position and offset are restored. Either way the stored value is cleared
            // afterwards, so each scroll happens once.
            case 8: {
                HomeFeedView homeFeedView = (HomeFeedView) target;

                final LinearLayoutManager layoutManager = (LinearLayoutManager) homeFeedView.recyclerView.getLayoutManager();
                // pendingArticleTitle is compared with equals on the field itself, so it must
                // never be null; "" means no title is pending.
                if (!homeFeedView.pendingArticleTitle.equals("")) {
                    // A probe Article with only its title overridden is used to look the article
                    // up in the adapter by title.
                    final Article article = new Article();
                    article.overrideTitle = homeFeedView.pendingArticleTitle;
                    final int position = homeFeedView.adapter.indexOfArticle(article);
                    // indexOfArticle also gives 0 for no match, so 0 scrolls only when the first
                    // article bears the title. The title is still cleared below.
                    final Article first = homeFeedView.adapter.getArticleAt(0);
                    if ((position != 0 || first != null && article.getTitleOrName().equals(first.getTitleOrName()))
                            && layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    homeFeedView.pendingArticleTitle = "";
                } else if (homeFeedView.savedPosition == -1 || homeFeedView.savedPosition >= homeFeedView.adapter.getItemCount()) {
                    // If savedPosition is -1 (nothing saved) or past the end, for example 12 with
                    // 10 items, nothing scrolls and the saved values are kept.
                    break;
                }else {
                    // For example, savedPosition 5 with savedOffset 40 in a 10-item feed puts row
                    // 5 at 40 from the top.
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(homeFeedView.savedPosition, homeFeedView.savedOffset);
                    }
                    // The position is reset to -1 and the offset to 0, so a later run does not
                    // restore the same position again.
                    homeFeedView.savedPosition = -1;
                    homeFeedView.savedOffset = 0;
                }
            }
            break;

            case 9: {
                // Redraws and remeasures the description (the row's content) and, when present, the title view. The
                // return ends run() just like break, since nothing follows the switch.
                TextArticleViewHolder holder = (TextArticleViewHolder)target;
                Intrinsics.e((Object)holder, "this$0");
                holder.summaryView.invalidate();
                holder.summaryView.requestLayout();
                final TextView title = holder.titleView;
                if (title != null) {
                    title.invalidate();
                }
                final TextView titleForLayout = holder.titleView;
                if (titleForLayout != null) {
                    titleForLayout.requestLayout();
                }
                return ;
            }

            case 10: {
                // Same as kind 9, plus the optional image and bookmark icon views.
                final ImageArticleViewHolder holder = (ImageArticleViewHolder)target;
                // As in kind 9, the title, image and bookmark icon may be null, and each call is
                // skipped for a missing view.
                Intrinsics.e((Object)holder, "this$0");
                holder.summaryView.invalidate();
                holder.summaryView.requestLayout();
                final TextView title = holder.titleView;
                if (title != null) {
                    title.invalidate();
                }
                final TextView titleForLayout = holder.titleView;
                if (titleForLayout != null) {
                    titleForLayout.requestLayout();
                }
                final ImageView image = holder.image;
                if (image != null) {
                    image.invalidate();
                }
                final ImageView imageForLayout = holder.image;
                if (imageForLayout != null) {
                    imageForLayout.requestLayout();
                }
                final ImageView icon = holder.bookmarkIcon;
                if (icon != null) {
                    icon.invalidate();
                }
                final ImageView iconForLayout = holder.bookmarkIcon;
                if (iconForLayout != null) {
                    iconForLayout.requestLayout();
                }
                return ;
            }

            // The target listener's outer preview runs its animation with fixed arguments.
            case 11: ((AnimatedPagePreview.Listener) target).outer.runAnimation(8, 0, 1.0f, 0.0f);
                break;

            case 12: ((AnimatedImageSwitcher) target).controller.showNext();
                break;

            // The animation runs only while the animator is enabled and not cancelled. The root
            // view gets 0, and each extra view gets the Integer stored under a fixed tag key, or 0
            // when that tag is absent.
            case 13: {
                LayoutAnimator animator = (LayoutAnimator) target;
                if (animator.enabled && !animator.cancelled) {
                    animator.apply(animator.rootView, 0);
                    View[] views = animator.extraViews;
                    if (views != null) {
                        int len = views.length;
                        int i = 0;
                        while (i < len) {
                            View view = views[i];
                            Object tag = view.getTag(-1593835520);
                            // The tag, when set, must be an Integer, or the cast throws.
                            animator.apply(view, tag != null ? (Integer) tag : 0);
                            i++;
                        }
                    }
                }
            }
            break;

            case 14: {
                PelriDorDialog dialog = (PelriDorDialog) target;
                // Runs a fixed script inside the dialog's web content.
                dialog.runJavaScript("$.nd.alert()._adjust()");
            }
            break;

            // The pending text change is cleared before the listener is told, so the watcher no
            // longer holds the change this run handles.
            case 15: {
                SearchView.TextChangeWatcher watcher = (SearchView.TextChangeWatcher) target;
                watcher.outer.pendingTextChange = null;
                CharSequence currentValue = watcher.outer.searchInput.getText();
                // Only an empty input is reported here, as an empty string; non-empty text does
                // not reach the listener from this case.
                if (TextUtils.isEmpty(currentValue)) {
                    final SearchView.OnSearchTextChangeListener onSearchTextChangeListener = watcher.outer.onSearchTextChangeListener;
                    if (onSearchTextChangeListener != null) {
                        onSearchTextChangeListener.onSearchTextChanged(currentValue.toString());
                    }
                }
            }
            break;

            case 16: ((DismissableDialogController) target).cancel();
                break;

            case 17: {
                AvatarView avatarView = (AvatarView) target;
                // Loads the avatar URL through Glide, cropped to a circle, into the view's image.
                avatarView.requestManager.load(avatarView.imageUrl).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(avatarView.imageView);
            }
            break;

            case 18: {
                CalendarView calendarView = (CalendarView) target;
                Intrinsics.e(calendarView, "this$0");
                calendarView.update();
            }
            break;

            case 19: {
                OrderImageView orderImageView = (OrderImageView) target;

                // Nothing is done once the hosting activity is finishing. Otherwise the view is
                // laid out again, its footer is shown and the listener is told the image is set.
                if (!Navigator2.getActivity(orderImageView.getContext()).isFinishing()) {
                    orderImageView.requestLayout();
                    final View footerView = orderImageView.footerView;
                    if (footerView != null) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    final OrderImageView.ImageSetListener listener = orderImageView.listener;
                    if (listener != null) {
                        listener.onImageSet(orderImageView);
                    }
                }
            }
            break;

            case 20: {
                PagesView pagesView = (PagesView) target;
                Set<Integer> selectedPages = pagesView.selectedPages;
                // A null or empty selection leaves the scroll unchanged.
                if (selectedPages != null && selectedPages.size() > 0) {
                    // Page numbers are one higher than list positions, so selected page 3 scrolls
                    // to position 2. With several pages selected, the page used is whichever the
                    // set's iterator returns first.
                    int position = pagesView.selectedPages.iterator().next() - 1;
                    pagesView.scrollToPosition(position);
                }
            }
            break;

            case 21: {
                OnboardingViewModel viewModel = (OnboardingViewModel)target;
                Intrinsics.e((Object)viewModel, "this$0");
                // Dismiss is emitted before OnboardingDone, so events receives them in that order.
                final OnboardingEvent.Dismiss dismiss = OnboardingEvent.Dismiss.INSTANCE;
                viewModel.events.setValue(dismiss);
                final OnboardingEvent.OnboardingDone onboardingDone = OnboardingEvent.OnboardingDone.INSTANCE;
                viewModel.events.setValue(onboardingDone);
                return;
            }

        }
    }

    /**
     * The constructors are not in kind order. Each one fixes its own kind number, and that number
     * must match the case in run that casts to the same type.
     */
    public TaskRunnable(HomeFeedRadioPagePreview view) {
        kind = 0;
        target = view;
    }

    public TaskRunnable(SectionEntry.Holder holder) {
        kind = 1;
        target = holder;
    }

    public TaskRunnable(View view) {
        kind = 2;
        target = view;
    }

    public TaskRunnable(ArticleDetailsView articleView) {
        kind = 3;
        target = articleView;
    }

    public TaskRunnable(AddOpinionView opinionView) {
        kind = 4;
        target = opinionView;
    }

    public TaskRunnable(BookmarksView bookmarksView) {
        kind = 6;
        target = bookmarksView;
    }

    public TaskRunnable(FlowBlockListView.Observer observer) {
        kind = 7;
        target = observer;
    }

    public TaskRunnable(HomeFeedView homeFeedView) {
        kind = 8;
        target = homeFeedView;
    }

    public TaskRunnable(AnimatedPagePreview.Listener listener) {
        kind = 11;
        target = listener;
    }

    public TaskRunnable(AnimatedImageSwitcher switcher) {
        kind = 12;
        target = switcher;
    }

    public TaskRunnable(PelriDorDialog dialog) {
        kind = 14;
        target = dialog;
    }

    public TaskRunnable(SearchView.TextChangeWatcher watcher) {
        kind = 15;
        target = watcher;
    }

    public TaskRunnable(AvatarView avatarView) {
        kind = 17;
        target = avatarView;
    }

    public TaskRunnable(CalendarView calendarView) {
        kind = 18;
        target = calendarView;
    }

    public TaskRunnable(OrderImageView orderImageView) {
        kind = 19;
        target = orderImageView;
    }

    public TaskRunnable(PagesView pagesView) {
        kind = 20;
        target = pagesView;
    }

    public TaskRunnable(LayoutAnimator animator) {
        kind = 13;
        target = animator;
    }

    public TaskRunnable(EditBookmarkDialog bookmarkDialog) {
        kind = 5;
        target = bookmarkDialog;
    }

    public TaskRunnable(OnboardingViewModel onboardingViewModel) {
        kind = 21;
        target = onboardingViewModel;
    }

    public TaskRunnable(DismissableDialogController dismissableDialogController) {
        kind = 16;
        target = dismissableDialogController;
    }

    public TaskRunnable(TextArticleViewHolder holder) {
        kind = 9;
        target = holder;
    }

    public TaskRunnable(ImageArticleViewHolder holder) {
        kind = 10;
        target = holder;
    }

    /**
     * Selects the case in run, with values 0 to 21 as set by the constructors.
     */
    public final int kind;
    /**
     * Held as Object, so the type is checked only by the cast in run.
     */
    public final Object target;
}
