/*
 * Background task that renders page 1 of the item's PDF into the PNG cache through
 * LibraryItemDownloader.renderPageCache. It always renders a portrait fit-to-width version first.
 * When UiUtils.screenSize is 3 or more, it also renders a landscape version, whose zoom depends on
 * the single-page setting. It returns early if the item gets opened or the page has no usable
 * size, logs any error, and closes the Odyssey it opened in the finally block.
 */
package app.library.download;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import ep.odyssey.Odyssey;
import ep.odyssey.PdfDocument;

import app.common.TaskExecutor;
import app.di3.AppComponent2;
import app.reading.view.LayoutUtils;
import app.ui.UiUtils;

public class FirstPageRenderTask extends TaskExecutor.CancellableTask {
    public final LibraryItemDownloader owner;

    public FirstPageRenderTask(LibraryItemDownloader owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        Odyssey odyssey = null;
        try {
            // An item that is already open needs no cached preview, so no document is opened.
            if (owner.item.isOpened()) {
                return;
            }

            odyssey = new Odyssey(owner.item, false);
            final PdfDocument doc = odyssey.getDocument(1);
            if (doc == null || doc.getPageCount() < 1) {
                return;
            }

            final Context context = AppComponent2.current().context;
            final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int w = (int) doc.getWidth(1);
            int h = (int) doc.getHeight(1);
            if (h <= 0 || h <= 0) {
                return;
            }

            int navHeight = UiUtils.getNavigationBarHeight(context);

            // The portrait width is the shorter screen side, with the navigation bar added to the
            // height. For example, heightPixels 1800, navHeight 120 and widthPixels 1080 give
            // min(1920, 1080) = 1080, so a page 540 wide renders at zoom 2.0.
            int displayWidth = Math.min(metrics.heightPixels + navHeight, metrics.widthPixels);
            if (w <= 0) {
                return;
            }

            // Portrait fit-to-width rendering first
            float zoom = displayWidth / (float) w;
            LibraryItemDownloader.renderPageCache(owner, zoom, odyssey);

            // Checked again between the two renders, so an item opened during the first render
            // skips the second one.
            if (owner.item.isOpened()) {
                return;
            }

            // Larger screens also get a landscape rendering
            if (UiUtils.screenSize >= 3) {
                if (AppComponent2.current().getBooksProvider().isSinglePageMode(owner.item.getCid())) {
                    // In single-page mode, one page fills the longer screen side.
                    zoom = Math.max(metrics.heightPixels + navHeight, metrics.widthPixels) / (float) w;
                } else {
                    int controlsHeight = 0;
                    // When single-tap zoom is off, the reader's chrome takes vertical room: top
                    // and bottom insets, navigation bar and status bar are subtracted from the
                    // landscape height.
                    if (!AppComponent2.current().getBooksProvider().singleTapZoom) {
                        controlsHeight = LayoutUtils.getTopInset() + navHeight + LayoutUtils.getBottomInset()
                                + UiUtils.getStatusBarHeight(context);
                    }
                    int displayHeight = Math.min(metrics.heightPixels + navHeight, metrics.widthPixels) - controlsHeight;
                    float zoomH = displayHeight / (float) h;
                    // Landscape shows two pages side by side, so each page gets half the longer
                    // side. For example, a long side of 1920 and w 600 give zoomW 1.6, while a
                    // height of 1080 - 200 = 880 over h 800 gives zoomH 1.1, so the smaller value,
                    // 1.1, is used.
                    float zoomW = Math.max(metrics.heightPixels + navHeight, metrics.widthPixels) / (float) (w * 2);
                    zoom = Math.min(zoomH, zoomW);
                }

                LibraryItemDownloader.renderPageCache(owner, zoom, odyssey);
            }

        } catch (Throwable e) {
            // Any failure, including errors thrown by PDF rendering, is only logged; the finally
            // block still closes the document.
            e.printStackTrace();
        } finally {
            if (odyssey != null) {
                odyssey.close();
            }
        }
    }
}
