/*
 * Bundles the app context with a Moshi type for List<CustomCatalogXmlLoader.Publication>, built
 * once in the constructor.
 */
package app.catalog3;

import android.content.Context;

import com.evsanor.dravino.android.core.catalog.CustomCatalogXmlLoader;
import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public final class CatalogTypeHolder {
    public final ParameterizedType publicationListType;
    public final Context appContext;

    public CatalogTypeHolder(Context context) {
        nn.h_2.e(context, "context");
        this.appContext = context;
        // A Class object loses the element type through erasure, so a ParameterizedType records
        // it.
        this.publicationListType = Types.newParameterizedType(List.class, CustomCatalogXmlLoader.Publication.class);
    }
}
