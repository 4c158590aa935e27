/*
 * Kotlin Function1 that turns one object of a legacy plain-array response into an
 * InterestSearchItem built from its Title, CID and optional Slug. It returns null when the item
 * cannot be built, and parseItems then drops it.
 */
package publications.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import catalog.InterestSearchItem;

public final class LegacyPublicationParser extends Lambda implements Function1 {
    public final PublicationRepository repository;

    @Override
    public Object invoke(Object o) {
        JsonObject it = (JsonObject) o;
        JsonElement name = it.get("Title");
        JsonElement cid = it.get("CID");
        JsonElement slug = it.get("Slug");
        InterestSearchItem item = null;
        // Title and CID are required; the item gets no id and no date, and is marked not free.
        if (name != null && cid != null) {
            try {
                String title = name.getAsString();
                String cidValue = cid.getAsString();
                // A Slug present as JSON null comes back as a JsonNull rather than null, so
                // getAsString throws and the whole item is skipped.
                String slugValue = slug == null ? null : slug.getAsString();
                item = new InterestSearchItem(null, title, cidValue, slugValue, null, false);
            } catch (Exception ex) {
                // json error, skip item
            }
        }
        return item;
    }

    public LegacyPublicationParser(PublicationRepository repository) {
        super(1);
        this.repository = repository;
    }
}
