package app.article.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * A media region on a page: where it lies (in page units), what it plays and from where. A plain
 * block has no player view of its own; it is drawn as a frame over the page.
 */
public class Block {
    public enum MediaType {
        video,
        youtube,
        audio,
        imageGallery,
        /** A link opened in the browser. */
        webView
    }

    public PageRect rect;
    public String url;
    public MediaType mediaType;
    public String source;
    public int order;
    /** The page the block was opened on. */
    public int pageNumber;
    /** The images of an image gallery block. */
    public ArrayList<String> resourceIds;

    /**
     * Removes the block's player view when the block is too small for it; returns whether it did.
     * A plain block has no view.
     */
    public boolean detachIfSmall(ViewGroup container) {
        return false;
    }

    /**
     * Whether the block's player is playing or about to. A plain block has no player.
     */
    public boolean isActive() {
        return false;
    }

    /**
     * Offers the back press to the block; true when it closed its player. A plain block has none.
     */
    public boolean handleBack(ViewGroup container) {
        return false;
    }

    /**
     * Removes the block's player view from the container. A plain block has no view.
     */
    public void detachVideo(ViewGroup container) {
    }

    /**
     * Lays the block's player view out again. A plain block has no view.
     */
    public void resetLayout() {
    }

    /**
     * Draws the block's frame at startPos, its size scaled from page units.
     */
    public void drawVideo(Canvas canvas, Paint paint, float scale, RectF startPos) {
        canvas.drawRect(startPos.left, startPos.top, startPos.left + rect.width * scale,
                startPos.top + rect.height * scale, paint);
    }

    /**
     * Downloads and decodes the image at url; null when it cannot be read.
     */
    public static Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
