package z3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/** Glide's ResourceTranscoder under the name a renaming tool gave it: a bitmap-to-drawable transcoder; e(resource, options) is its transcode. */
public interface b_2 extends ResourceTranscoder<Bitmap, BitmapDrawable> {
    Resource<BitmapDrawable> e(Resource<Bitmap> toTranscode, Options options);

    @Override
    default Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
        return e(toTranscode, options);
    }
}
