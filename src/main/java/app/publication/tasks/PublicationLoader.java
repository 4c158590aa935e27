package app.publication.tasks;

import app.catalog3.CatalogStatus;
import app.common.NullableValue;
import app.favorites.FavoriteMapper;

import com.evsanor.dravino.android.core.Service;

import java.util.NoSuchElementException;

/**
 * A title's masthead, looked up in the service's catalog by cid (catalog/publications/{cid}).
 * A title that has none fails with NoSuchElementException.
 */
public final class PublicationLoader {

    private PublicationLoader() {
    }

    public static io.reactivex.Single<CatalogStatus> load(Service service, String cid) {
        return FavoriteLookup.load(service, cid)
                .map(FavoriteMapper.toFavoriteStatus)
                .map(PublicationLoader::requireMasthead);
    }

    private static CatalogStatus requireMasthead(NullableValue<CatalogStatus> masthead) {
        if (masthead.value == null) {
            throw new NoSuchElementException("No masthead");
        }
        return masthead.value;
    }
}
