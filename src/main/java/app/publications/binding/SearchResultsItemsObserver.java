/*
 * Animates rows newly inserted into the search results article list. When the adapter reports an
 * inserted range, it waits for the next pre-draw pass and removes that one-shot listener. If the
 * recycler is visible and has children, it collects the views of the inserted range into a grid
 * and plays a staggered scale animation over them. Every inserted range gets its own listener and
 * animator.
 */
package app.publications.binding;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView;

import app.animation.StaggeredScaleAnimator;
import screen.ScreenTracker;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public final class SearchResultsItemsObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerView recyclerView;
    public final SearchResultsArticlesView view;


    public SearchResultsItemsObserver(RecyclerView recyclerView,
                                      SearchResultsArticlesView
                                              searchResultsArticlesView) {
        super();
        this.recyclerView = recyclerView;
        this.view = searchResultsArticlesView;
    }

    @Override
    public void onItemRangeInserted(final int positionStart, final int itemCount) {
        ViewTreeObserver viewTreeObserver = this.recyclerView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            // Animate the new cells once they have been laid out.
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself first means the listener runs for only one draw pass per
                    // insert.
                    SearchResultsItemsObserver.this.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // 0 is View.VISIBLE, so an invisible or gone list skips the animation.
                    if (SearchResultsItemsObserver.this.recyclerView.getVisibility() == 0) {
                        SearchResultsArticlesView
                                view = SearchResultsItemsObserver.this.view;
                        RecyclerView recyclerView = SearchResultsItemsObserver.this.recyclerView;
                        int start = positionStart;
                        int count = itemCount;
                        int i = SearchResultsArticlesView.defaultOffset;
                        Objects.requireNonNull(view);
                        // With no laid-out children there is nothing to animate.
                        if (recyclerView.getChildCount() != 0) {
                            AnimatorSet animatorSet = new AnimatorSet();
                            // The grid is built from the inserted range's start position and item
                            // count.
                            View[][] viewGrid = ScreenTracker.getViewGrid(recyclerView, start, count);
                            StaggeredScaleAnimator cellAnimator =
                                    new StaggeredScaleAnimator(0.6f, 0.0f, 0.6f, 0.0f, 0.0f, 0.0f);
                            Intrinsics.checkNotNullParameter(viewGrid, "views");
                            // The duration is computed from the grid, with 150 as its second
                            // argument.
                            int computeDuration = cellAnimator.computeDuration(viewGrid, 150L);
                            AnimatorSet animations = new AnimatorSet();
                            // The animator fills a fresh set, which is then nested in the outer
                            // set.
                            cellAnimator.playAnimations(animations, computeDuration);
                            Collection childAnimations = animations.getChildAnimations();
                            Intrinsics.checkNotNullExpressionValue(childAnimations, "cellAnimator.childAnimations");
                            if (childAnimations.size() > 0) {
                                ArrayList<Animator> childAnimationList = animations.getChildAnimations();
                                Intrinsics.checkNotNullExpressionValue(childAnimationList, "cellAnimator.childAnimations");
                                Object param = CollectionsKt.last(childAnimationList);
                                Intrinsics.checkNotNull(param);
                                Animator animator = (Animator) param;
                                animator.getDuration();
                                animator.getStartDelay();
                            }

                            // The outer set plays the filled set and starts at once, during this
                            // pre-draw pass.
                            animatorSet.play(animations);
                            animatorSet.start();
                        }
                    }
                    // Returning false tells the view tree to cancel the draw pass in which this
                    // listener ran.
                    return false;
                }
            });
        }
    }
}
