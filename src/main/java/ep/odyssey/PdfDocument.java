package ep.odyssey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * One PDF file, rendered through Android's PdfRenderer. Page numbers are 1-based; sizes are in PDF
 * points.
 */
public class PdfDocument {

    private final ParcelFileDescriptor descriptor;
    private final PdfRenderer renderer;

    public PdfDocument(File file) throws IOException {
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            descriptor.close();
            throw e;
        }
    }

    /** PdfRenderer came with Android 5.0. */
    public static boolean isPDFSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public synchronized int getPageCount() {
        return renderer.getPageCount();
    }

    public synchronized float getWidth(int page) {
        // PdfRenderer keeps one page open at a time, so each page is closed before returning.
        try (PdfRenderer.Page p = renderer.openPage(page - 1)) {
            return p.getWidth();
        }
    }

    public synchronized float getHeight(int page) {
        try (PdfRenderer.Page p = renderer.openPage(page - 1)) {
            return p.getHeight();
        }
    }

    /** Fills the bitmap with background, then draws the page scaled by zoomX and zoomY from its top left corner. */
    public boolean renderPageToBitmapWithBackground(Bitmap bitmap, int page, float zoomX, float zoomY, int background) {
        Matrix matrix = new Matrix();
        matrix.setScale(zoomX, zoomY);
        return render(bitmap, page, matrix, background);
    }

    /**
     * Draws part of the page on a white bitmap: the page is scaled by scaleX and scaleY, and x and
     * y (in scaled pixels) land on the bitmap's top left corner. width and height are the slice's
     * size in page units.
     */
    public boolean renderPageSliceToBitmap(Bitmap bitmap, int page, int x, int y, int width, int height, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(-x, -y);
        return render(bitmap, page, matrix, 0xffffffff);
    }

    private synchronized boolean render(Bitmap bitmap, int page, Matrix matrix, int background) {
        if (page < 1 || page > renderer.getPageCount()) {
            return false;
        }
        // PdfRenderer draws only into ARGB_8888 bitmaps; other configs get the page through one.
        boolean direct = bitmap.getConfig() == Bitmap.Config.ARGB_8888;
        Bitmap target = direct ? bitmap : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        try (PdfRenderer.Page p = renderer.openPage(page - 1)) {
            target.eraseColor(background);
            p.render(target, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            if (!direct) {
                new Canvas(bitmap).drawBitmap(target, 0, 0, null);
            }
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (!direct) {
                target.recycle();
            }
        }
    }

    public synchronized void close() {
        renderer.close();
        try {
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
