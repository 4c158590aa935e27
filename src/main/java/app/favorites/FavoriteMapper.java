package app.favorites;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.catalog3.CatalogStatus;
import app.common.NullableValue;
import app.json.JsonUtils;
import io.reactivex.functions.Function;

/**
 * toFavoriteStatus reads a publication's masthead ("Mastheads": "WhiteImageId", "ColorImageId",
 * either case) into a CatalogStatus; a publication without one gives an empty value.
 */
public final class FavoriteMapper implements Function<JsonElement, NullableValue<CatalogStatus>> {
    public static final FavoriteMapper toFavoriteStatus = new FavoriteMapper();

    @Override
    public NullableValue<CatalogStatus> apply(JsonElement publication) {
        JsonObject masthead = JsonUtils.getFirstObject(publication, "Mastheads", "mastheads");
        if (masthead == null) {
            return NullableValue.ofNullable(null);
        }
        return NullableValue.ofNullable(new CatalogStatus(
                JsonUtils.getFirstString(masthead, null, "WhiteImageId", "whiteImageId"),
                JsonUtils.getFirstString(masthead, null, "ColorImageId", "colorImageId")));
    }
}
