/*
 * Hosts the newspaper page renderer and a pool of floating logo loaders that show download
 * progress for pages. The constructor picks a single-page or double-page renderer from a layout
 * attribute and keeps it as currentView. Callers then place loaders with showLogo, free them all
 * with resetLogos and refresh their bars with refreshProgress. Progress needs the controller
 * passed to setPdfDocumentController, whose document and download ranges supply the numbers. Each
 * loader's tag holds the page it shows, or null when the loader is free for reuse.
 */
package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.LogoLoaderLayout;

import downloads.DownloadRange;

import ep.odyssey.PdfDocument;

import java.util.ArrayList;
import java.util.List;

public class NewspaperRenderView extends CoordinatorLayout {

    /**
     * Grows on demand in showLogo and is not shrunk by this class; loaders are reused through
     * their tags.
     */
    public List<LogoLoaderLayout> logoLoaders = new ArrayList<>();

    public ep.odyssey.Odyssey pdfController;

    public BaseRenderView currentView;

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewspaperRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewspaperRenderView, defStyleAttr, 0);

        // Reads the attribute at index 0 of the styleable, defaulting to 0. A value of 0 gives the
        // single-page view and any other value the double-page one.
        final int pageType = a.getInt(0, 0);

        BaseRenderView view = pageType == 0
                ? new SinglePageNewspaperView(context, null)
                : new DoublePageNewspaperView(context, null);

        view.setFitsSystemWindows(getContext().getResources().getBoolean(R.bool.newspaper_view_fits_system_windows));

        currentView = view;

        // Index 0 puts the renderer below the loaders added later, so the logos draw on top of the
        // page.
        addView(view, 0);

        a.recycle();
    }

    public void resetLogos() {
        for (View view : logoLoaders) {
            view.setTranslationX(-500); // make sure it is out of bounds
            // Clearing the tag frees the loader for showLogo to reuse.
            view.setTag(null);
        }
    }

    public void refreshProgress() {
        // Nothing happens until a controller is set, because updateProgress reads it.
        if (pdfController == null) return;

        for (LogoLoaderLayout logoLayout : logoLoaders) {
            Integer page = (Integer) logoLayout.getTag();
            if (page != null) {
                updateProgress(page, logoLayout);
            }
        }
    }

    public final void updateProgress(Integer page, LogoLoaderLayout logoLayout) {
        int pageNumber = page;
        PdfDocument pdfDocument = pdfController.pdfDocument;

        // Progress is 100 once the document exists. Before that it is the progress of the first
        // download range that covers the page, or 0 when no range does. Example: a range of pages
        // 3–6 at 40 and page 5 give 40.
        int p = 0;
        if (pdfDocument == null) {
            // Locking the map's monitor keeps this walk consistent with any other code that
            // synchronizes on the same map.
            synchronized (pdfController.downloadRanges) {
                for (DownloadRange r : pdfController.downloadRanges.keySet()) {
                    if (pageNumber >= r.firstPage && pageNumber <= r.lastPage) {
                        p = r.progress;
                        break;
                    }
                }
            }
        } else {
            p = 100;
        }

        // At 0 and at 100 the bar spins instead of showing a fill; in between it shows the exact
        // percentage.
        logoLayout.getProgressBar2().setIndeterminate(p <= 0 || p == 100);
        logoLayout.getProgressBar2().setProgress(p);
    }

    public void showLogo(Integer page, float logoLoaderX, boolean hideLogo, boolean hideProgress) {
        LogoLoaderLayout logoViewToUpdate = null;
        for (LogoLoaderLayout layout : logoLoaders) {
            // Takes the first loader that is either free (null tag) or already showing this page
            // and skips all others.
            if (layout.getTag() != null && !layout.getTag().equals(page)) {
                continue;
            }

            logoViewToUpdate = layout;
            break;
        }

        if (logoViewToUpdate == null) {
            logoViewToUpdate = new LogoLoaderLayout(getContext(), null);

            // New loaders use the second progress bar on a 0–100 scale and hide the first.
            logoViewToUpdate.getProgressBar().setVisibility(View.GONE);
            logoViewToUpdate.getProgressBar2().setMax(100);
            logoViewToUpdate.getProgressBar2().setVisibility(View.VISIBLE);

            addView(logoViewToUpdate);

            // The layout params exist only after addView, so gravity is set after the view is
            // added.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) logoViewToUpdate.getLayoutParams();
            lp.gravity = Gravity.CENTER_VERTICAL;

            logoLoaders.add(logoViewToUpdate);
        }

        logoViewToUpdate.setTag(page);
        logoViewToUpdate.setLogoVisibility(hideLogo ? View.INVISIBLE : View.VISIBLE);
        logoViewToUpdate.getProgressBar2().setVisibility(hideProgress ? View.GONE : View.VISIBLE);

        // Centres the logo on logoLoaderX: an x of 300 with a logo width of 120 gives a
        // translation of 240.
        logoViewToUpdate.setTranslationX(logoLoaderX - (logoViewToUpdate.getLogoWidth() / 2f));

        if (pdfController != null) {
            updateProgress(page, logoViewToUpdate);
        }
    }

    public BaseRenderView getCurrent() {
        return currentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The double page view gets the touch event before it is intercepted
        if (currentView instanceof DoublePageNewspaperView) {
            currentView.dispatchTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setPdfDocumentController(ep.odyssey.Odyssey controller) {
        pdfController = controller;
    }
}
