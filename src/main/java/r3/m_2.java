package r3;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/** Glide's ModelLoader under the name a renaming tool gave it: a(...) is buildLoadData and b(...) is handles, and Glide's calls go to them. */
public interface m_2 extends ModelLoader<Object, Object> {

    /** buildLoadData */
    a_2 a(Object model, int width, int height, Options options);

    /** handles */
    boolean b(Object model);

    @Override
    default LoadData<Object> buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        return a(model, width, height, options);
    }

    @Override
    default boolean handles(@NonNull Object model) {
        return b(model);
    }

    /** ModelLoader.LoadData: the key of the model and the fetcher of its data. */
    class a_2<Data> extends LoadData<Data> {

        public a_2(Key sourceKey, DataFetcher<Data> fetcher) {
            super(sourceKey, fetcher);
        }
    }
}
