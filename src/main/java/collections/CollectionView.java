package collections;

import com.bluelinelabs.conductor.Router;

/**
 * A view listing collections; a picked collection opens on its router.
 */
public interface CollectionView {
    Router getRouter();
}
