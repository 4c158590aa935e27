/*
 * Shows a round picture for a person: a grey circle with white initials from the name, and an
 * image view stacked over them that hides them once a picture is set. setAvatar resets the view,
 * fills the initials and keeps the URL, then posts a TaskRunnable for this view; reset and release
 * clear any Glide request and the picture.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.tasks2.TaskRunnable;

/**
 * A round user picture. Until (or unless) the picture loads, the initials of the name are shown
 * on a coloured circle.
 */
public class AvatarView extends FrameLayout {
    public final ImageView imageView;
    public final TextView initialsView;
    public final RequestManager requestManager;
    public String imageUrl;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Glide request manager comes from the application context, so it is not tied to the
        // hosting activity.
        requestManager = Glide.with(context.getApplicationContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.GRAY);
        setBackground(circle);
        // The oval background gives the outline, so every child, the picture included, is clipped
        // to the circle.
        setClipToOutline(true);
        initialsView = new TextView(context);
        initialsView.setGravity(Gravity.CENTER);
        initialsView.setTextColor(Color.WHITE);
        addView(initialsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows name's initials, then the picture at url once it is loaded. */
    public void setAvatar(String name, String url) {
        // reset runs first because it nulls imageUrl; the new URL is stored only after it.
        reset();
        setName(name);
        imageUrl = url;
        // A null or empty URL posts nothing and leaves just the initials.
        if (!TextUtils.isEmpty(url)) {
            post(new TaskRunnable(this));
        }
    }

    /** Up to two initials: "Anna Berg" gives "AB", "anna" gives "A". */
    public void setName(String name) {
        StringBuilder initials = new StringBuilder();
        if (name != null) {
            // Runs of whitespace split the words; a null or blank name gives no initials, and
            // codePointAt keeps a letter outside the basic plane whole.
            for (String part : name.trim().split("\\s+")) {
                if (!part.isEmpty() && initials.length() < 2) {
                    initials.appendCodePoint(Character.toUpperCase(part.codePointAt(0)));
                }
            }
        }
        initialsView.setText(initials);
    }

    public void reset() {
        requestManager.clear(imageView);
        imageView.setImageDrawable(null);
        imageUrl = null;
        initialsView.setText(null);
    }

    public void release() {
        reset();
    }
}
