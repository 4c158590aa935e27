/*
 * Builds a horizontally scrolling row of square thumbnails, one per Article2 in the list given to
 * bind. Each call clears the row and rebuilds it, so bind can be called again with a new list or a
 * new selection. Each thumbnail holds its Article2 as its view tag and gets a ViewClickDispatcher
 * made with this view. The selected image is shown fully opaque and the rest are dimmed.
 */
package com.evsanor.dravino.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import app.article.model.Article2;
import app.ui.UiUtils;
import ep.odyssey.Odyssey;
import publications.ui.ViewClickDispatcher;

/**
 * The strip of an article's images above its text: one thumbnail per image, the selected one
 * marked. A tap hands the image to the listener. Hidden when the article has fewer than two
 * images.
 */
public class ArticleImages extends HorizontalScrollView {

    public interface ImageListener {
        void onImageClick(Article2 image);
    }

    public ImageListener listener;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final LinearLayout strip;

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip);
    }

    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    public void bind(List<Article2> images, Article2 selected, Odyssey odyssey, int maxWidth) {
        strip.removeAllViews();
        // Clearing first means that a null, empty or one-item list leaves no old thumbnails behind
        // in the hidden row.
        if (images == null || images.size() < 2) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Each thumbnail is square: the smaller of dpToPx(72) and a quarter of maxWidth. For
        // example, a maxWidth of 400 caps the side at 100.
        int size = Math.min(UiUtils.dpToPx(72), maxWidth / 4);
        int margin = UiUtils.dpToPx(4);
        for (Article2 image : images) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            // The thumbnail carries its image so the click path can tell which one was tapped.
            view.setTag(image);
            // Selection is matched by reference, so an equal but distinct Article2 object is not
            // marked.
            view.setSelected(image == selected);
            view.setAlpha(image == selected ? 1f : 0.6f);
            view.setOnClickListener(new ViewClickDispatcher(this));
            strip.addView(view, params);
            Glide.with(getContext()).load(UiUtils.createImageLoader(odyssey, image)).into(view);
        }
    }
}
