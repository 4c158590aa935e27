/*
 * Image view that loads an issue thumbnail through Glide at a given size with a top-crop
 * transform. loadThumbnail sizes the view, blanks it, clears any earlier Glide request for it and
 * starts a new one; clearThumbnail cancels the request and blanks the view. As a BitmapTarget, its
 * three-argument setImageBitmap simply shows the bitmap.
 */
package com.evsanor.dravino.android.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.reading.view.BitmapTarget;
import app.image.ImageLoaderManager;
import app.image.ImageRequestOptions;
import app.image.IssueImageRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.dravino.android.china.R;

import java.util.Objects;

import transform.TopCropTransformation;

public class NewspaperThumbnailView extends AppCompatImageView implements BitmapTarget {
    public int width;
    public int height;
    public ImageRequestOptions imageSource;

    public NewspaperThumbnailView(Context context) {
        super(context);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setImageBitmapInternal(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    public void loadThumbnail(int width, int height, IssueImageRequest imageSource) {
        // Fails with NullPointerException before any size or image is changed when the request has
        // no issue.
        Objects.requireNonNull(imageSource.issue);

        this.width = width;
        this.height = height;
        // Without layout params the view gets new ones; otherwise the existing ones are changed in
        // place.
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
        }

        this.imageSource = imageSource;
        setImageBitmapInternal(null);
        ImageRequestOptions imageSourceLocal = this.imageSource;
        // Clears any request still aimed at this view so a late result cannot replace the new
        // thumbnail.
        Glide.with(this).clear(this);
        RequestBuilder<Bitmap> load = imageSourceLocal.loadInto(this);
        // When loadInto returns null, no request is started and the view stays blank.
        if(load != null) {
            load.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropTransformation())).into(this);
        }
        invalidate();
    }

    public void clearThumbnail() {
        try
        {
            // Glide.with can throw IllegalArgumentException, for example for a destroyed activity;
            // it is ignored so the view is still blanked below.
            Glide.with(this).clear(this);
        }catch (IllegalArgumentException e)
        {
        }
        ImageLoaderManager imageLoaderManager = ImageLoaderManager.instance;
        setTag(R.id.add_opinion_view, null);
        setImageBitmap(null);
    }

    @Override
    public void setImageBitmap(Bitmap bm, boolean forceReplace, Object tag){
        // forceReplace and tag are ignored; the bitmap is always shown.
        setImageBitmapInternal(bm);
    }
}
