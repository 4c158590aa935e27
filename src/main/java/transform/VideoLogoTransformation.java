package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import bitmaps.BitmapHelper;

import java.security.MessageDigest;

import u3.e_2;

public class VideoLogoTransformation extends e_2 {
    /**
     * Fixed id bytes, with equals and a constant hashCode that ignore all state, so every instance
     * counts as the same transformation.
     */
    public static final byte[] ID_BYTES = "PR_AddVideoLogoTransformation".getBytes(l3.b_2.a);

    public VideoLogoTransformation() {
    }

    public void b(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    public Bitmap c(@NonNull o3.c_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int originWidth = toTransform.getWidth();
        // Falls back to ARGB_8888 when the source reports no config.
        final Bitmap.Config config = toTransform.getConfig() != null
                ? toTransform.getConfig()
                : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.e(outWidth, outHeight, config);
        Canvas canvas = new Canvas(bitmap);
        // Full source width, starting at the top, with a height that keeps the output aspect
        // ratio. Example: a 400-wide source into a 200x100 output reads the top 400x200.
        Rect rectBefore = new Rect(0, 0, originWidth, (int) (outHeight * 1f / outWidth * originWidth));
        Rect rectAfter = new Rect(0, 0, outWidth, outHeight);
        canvas.drawBitmap(toTransform, rectBefore, rectAfter, null);
        canvas.setBitmap(null);
        BitmapHelper.recycle(bitmap);
        return bitmap;
    }

    public boolean equals(Object o) {
        return o instanceof VideoLogoTransformation;
    }

    public int hashCode() {
        return -551847925;
    }
}
