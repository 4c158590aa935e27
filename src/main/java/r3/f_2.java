package r3;

import com.bumptech.glide.load.model.GlideUrl;

/** Glide's GlideUrl under the name a renaming tool gave it: c() is the cache key, which subclasses may change. */
public class f_2 extends GlideUrl {

    public f_2(String url) {
        super(url);
    }

    /** getCacheKey */
    public String c() {
        return super.getCacheKey();
    }

    @Override
    public String getCacheKey() {
        return c();
    }
}
