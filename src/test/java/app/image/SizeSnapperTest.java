package app.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Thumbnail and page image requests ask the server for the nearest size it renders, clamped to its range. */
public class SizeSnapperTest {

    @Test
    public void snapsToTheNearestSizeWithinTheRange() {
        assertEquals(100, SizeSnapper.snapToThumbnailSize(10));
        assertEquals(300, SizeSnapper.snapToThumbnailSize(290));
        assertEquals(800, SizeSnapper.snapToThumbnailSize(5000));
        assertEquals(800, SizeSnapper.snapToImageSize(790));
        assertEquals(600, SizeSnapper.snapToImageSize(610));
        assertEquals(1600, SizeSnapper.snapToImageSize(4000));
    }
}
