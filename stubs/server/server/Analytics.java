package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app's server's analytics: the analytics profiles of the app and of an issue
 * (v1/analyticprofiles/configuration/app, .../issue?cid=&issueDateString=yyyyMMdd, data/analytics.json; an
 * issue of a title the catalog lacks, or a date that is no date, is refused) and the reading map's
 * uploads (POST readingmap/{type}, the message {type, sentDate, items}), kept in memory until reset.
 */
public final class Analytics implements Area {
    private static final List<JsonObject> READING_MAPS = new ArrayList<>();

    @Override
    public void reset() {
        synchronized (READING_MAPS) {
            READING_MAPS.clear();
        }
    }

    @Override
    public void register(StandInServer.Routes routes) {
        routes.json("GET", "v1/analyticprofiles/configuration/app", call -> Data.object("analytics.json").get("app"));
        routes.json("GET", "v1/analyticprofiles/configuration/issue", call -> {
            String cid = call.query.get("cid");
            String date = call.query.get("issueDateString");
            try {
                LocalDate.parse(date == null ? "" : date, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            } catch (DateTimeParseException e) {
                throw new Failure(400, "No issue date: " + date);
            }
            boolean known = false;
            for (JsonElement title : Data.object("catalog.json").getAsJsonArray("titles")) {
                known |= title.getAsJsonObject().get("cid").getAsString().equals(cid);
            }
            if (!known) {
                throw new Failure(404, "No such title: " + cid);
            }
            JsonElement profiles = Data.object("analytics.json").getAsJsonObject("titles").get(cid);
            return profiles == null ? new JsonArray() : profiles;
        });
        routes.json("POST", "readingmap/{type}", call -> {
            call.requireCaller();
            JsonObject message = call.json().getAsJsonObject();
            if (!call.param("type").equals(Data.string(message, "type")) || !message.has("sentDate")
                    || !message.has("items") || !message.get("items").isJsonArray()) {
                throw new Failure(400, "A reading map message is {type, sentDate, items}");
            }
            synchronized (READING_MAPS) {
                READING_MAPS.add(message);
            }
            return new JsonObject();
        });
    }

    /** The reading map messages received since the reset. */
    public static String readingMaps() {
        synchronized (READING_MAPS) {
            return READING_MAPS.toString();
        }
    }
}
