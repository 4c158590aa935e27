package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's books service (data/books.json; the app learns its address from a
 * reply's books-url, this server's services/): POST v1/books/search (a query, categories and
 * contributors narrow the books), …/search/continue, …/search/grouped (by category), GET
 * v1/books/{id}, …/licenses/effective (a free book is open to every reader, a paid one to none:
 * nothing is bought here), GET v1/licenses/effective, GET v1/purchase/products (none: billing
 * answers unpaid), POST v1/books/{id}/license/renew, PUT v1/books/{id}/reading-position (kept in
 * memory) and POST v1/content/{id}/license, the licence server, which always refuses.
 */
public final class Books implements Area {
    /** The reading position each reader keeps of each book: "readerKey/bookId" to the position sent. */
    static final Map<String, JsonElement> POSITIONS = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.json("POST", "v1/books/search", call -> {
            JsonObject body = call.json().isJsonObject() ? call.json().getAsJsonObject() : new JsonObject();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : books()) {
                JsonObject book = element.getAsJsonObject();
                if (Discover.matches(book.toString(), Data.string(body, "query"))
                        && within(array(body, "category"), book.getAsJsonArray("categories"))
                        && within(contributorIds(array(body, "contributor")), book.getAsJsonArray("contributors"))
                        && flagged(array(body, "flag"), book.getAsJsonArray("flags"))) {
                    found.add(book);
                }
            }
            return page(found);
        });
        routes.json("POST", "v1/books/search/continue", call -> page(new ArrayList<>()));
        routes.json("POST", "v1/books/search/grouped", call -> {
            Map<Integer, JsonObject> groups = new java.util.LinkedHashMap<>();
            JsonArray categories = new JsonArray();
            for (JsonElement element : books()) {
                for (JsonElement category : element.getAsJsonObject().getAsJsonArray("categories")) {
                    int id = category.getAsJsonObject().get("id").getAsInt();
                    JsonObject group = groups.computeIfAbsent(id, key -> {
                        JsonObject made = new JsonObject();
                        made.addProperty("id", key);
                        made.addProperty("title", Data.string(category.getAsJsonObject(), "name"));
                        made.add("books", new JsonArray());
                        JsonObject aggregate = new JsonObject();
                        aggregate.addProperty("id", key);
                        aggregate.add("data", category);
                        categories.add(aggregate);
                        return made;
                    });
                    group.getAsJsonArray("books").add(element);
                }
            }
            JsonObject aggregates = new JsonObject();
            aggregates.add("categories", categories);
            JsonObject meta = new JsonObject();
            meta.add("aggregates", aggregates);
            JsonObject reply = new JsonObject();
            JsonArray list = new JsonArray();
            groups.values().forEach(list::add);
            reply.add("groups", list);
            reply.add("meta", meta);
            return reply;
        });
        routes.json("GET", "v1/books/{id}", call -> book(call.param("id")));
        // a device account's book calls carry no account (ServiceRegistry.getActiveService is the preferred one)
        routes.json("GET", "v1/books/{id}/licenses/effective", call -> {
            boolean free = book(call.param("id")).get("free").getAsBoolean();
            JsonObject reply = new JsonObject();
            reply.addProperty("hasAccess", free);
            reply.addProperty("sponsored", false);
            reply.addProperty("message", free ? "Free to read" : "Not bought");
            return reply;
        });
        routes.json("GET", "v1/licenses/effective", call -> {
            JsonObject reply = new JsonObject();
            reply.add("items", new JsonArray());
            return reply;
        });
        routes.json("GET", "v1/purchase/products", call -> {
            return new JsonArray();
        });
        routes.json("POST", "v1/books/{id}/license/renew", call -> {
            call.requireCaller();
            book(call.param("id"));
            throw new Failure(403, "The licence can't be renewed here");
        });
        routes.json("POST", "v1/content/{id}/license", call -> {
            call.requireCaller();
            throw new Failure(403, "No licence is issued here");
        });
        routes.json("PUT", "v1/books/{id}/reading-position", call -> {
            JsonElement position = call.json();
            POSITIONS.put(call.requireCaller().readerKey() + "/" + book(call.param("id")).get("id").getAsString(), position);
            return position;
        });
        routes.json("GET", "v1/books/{id}/reading-position", call -> {
            JsonElement position = POSITIONS.get(call.requireCaller().readerKey() + "/" + book(call.param("id")).get("id").getAsString());
            if (position == null) {
                throw new Failure(404, "No reading position");
            }
            return position;
        });
    }

    @Override
    public void reset() {
        POSITIONS.clear();
    }

    static JsonArray books() {
        return Data.object("books.json").getAsJsonArray("books");
    }

    static JsonObject book(String id) {
        for (JsonElement element : books()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "No book " + id);
    }

    private static JsonObject page(List<JsonObject> books) {
        JsonArray items = new JsonArray();
        books.forEach(items::add);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("totalCount", books.size());
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        reply.add("metadata", metadata);
        return reply;
    }

    private static JsonArray contributorIds(JsonArray contributors) {
        JsonArray ids = new JsonArray();
        for (int i = 0; contributors != null && i < contributors.size(); i++) {
            ids.add(contributors.get(i).getAsJsonObject().get("id"));
        }
        return contributors == null ? null : ids;
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    /** True when no flag (featured, newreleases, justadded) is asked, or the book has all asked. */
    private static boolean flagged(JsonArray asked, JsonArray flags) {
        for (int i = 0; asked != null && i < asked.size(); i++) {
            if (flags == null || !flags.contains(asked.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** True when no ids are asked, or one of the entries has an asked id. */
    private static boolean within(JsonArray asked, JsonArray entries) {
        if (asked == null || asked.isEmpty()) {
            return true;
        }
        for (JsonElement entry : entries) {
            if (asked.contains(entry.getAsJsonObject().get("id"))) {
                return true;
            }
        }
        return false;
    }
}
