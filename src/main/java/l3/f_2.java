package l3;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/** Glide's ResourceEncoder under the name a renaming tool gave it: f(resource, file, options) is its encode, i(options) its getEncodeStrategy. */
public interface f_2 extends ResourceEncoder<Object> {
    boolean f(Object resource, File file, Options options);

    EncodeStrategy i(Options options);

    @Override
    default boolean encode(Resource<Object> data, File file, Options options) {
        return f(data, file, options);
    }

    @Override
    default EncodeStrategy getEncodeStrategy(Options options) {
        return i(options);
    }
}
