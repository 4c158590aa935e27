package app.reader.mobile.shared.core.image;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;

/**
 * What a thumbnail cell shows: the key of its cover image, the cell's sizes and how the cover is
 * fitted.
 */
public class ItemModel {
    public String tag;
    public int imageWidth;
    public int rowWidth;
    public ImageTags.ImageFitMode fitMode = ImageTags.ImageFitMode.None;

    public ItemModel(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The Glide request that loads the cover into the view. A plain model names no cover source,
     * so it has none; models of catalog issues build one.
     */
    public RequestBuilder<Bitmap> getImageRequest(View view) {
        return null;
    }
}
