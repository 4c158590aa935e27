package com.evsanor.dravino.android.v2.thumbnail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evsanor.dravino.android.china.R;

import app.library.ui.DownloadController;
import app.reading.load.UiEventHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import publications.ui.ViewClickDispatcher;

/**
 * Download button of a cell: an icon for the download state, with a round progress bar around it
 * while the item downloads. A bound controller drives it (UiEventHandler kind 5 draws each update)
 * and gets the taps (ViewClickDispatcher kind 11).
 */
public class DownloadProgressView extends FrameLayout {
    /** Icon sizes and the inset taken off the icon width, in pixels; set from the first view's density. */
    public static int iconSizeSmall;
    public static int iconSizeLarge;
    public static int iconInset;

    public final ProgressBar progressBar;
    public final ImageView iconView;
    public int tintColorRes = R.color.grey_3;
    public DownloadController controller;
    private Disposable updates;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (iconSizeSmall == 0) {
            float density = context.getResources().getDisplayMetrics().density;
            iconSizeSmall = Math.round(24 * density);
            iconSizeLarge = Math.round(36 * density);
            iconInset = Math.round(2 * density);
        }
        LayoutInflater.from(context).inflate(R.layout.download_progress_view, this, true);
        progressBar = findViewById(R.id.progress_bar);
        iconView = findViewById(R.id.icon);
        progressBar.setMax(100);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Follows the controller's updates until another controller is bound or the view is unbound.
     * The first update is the controller's current state.
     */
    public void bind(DownloadController downloadController) {
        unbind();
        controller = downloadController;
        updates = downloadController.updates.observeOn(AndroidSchedulers.mainThread()).subscribe(new UiEventHandler(this));
        downloadController.disposables.add(updates);
        setOnClickListener(new ViewClickDispatcher(this));
    }

    public void unbind() {
        if (updates != null) {
            updates.dispose();
            updates = null;
        }
        controller = null;
        setOnClickListener(null);
    }
}
