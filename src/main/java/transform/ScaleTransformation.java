package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import nn.h_2;

import u3.e_2;

public final class ScaleTransformation extends e_2 {
    public final int width;
    public final int height;

    public void b(@NonNull MessageDigest messageDigest) {
        h_2.e(messageDigest, "messageDigest");
    }

    public ScaleTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap c(@NonNull o3.c_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        h_2.e(pool, "pool");
        h_2.e(toTransform, "toTransform");
        // Scales to the constructor size whatever outWidth and outHeight are, without filtering,
        // so the source aspect ratio is not kept.
        Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, this.width, this.height, false);
        h_2.d(bitmap, "createScaledBitmap(toTransform, width, height, false)");
        return bitmap;
    }
}
