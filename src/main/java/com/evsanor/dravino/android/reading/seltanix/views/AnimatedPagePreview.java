package com.evsanor.dravino.android.reading.seltanix.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.dravino.android.newspaperview.AnimationUpdateListener;

import app.article.model.Article;
import app.callback.ActionRunnable;
import app.tasks2.TaskRunnable;
import app.ui.UiUtils;

/**
 * A small image of the newspaper page the current article is on. It fades in when the article is
 * scrolled to, turns to the next page sideways when the article moves to another page, and hides
 * again after a while. A tap opens the page (the controller sets the click listener).
 */
public class AnimatedPagePreview extends FrameLayout {

    /** How long a shown preview stays before it hides. */
    public static final long HIDE_DELAY = 3000;
    public static final int FADE_DURATION = 500;

    /**
     * Applies the end visibility of a fade; once shown, the preview hides after HIDE_DELAY.
     */
    public static final class Listener extends AnimatorListenerAdapter {
        public final AnimatedPagePreview outer;
        public final int visibility;

        public Listener(AnimatedPagePreview outer, int visibility) {
            this.outer = outer;
            this.visibility = visibility;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            outer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            outer.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                outer.hideTask = new TaskRunnable(this);
                outer.postDelayed(outer.hideTask, HIDE_DELAY);
            }
        }
    }

    /**
     * Receives the page image and hands it to the preview on the main thread.
     */
    public static final class PreviewTarget extends CustomTarget<Drawable> {
        public final AnimatedPagePreview preview;

        public PreviewTarget(AnimatedPagePreview preview) {
            this.preview = preview;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            preview.post(new ActionRunnable(this, resource));
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }

    public final ImageView frontImage;
    public final ImageView backImage;
    public Article article;
    public String imageUrl;
    public PreviewTarget target;
    public ValueAnimator animator;
    public Runnable hideTask;

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        int width = UiUtils.dpToPx(60);
        int height = UiUtils.dpToPx(80);
        // The back image is the page's shadow layer, offset a little behind the front one.
        backImage = new ImageView(context);
        backImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backImage.setImageAlpha(80);
        LayoutParams backParams = new LayoutParams(width, height, Gravity.BOTTOM | Gravity.END);
        backParams.rightMargin = UiUtils.dpToPx(12);
        backParams.bottomMargin = UiUtils.dpToPx(12);
        addView(backImage, backParams);
        frontImage = new ImageView(context);
        frontImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams frontParams = new LayoutParams(width, height, Gravity.BOTTOM | Gravity.END);
        frontParams.rightMargin = UiUtils.dpToPx(16);
        frontParams.bottomMargin = UiUtils.dpToPx(16);
        addView(frontImage, frontParams);
        setVisibility(View.GONE);
    }

    /**
     * Shows the page image of the article. When continued (the preview is already up) and the page
     * changes, the new page slides in from the side it is turned to: the right going forward.
     */
    public void show(Article article, String imageUrl, boolean forward, boolean continued) {
        this.article = article;
        if (hideTask != null) {
            removeCallbacks(hideTask);
            hideTask = null;
        }
        if (imageUrl == null || imageUrl.equals(this.imageUrl)) {
            if (getVisibility() == View.VISIBLE && imageUrl != null) {
                hideTask = new TaskRunnable(new Listener(this, View.VISIBLE));
                postDelayed(hideTask, HIDE_DELAY);
            }
            return;
        }
        this.imageUrl = imageUrl;
        if (continued && getVisibility() == View.VISIBLE) {
            float from = (forward ? 1 : -1) * frontImage.getWidth();
            frontImage.setTranslationX(from);
            frontImage.animate().translationX(0).setDuration(FADE_DURATION / 2).start();
        }
        if (target != null) {
            Glide.with(this).clear(target);
        }
        target = new PreviewTarget(this);
        Glide.with(this).load(imageUrl).into(target);
    }

    /**
     * Fades both images from alpha from to alpha to in duration ms, then sets visibility (View.GONE
     * hides the preview).
     */
    public void runAnimation(int visibility, int duration, float from, float to) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (hideTask != null) {
            removeCallbacks(hideTask);
            hideTask = null;
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new AnimationUpdateListener(this));
        animator.addListener(new Listener(this, visibility));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (hideTask != null) {
            removeCallbacks(hideTask);
        }
    }
}
