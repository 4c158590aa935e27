/*
 * Adapts one Uri.Builder to RxJava as a Function whose behaviour is picked by kind. Kind 1 reads a
 * JSON array of item descriptors, writes the matching path and query parameters onto the builder,
 * then builds the Uri. Every other kind takes a Throwable, prints its stack trace and builds the
 * Uri from whatever the builder already holds, so an error still yields a link. The builder is
 * mutated in place and is the instance passed to the constructor, so parameters added here stay on
 * it.
 */
package app.deeplink;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public final class DeepLinkFunction implements Function {
    public final int kind;
    public final Uri.Builder builder;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Uri.Builder $builder = this.builder;
                final Throwable e11 = (Throwable) obj;
                nn.h_2.e($builder, "$result");
                nn.h_2.e(e11, "throwable");
                e11.printStackTrace();
                return $builder.build();
            case 1:
                Uri.Builder $builder2 = this.builder;
                final JsonElement jsonElement = (JsonElement) obj;
                nn.h_2.e($builder2, "$result");
                nn.h_2.e(jsonElement, "jsonElement");
                // A non-array element adds nothing; the Uri comes from the builder as it stands.
                if (jsonElement.isJsonArray()) {
                    // Each element must be an object with itemType, with item.cid for a
                    // Publication and root.name otherwise; a missing field makes apply throw.
                    for (final JsonElement element : jsonElement.getAsJsonArray()) {
                        final JsonObject itemInfo = element.getAsJsonObject();
                        // The first Publication item replaces the path with order, adds its cid
                        // and ends the loop, so later items are ignored while earlier ones keep
                        // the parameters they added.
                        if (nn.h_2.a("Publication", itemInfo.get("itemType").getAsString())) {
                            $builder2.path("order");
                            $builder2.appendQueryParameter("cid", itemInfo.getAsJsonObject("item").get("cid").getAsString());
                            break;
                        }
                        final String rootName = itemInfo.getAsJsonObject("root").get("name").getAsString();
                        if (rootName != null) {
                            switch (rootName) {
                                case "Languages":
                                    // appendQueryParameter never replaces, so two Languages items
                                    // give two language parameters.
                                    $builder2.appendQueryParameter("language", itemInfo.getAsJsonObject("item").get("iso").getAsString());
                                    continue;
                                case "PublicationTypes":
                                    if (nn.h_2.a("Newspapers", itemInfo.getAsJsonObject("item").get("name").getAsString())) {
                                        $builder2.appendQueryParameter("type", "Newspapers");
                                        continue;
                                    }
                                    // Any publication type other than Newspapers is sent as
                                    // Magazines.
                                    $builder2.appendQueryParameter("type", "Magazines");
                                    continue;
                                case "Countries":
                                    final JsonElement isoElement = itemInfo.getAsJsonObject("item").get("iso");
                                    // A JSON null iso falls back to the item name as region: iso
                                    // null with name Europe gives region=Europe, while iso FR
                                    // gives country=FR.
                                    if (isoElement.isJsonNull()) {
                                        $builder2.appendQueryParameter("region", itemInfo.getAsJsonObject("item").get("name").getAsString());
                                        continue;
                                    }
                                    $builder2.appendQueryParameter("country", isoElement.getAsString());
                                    continue;
                                case "BaseContentCatalog":
                                    $builder2.appendQueryParameter("category", itemInfo.getAsJsonObject("item").get("name").getAsString());
                                    continue;
                                // Items under any other root are skipped.
                                default:
                                    continue;
                            }
                        }
                    }
                }
                return $builder2.build();
            default:
                Uri.Builder $builder3 = this.builder;
                final Throwable e12 = (Throwable) obj;
                nn.h_2.e($builder3, "$result");
                nn.h_2.e(e12, "throwable");
                e12.printStackTrace();
                return $builder3.build();
        }
    }

    /**
     * kind 1 selects the JSON mapping in apply; any other value selects the error fallback.
     */
    public DeepLinkFunction(Uri.Builder builder, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.builder = builder;
        } else {
            this.builder = builder;
        }
    }
}
