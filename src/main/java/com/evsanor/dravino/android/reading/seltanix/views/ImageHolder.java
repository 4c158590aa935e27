package com.evsanor.dravino.android.reading.seltanix.views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.dispatch2.TaskRunnable;

/**
 * An image view with a placeholder shown until its image is in: show() puts a loaded drawable in
 * the image view and hides the placeholder, on the view's thread (TaskRunnable kind 22).
 */
public final class ImageHolder {

    public final Listener listener;

    public ImageHolder(ImageView image, View placeholder) {
        this.listener = new Listener(new Views(image, placeholder));
    }

    /**
     * Called with the loaded image, from any thread.
     */
    public void show(Drawable drawable) {
        listener.owner.image.post(new TaskRunnable(this, drawable));
    }

    public static final class Listener {
        public final Views owner;

        public Listener(Views owner) {
            this.owner = owner;
        }
    }

    public static final class Views {
        public final ImageView image;
        public final View placeholder;

        public Views(ImageView image, View placeholder) {
            this.image = image;
            this.placeholder = placeholder;
        }
    }
}
