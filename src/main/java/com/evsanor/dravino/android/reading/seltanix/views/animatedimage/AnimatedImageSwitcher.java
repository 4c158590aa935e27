package com.evsanor.dravino.android.reading.seltanix.views.animatedimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * Two stacked images: the foreground is the one shown, the background waits for the next picture.
 * A new picture is either put in place at once, or put on the background and cross-faded in.
 */
public class AnimatedImageSwitcher extends FrameLayout {

    public static final int FADE_DURATION = 400;

    public final ViewSwitcher controller;

    public AnimatedImageSwitcher(Context context) {
        this(context, null);
    }

    public AnimatedImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new ViewSwitcher(context);
        controller.addView(newImage(context));
        controller.addView(newImage(context));
        Animation in = new AlphaAnimation(0f, 1f);
        in.setDuration(FADE_DURATION);
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(FADE_DURATION);
        controller.setInAnimation(in);
        controller.setOutAnimation(out);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static ImageView newImage(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    /** The image on screen. */
    public ImageView getForegroundImage() {
        return (ImageView) controller.getCurrentView();
    }

    /** The hidden image the next picture goes to. */
    public ImageView getBackgroundImage() {
        return (ImageView) controller.getNextView();
    }

    /** Shows drawable at once, with no fade. */
    public void setDrawable(Drawable drawable) {
        getForegroundImage().setImageDrawable(drawable);
        getBackgroundImage().setImageDrawable(drawable);
    }

    /** Puts drawable on the background image and cross-fades to it. */
    public void setDrawableAnimated(Drawable drawable) {
        getBackgroundImage().setImageDrawable(drawable);
        controller.showNext();
    }
}
