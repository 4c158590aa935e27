package z3;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/** Glide's ResourceTranscoder under the name a renaming tool gave it: e(resource, options) is its transcode. */
public interface b_2<Z, R> extends ResourceTranscoder<Z, R> {
    Resource<R> e(Resource<Z> toTranscode, Options options);

    @Override
    default Resource<R> transcode(Resource<Z> toTranscode, Options options) {
        return e(toTranscode, options);
    }
}
