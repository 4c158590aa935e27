package com.evsanor.dravino.android.v2.thumbnail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.library.ui.CatalogController;

import com.evsanor.dravino.android.core.catalog.books.model.Book;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.dravino.android.china.R;

/**
 * A cell of a publication grid or list: the cover of the bound CatalogController loaded with Glide
 * and treated by the controller, its title, date, badge and download button. Without a cover (until
 * it arrives, or when it can't be loaded) the fake thumbnail shows: a background with the title over
 * it. Lists bind a controller on each bind and unbind it when the view is recycled.
 */
public class ThumbnailView extends FrameLayout {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public CatalogController model;

    private boolean showTitle = true;
    private boolean showDate = true;
    private boolean showAuthor;
    private boolean showDownload = true;
    private boolean showControlPanel = true;
    private boolean replaceTitleWithDate;
    private int fakeThumbnailBackground;
    private boolean fakeThumbnailName;
    private boolean fakeThumbnailAuthor;
    private boolean thumbnailFitXy;
    private boolean usingSelectionFrame;
    private CustomViewTarget<ImageView, Bitmap> target;

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        resetLayout();
    }

    public int getLayoutId() {
        return R.layout.thumbnail_view;
    }

    /**
     * The cell wraps its content; subclasses that fill their parent replace the params.
     */
    public void resetLayout() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setShowTitle(boolean show) {
        showTitle = show;
    }

    public void setShowDate(boolean show) {
        showDate = show;
    }

    public void setShowAuthor(boolean show) {
        showAuthor = show;
    }

    public void setShowDownload(boolean show) {
        showDownload = show;
    }

    public void setShowControlPanel(boolean show) {
        showControlPanel = show;
    }

    public void setReplaceTitleWithDate(boolean replace) {
        replaceTitleWithDate = replace;
    }

    public void setFakeThumbnailBackground(int resId) {
        fakeThumbnailBackground = resId;
    }

    public void setFakeThumbnailName(boolean show) {
        fakeThumbnailName = show;
    }

    public void setFakeThumbnailAuthor(boolean show) {
        fakeThumbnailAuthor = show;
    }

    public void setThumbnailFitXy(boolean fitXy) {
        thumbnailFitXy = fitXy;
    }

    /**
     * With the selection frame, a selected cell gets a frame around its cover besides the tint.
     */
    public void setUsingSelectionFrame(boolean using) {
        usingSelectionFrame = using;
    }

    public boolean isUsingSelectionFrame() {
        return usingSelectionFrame;
    }

    /** The child view with this id; subclasses may keep the lookups. */
    public View getChildView(int id) {
        return findViewById(id);
    }

    public void bind(final CatalogController model) {
        clearState();
        bindThumbnail(model);
        bindStatus(model);

        TextView title = findViewById(R.id.title);
        if (title != null) {
            title.setText(replaceTitleWithDate ? model.formatDate(getContext()) : model.getTitle());
            title.setVisibility(showTitle || replaceTitleWithDate ? View.VISIBLE : View.GONE);
        }
        TextView date = findViewById(R.id.date);
        if (date != null) {
            date.setText(model.formatDate(getContext()));
            date.setVisibility(showDate && !replaceTitleWithDate ? View.VISIBLE : View.GONE);
        }
        TextView author = findViewById(R.id.author);
        if (author != null && model.item instanceof Book) {
            author.setText(((Book) model.item).getAuthors());
        } else if (author != null) {
            author.setText("");
        }
        setVisibility(R.id.author, showAuthor);
        setVisibility(R.id.control_panel, showControlPanel);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                model.onItemClick(view);
            }
        });
    }

    private void setVisibility(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the controller's cover at the cell size and hands it to the controller's treatment.
     */
    public void bindThumbnail(final CatalogController model) {
        this.model = model;
        View frame = findViewById(R.id.thumbnail_frame);
        if (frame != null && frame.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            params.width = model.width;
            params.height = model.height;
            frame.setLayoutParams(params);
            // the texts under the cover wrap at its width
            getChildAt(0).getLayoutParams().width = model.width;
        }
        final ImageView imageView = findViewById(R.id.thumbnail);
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(thumbnailFitXy ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        showFakeThumbnail(imageView, model);
        Object imageModel = model.getImageModel();
        if (imageModel == null) {
            return;
        }
        target = Glide.with(this).asBitmap().load(imageModel).override(model.width, model.height)
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setBackground(null);
                        ThumbnailView.this.setVisibility(R.id.fake_title, false);
                        imageView.setImageBitmap(model.transformBitmap(resource));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        showFakeThumbnail(imageView, model);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    private void showFakeThumbnail(ImageView imageView, CatalogController model) {
        imageView.setImageDrawable(null);
        if (fakeThumbnailBackground != 0) {
            imageView.setBackgroundResource(fakeThumbnailBackground);
        }
        TextView fakeTitle = findViewById(R.id.fake_title);
        if (fakeTitle != null) {
            fakeTitle.setText(model.getTitle());
            fakeTitle.setVisibility(fakeThumbnailName ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The badge and the download button of the controller.
     */
    public void bindStatus(CatalogController model) {
        TextView badge = findViewById(R.id.badge);
        if (badge != null) {
            CatalogController.BadgeType badgeType = model.getBadgeType();
            if (badgeType == CatalogController.BadgeType.New) {
                badge.setText(R.string.badge_new);
                badge.setVisibility(View.VISIBLE);
            } else if (badgeType == CatalogController.BadgeType.SampleBook) {
                badge.setText(R.string.badge_sample);
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }
        DownloadProgressView downloadProgress = findViewById(R.id.download_progress);
        if (downloadProgress != null) {
            if (showDownload && model.isDownloadable()) {
                downloadProgress.bind(model.createDownloadController());
                downloadProgress.setVisibility(View.VISIBLE);
            } else {
                downloadProgress.unbind();
                downloadProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Told after the item was opened: its badge and download button are drawn again, as opening
     * can change them (an opened item is no longer new).
     */
    public void onItemClicked(CatalogController model) {
        bindStatus(model);
    }

    /**
     * Drops what a previous bind left: the cover request, the download button's controller, the
     * shown image, its tint and the click listener.
     */
    public void clearState() {
        if (target != null) {
            try {
                Glide.with(this).clear(target);
            } catch (IllegalArgumentException e) {
                // the activity is already destroyed
            }
            target = null;
        }
        ImageView imageView = findViewById(R.id.thumbnail);
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.clearColorFilter();
        }
        DownloadProgressView downloadProgress = findViewById(R.id.download_progress);
        if (downloadProgress != null) {
            downloadProgress.unbind();
        }
        setOnClickListener(null);
    }

    public void unbind() {
        clearState();
        model = null;
    }

    public void recycle() {
        unbind();
    }
}
