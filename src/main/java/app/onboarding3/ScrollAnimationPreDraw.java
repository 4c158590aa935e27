/*
 * One-shot pre-draw listener that builds and starts the entry animation for a range of inserted
 * RecyclerView items: a staggered scale of the cells, optionally preceded by a slide-in of the
 * header at position 0, played together with an animation supplied by the fragment. It removes
 * itself on its first call, so each insertion animates at most once.
 */
package app.onboarding3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.StaggeredScaleAnimator;
import app.screen.ScreenTracker;

import kotlin.collections.CollectionsKt;

import com.evsanor.dravino.android.onboarding.layout.AlignedFlowLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import nn.Intrinsics;

public final class ScrollAnimationPreDraw implements ViewTreeObserver.OnPreDrawListener {
   public final RecyclerView recyclerView;
   public final OnboardingFragment fragment;
   public final int positionStart;
   public final int itemCount;
   public final ScrollAnimationListener listener;

   public ScrollAnimationPreDraw(RecyclerView recyclerView, OnboardingFragment fragment, int positionStart, int itemCount, ScrollAnimationListener listener) {
      this.recyclerView = recyclerView;
      this.fragment = fragment;
      this.positionStart = positionStart;
      this.itemCount = itemCount;
      this.listener = listener;
   }

   @Override
   public boolean onPreDraw() {
      this.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
      // 0 is View.VISIBLE; a hidden list gets no animation, though the frame is still cancelled
      // below.
      if (this.recyclerView.getVisibility() == 0) {
         OnboardingFragment owner = this.fragment;
         RecyclerView list = this.recyclerView;
         int start = this.positionStart;
         int count = this.itemCount;
         boolean singleColumn = this.listener.singleColumn;
         Objects.requireNonNull(owner);
         // A list with no attached children has nothing to animate.
         if (list.getChildCount() != 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The first item is a header that gets its own animation
            int headerOffset;
            // The header is split off only in single-column mode with an insertion at position 0,
            // e.g. start 0 and count 10 scale cells 1 to 9 and animate the header separately.
            if (singleColumn && start == 0) {
               headerOffset = 1;
            } else {
               headerOffset = 0;
            }

            View[][] views = ScreenTracker.collectViews(list, start + headerOffset, count - headerOffset);
            float pivot;
            // Flow layouts use pivot 0; every other layout passes -1 to StaggeredScaleAnimator.
            if (list.getLayoutManager() instanceof AlignedFlowLayoutManager) {
               pivot = 0.0F;
            } else {
               pivot = -1.0F;
            }

            StaggeredScaleAnimator scaleAnimator = new StaggeredScaleAnimator(0.6F, 0.0F, 0.6F, 0.0F, pivot, pivot);
            Intrinsics.e(views, "views");
            // computeDuration receives the views and 150 ms, and its result is handed to
            // playAnimations, which fills cellAnimator.
            int steps = scaleAnimator.computeDuration(views, 150L);
            AnimatorSet cellAnimator = new AnimatorSet();
            scaleAnimator.playAnimations(cellAnimator, steps);
            long delay = 0L;
            Collection childAnimations = cellAnimator.getChildAnimations();
            Intrinsics.d(childAnimations, "cellAnimator.childAnimations");
            // delay becomes the end time of the last child animation, its start delay plus its
            // duration, e.g. 300 + 150 = 450 ms; with no children it stays 0.
            if (childAnimations.size() > 0) {
               ArrayList<Animator> animations = cellAnimator.getChildAnimations();
               Intrinsics.d(animations, "cellAnimator.childAnimations");
               Object lastItem = CollectionsKt.last(animations);
               Intrinsics.c(lastItem);
               Animator lastAnimator = (Animator) lastItem;
               long duration = lastAnimator.getDuration();
               delay = lastAnimator.getStartDelay() + duration;
            }

            AnimatorSet.Builder builder = animatorSet.play(cellAnimator);
            // With a header, its animation plays before the cells via after(), and delay is reset
            // to the header's 150 ms, replacing the cell end time.
            if (headerOffset > 0) {
               RecyclerView.ViewHolder headerViewHolder = list.findViewHolderForAdapterPosition(0);
               if (headerViewHolder != null) {
                  View itemView = headerViewHolder.itemView;
                  Intrinsics.d(itemView, "headerViewHolder.itemView");
                  AnimatorSet headerAnimator = new AnimatorSet();
                  headerAnimator.setDuration(150L);
                  headerAnimator.setInterpolator(new DecelerateInterpolator());
                  // Slides the header down from a third of its height above its place, e.g. from
                  // -100 px for a 300 px view, while fading it in.
                  headerAnimator.play(ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Y, new float[]{-(float) itemView.getHeight() / 3.0F, 0.0F}));
                  headerAnimator.play(ObjectAnimator.ofFloat(itemView, View.ALPHA, new float[]{0.0F, 1.0F}));
                  delay = headerAnimator.getDuration();
                  builder.after(headerAnimator);
               }
            }

            // The fragment's animation receives delay and starts together with the cells; a null
            // result adds nothing.
            Animator extraAnimator = owner.createContinueAnimation(delay);
            if (extraAnimator != null) {
               builder.with(extraAnimator);
            }

            animatorSet.start();
         }
      }

      // Returning false cancels the current draw pass, so the next frame is drawn with the
      // animations' start values.
      return false;
   }
}
