/*
 * RxJava mapping function that turns a JSON response into a list of InterestSearchItem, picking
 * the expected shape and the item parser from the variant fixed at construction. When the shape
 * does not match, each branch returns an empty list instead of failing, and any item the parser
 * rejects is left out.
 */
package publications.remote;

import kotlin.collections.CollectionsKt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

import java.util.List;

public final class PublicationListMapper implements Function {
    /** 0: search results, 1: recommendations, otherwise a legacy plain array. */
    public final int variant;
    public final PublicationRepository repository;

    @Override
    public final Object apply(Object o) {
        switch (variant) {
            case 0:
                {
                    JsonElement result = (JsonElement) o;
                    // Variant 0 returns CollectionsKt.emptyList() for non-object responses without calling the parser.
                    return result.isJsonObject()
                            ? repository.parseListField(result, "items", new PublicationWithIssueParser(repository))
                            : CollectionsKt.emptyList();
                }
            case 1:
                {
                    // Shape checks happen inside parseListField, which returns an empty list if
                    // the response is not an object or has no recommendedPublications array.
                    JsonElement result = (JsonElement) o;
                    return repository.parseListField(result, "recommendedPublications",
                            new PublicationParser(repository));
                }
            default:
                {
                    JsonElement result = (JsonElement) o;
                    List list;
                    // A response that is not a top-level array gives an empty list; otherwise each
                    // element goes through the legacy Title/CID parser.
                    if (result.isJsonArray()) {
                        JsonArray array = result.getAsJsonArray();
                        list = repository.parseItems(array, new LegacyPublicationParser(repository));
                    } else {
                        list = CollectionsKt.emptyList();
                    }
                    return list;
                }
        }
    }

    public PublicationListMapper(PublicationRepository repository, int variant) {
        this.variant = variant;
        this.repository = repository;
    }
}
