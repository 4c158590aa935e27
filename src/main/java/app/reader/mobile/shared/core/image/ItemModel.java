package app.reader.mobile.shared.core.image;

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
}
