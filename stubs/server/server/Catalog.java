/*
 * Catalog data is read from catalog.json again on each request. get-titles builds one XML document
 * of categories, countries, groups and titles, and leaves out any attribute whose JSON member is
 * missing or null. get-latest-issues takes the first entry of each title's issues, for the
 * comma-separated CIDs (compared ignoring case), or for every title when none are given. Read
 * history is kept per reader key in a static map. On first access it is filled with a copy of the
 * account's "read" array. recordRead then puts each read in front, after removing any entry with
 * the same cid and date. reset empties the map, so the next access fills it again.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's server's catalog (data/catalog.json): get-titles (categories, countries,
 * groups and titles, as attributes), get-latest-issues (each title's newest issue, for the cids
 * asked or all) and GET user/getlatestreadissues (the issues the reader read last: an account's
 * "read" list in data/accounts.json, then what recordRead adds; newest first).
 */
public final class Catalog implements Area {
    /** The issues each reader read (Accounts.Session.readerKey), newest first: {cid, date}. */
    private static final Map<String, List<JsonObject>> READ = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.xml("get-titles", command -> {
            JsonObject catalog = Data.object("catalog.json");
            StringBuilder xml = new StringBuilder("<categories>");
            for (JsonElement element : catalog.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject();
                xml.append("<category").append(attr("id", category, "id")).append(attr("name", category, "name"))
                        .append(attr("display-name", category, "displayName")).append(attr("slug", category, "slug"))
                        .append(attr("order", category, "order")).append(attr("parent", category, "parent")).append("/>");
            }
            xml.append("</categories><countries>");
            for (JsonElement element : catalog.getAsJsonArray("countries")) {
                JsonObject country = element.getAsJsonObject();
                xml.append("<country").append(attr("name", country, "name")).append(attr("iso-code", country, "isoCode")).append("/>");
            }
            xml.append("</countries><groups>");
            for (JsonElement element : catalog.getAsJsonArray("groups")) {
                JsonObject group = element.getAsJsonObject();
                xml.append("<group").append(attr("name", group, "name")).append(attr("min-items", group, "minItems"))
                        .append(" cids='").append(XmlCommand.esc(join(group.getAsJsonArray("cids")))).append("'/>");
            }
            xml.append("</groups><titles>");
            for (JsonElement element : catalog.getAsJsonArray("titles")) {
                JsonObject title = element.getAsJsonObject();
                xml.append("<title").append(attr("cid", title, "cid")).append(attr("name", title, "name"))
                        .append(attr("type", title, "type")).append(attr("country", title, "country"))
                        .append(attr("language", title, "language")).append(attr("alias", title, "alias"))
                        .append(attr("schedule", title, "schedule")).append(attr("free", title, "free"))
                        .append(attr("rate", title, "rate")).append(attr("parent-cid", title, "parentCid"))
                        .append(attr("regional-edition", title, "regionalEdition"))
                        .append(issueAttributes(title))
                        .append(" categories='").append(XmlCommand.esc(join(title.getAsJsonArray("categories")))).append("'/>");
            }
            return xml.append("</titles>").toString();
        });
        routes.xml("get-latest-issues", command -> {
            String asked = command.text("CIDs");
            List<String> cids = asked == null || asked.isEmpty() ? null : Arrays.asList(asked.toLowerCase().split(","));
            StringBuilder xml = new StringBuilder("<cids>");
            for (JsonElement element : Data.object("catalog.json").getAsJsonArray("titles")) {
                JsonObject title = element.getAsJsonObject();
                if (cids == null || cids.contains(Data.string(title, "cid").toLowerCase())) {
                    xml.append("<cid").append(attr("cid", title, "cid")).append(issueAttributes(title)).append("/>");
                }
            }
            return xml.append("</cids>").toString();
        });
        routes.json("GET", "user/getlatestreadissues", call -> {
            JsonArray reply = new JsonArray();
            for (JsonObject read : read(call.requireCaller())) {
                JsonObject title = title(Data.string(read, "cid"));
                if (title != null) {
                    JsonObject issue = new JsonObject();
                    issue.addProperty("cid", Data.string(title, "cid"));
                    issue.addProperty("w", title.get("width").getAsInt());
                    issue.addProperty("h", title.get("height").getAsInt());
                    issue.addProperty("d", Data.string(read, "date"));
                    reply.add(issue);
                }
            }
            return reply;
        });
    }

    @Override
    public void reset() {
        READ.clear();
    }

    /** The title of that cid (any case) in data/catalog.json, or null. */
    public static JsonObject title(String cid) {
        for (JsonElement element : Data.object("catalog.json").getAsJsonArray("titles")) {
            if (element.getAsJsonObject().get("cid").getAsString().equalsIgnoreCase(cid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Records that the reader read that issue (date yyyy-MM-dd); it becomes the latest read. */
    public static void recordRead(Accounts.Session reader, String cid, String date) {
        List<JsonObject> reads = read(reader);
        synchronized (reads) {
            reads.removeIf(read -> cid.equalsIgnoreCase(Data.string(read, "cid")) && date.equals(Data.string(read, "date")));
            JsonObject read = new JsonObject();
            read.addProperty("cid", cid);
            read.addProperty("date", date);
            reads.add(0, read);
        }
    }

    private static List<JsonObject> read(Accounts.Session reader) {
        return READ.computeIfAbsent(reader.readerKey(), key -> {
            List<JsonObject> reads = new ArrayList<>();
            JsonArray given = reader.account == null ? null : reader.account.getAsJsonArray("read");
            for (int i = 0; given != null && i < given.size(); i++) {
                reads.add(given.get(i).getAsJsonObject().deepCopy());
            }
            return reads;
        });
    }

    /** The newest issue's attributes, as get-titles and get-latest-issues give them. */
    private static String issueAttributes(JsonObject title) {
        JsonArray issues = title.getAsJsonArray("issues");
        String date = issues == null || issues.isEmpty() ? null : issues.get(0).getAsString();
        return (date == null ? "" : " date='" + date + "' activated='" + date + " 05:00:00'")
                + attr("layout-version", title, "layoutVersion") + attr("sound-disabled", title, "soundDisabled")
                + attr("expunge-id", title, "expungeId") + attr("issue-version", title, "issueVersion")
                + attr("width", title, "width") + attr("height", title, "height");
    }

    static String attr(String name, JsonObject object, String member) {
        String value = Data.string(object, member);
        return value == null ? "" : " " + name + "='" + XmlCommand.esc(value) + "'";
    }

    private static String join(JsonArray values) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; values != null && i < values.size(); i++) {
            parts.add(values.get(i).getAsString());
        }
        return String.join(",", parts);
    }
}
