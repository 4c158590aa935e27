package articles;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.article.model.Article2;
import app.article.model.PageRect;
import ep.odyssey.PdfDocument;
import ep.odyssey.Odyssey;

/**
 * Images of article regions cut out of a downloaded issue's pages, for the text view's local image
 * server. Each region is rendered once per scale and kept as a PNG in the issue's cache folder.
 */
public final class ArticleThumbnails {

    private ArticleThumbnails() {
    }

    /**
     * The region of image on its page at scale percent (100 = page units), or null when the issue
     * has no page document for it or rendering fails.
     */
    public static File render(Odyssey pages, Article2 image, int scale) {
        if (pages == null || image == null || image.rect == null || image.issue == null
                || image.issue.firstPage == null || scale <= 0) {
            return null;
        }
        File file = new File(pages.item.getCacheDir(), "region_" + image.regionId + "_" + scale + ".png");
        if (file.exists() && file.length() > 0) {
            return file;
        }
        int page = image.issue.firstPage.pageNumber;
        PdfDocument document = pages.getDocument(page);
        if (document == null) {
            return null;
        }
        PageRect rect = image.rect;
        float zoom = scale / 100f;
        // A 300x200 region at scale 50 gives a 150x100 image.
        int width = Math.max(1, Math.round(rect.width * zoom));
        int height = Math.max(1, Math.round(rect.height * zoom));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            if (!document.renderPageSliceToBitmap(bitmap, page, Math.round(rect.x * zoom),
                    Math.round(rect.y * zoom), rect.width, rect.height, zoom, zoom)) {
                return null;
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return tmp.renameTo(file) ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
