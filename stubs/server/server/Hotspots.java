package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's server's hotspots (places that sponsor reading, data/hotspots.json):
 * get-hotspot-status (the hotspot whose Wi-Fi access point the device sees, by the MAC addresses
 * it sends as decimal numbers, or whose geofence it is in: response/account-status attributes and
 * call-interval; the push token its client info names is kept for the hotspot's notices),
 * get-bloom-filter (the access points of every hotspot in a bloom filter, nd/bf:
 * Base64 of hash count, bit count and bits, probed as the app probes it), get-mirovik-info (the
 * hotspot the session was last found at), the geofences in a box
 * (SponsorshipManager/GetGeoFencingMiroVikLocations), the hotspot pages
 * (hotspots/{name}), a hotspot's featured titles (catalog/v1/featured?hotspot=), the catalog's own
 * (catalog/v1/featured?limit=, data/catalog.json "featured") and the reader's
 * hot-zone switch (POST SponsorshipManager/SetMirovikStatus {enabled}, answered in the status's
 * mirovik-enabled).
 */
public final class Hotspots implements Area {
    /** Probes a MAC address makes in the filter, and the filter's size in bits. */
    static final int HASHES = 4;
    static final int BITS = 512;
    /** Seconds until the app asks for the status again. */
    static final int CALL_INTERVAL = 60;

    /** The hotspot each session was last told it is at (activation number to hotspot id). */
    private static final Map<String, String> LAST = new ConcurrentHashMap<>();
    /** The push token each session's polls name in their client info, for its hotspot notices. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** The sessions (activation numbers) that switched the hot zone off. */
    private static final Set<String> HOT_ZONE_OFF = ConcurrentHashMap.newKeySet();

    @Override
    public void reset() {
        LAST.clear();
        TOKENS.clear();
        HOT_ZONE_OFF.clear();
    }

    /** The push tokens the polling devices named, by activation number. */
    public static String pushTokens() {
        return TOKENS.toString();
    }

    @Override
    public void register(StandInServer.Routes routes) {
        routes.xml("get-hotspot-status", command -> {
            Accounts.Session caller = command.requireCaller();
            String token = command.clientInfo("device-token");
            if (token != null && !token.isEmpty()) {
                TOKENS.put(caller.activationNumber, token);
            }
            JsonObject hotspot = find(command.text("HotSpotMACAddresses"), command.text("geo-fence-id"));
            if (hotspot == null) {
                LAST.remove(caller.activationNumber);
            } else {
                LAST.put(caller.activationNumber, Data.string(hotspot, "id"));
            }
            StringBuilder status = new StringBuilder("<account-status mirovik-enabled='")
                    .append(HOT_ZONE_OFF.contains(caller.activationNumber) ? "0" : "1").append("' sponsorship='");
            if (hotspot == null) {
                status.append("0'");
            } else {
                status.append(hotspot.get("sponsorship").getAsInt()).append("'")
                        .append(attribute("mirovik-id", Data.string(hotspot, "id")))
                        .append(attribute("mirovik-name", Data.string(hotspot, "name")))
                        .append(attribute("mirovik-industry", Data.string(hotspot, "industry")))
                        .append(attribute("mirovik-message", Data.string(hotspot, "message")))
                        .append(attribute("current-country", Data.string(hotspot, "country")));
            }
            return status.append("/>").append(XmlCommand.element("call-interval", CALL_INTERVAL)).toString();
        });
        routes.json("POST", "SponsorshipManager/SetMirovikStatus", call -> {
            String session = call.requireCaller().activationNumber;
            if (call.json().getAsJsonObject().get("enabled").getAsBoolean()) {
                HOT_ZONE_OFF.remove(session);
            } else {
                HOT_ZONE_OFF.add(session);
            }
            return new JsonObject();
        });
        routes.xml("get-mirovik-info", command -> {
            String id = LAST.get(command.requireCaller().activationNumber);
            for (JsonObject hotspot : hotspots()) {
                if (Data.string(hotspot, "id").equals(id)) {
                    return XmlCommand.element("mirovik-name", Data.string(hotspot, "name"))
                            + XmlCommand.element("brought-to-you-message", "Brought to you by " + Data.string(hotspot, "name"))
                            + XmlCommand.element("sponsored-by-message", Data.string(hotspot, "message"));
                }
            }
            throw new Failure(404, "Not at a hotspot");
        });
        routes.json("GET", "SponsorshipManager/GetGeoFencingMiroVikLocations", call -> {
            double north = Double.parseDouble(call.query.get("northEastLat"));
            double east = Double.parseDouble(call.query.get("northEastLng"));
            double south = Double.parseDouble(call.query.get("southWestLat"));
            double west = Double.parseDouble(call.query.get("southWestLng"));
            JsonArray zones = new JsonArray();
            for (JsonObject hotspot : hotspots()) {
                double lat = hotspot.get("lat").getAsDouble();
                double lng = hotspot.get("lng").getAsDouble();
                if (lat <= north && lat >= south && lng <= east && lng >= west) {
                    JsonObject zone = new JsonObject();
                    zone.addProperty("Id", Data.string(hotspot, "geoFenceId"));
                    zone.addProperty("Title", Data.string(hotspot, "name"));
                    zone.addProperty("Lat", lat);
                    zone.addProperty("Lng", lng);
                    zone.addProperty("Radius", hotspot.get("radius").getAsLong());
                    zone.addProperty("Enable", true);
                    zones.add(zone);
                }
            }
            return zones;
        });
        routes.xml("get-bloom-filter", command -> {
            command.requireCaller();
            byte[] bits = new byte[BITS / 8];
            for (JsonObject hotspot : hotspots()) {
                for (JsonElement mac : hotspot.getAsJsonArray("macs")) {
                    for (long bit : probes(new BigInteger(mac.getAsString().replace(":", ""), 16))) {
                        bits[(int) (bit >> 3)] |= (byte) (1 << (int) (bit % 8));
                    }
                }
            }
            ByteBuffer filter = ByteBuffer.allocate(8 + bits.length).putInt(HASHES).putInt(BITS).put(bits);
            return "</response><bf>" + Base64.getEncoder().encodeToString(filter.array()) + "</bf><response>";
        });
        routes.files("hotspots/", call -> {
            for (JsonObject hotspot : hotspots()) {
                if (call.path.equals(Data.string(hotspot, "id")) || call.path.equals(Data.string(hotspot, "name"))) {
                    return Reply.text(200, "text/html", "<html><body><h1>" + XmlCommand.esc(Data.string(hotspot, "name"))
                            + "</h1><p>" + XmlCommand.esc(Data.string(hotspot, "message")) + "</p></body></html>");
                }
            }
            return Reply.text(404, "text/plain", "no such hotspot: " + call.path);
        });
        routes.json("GET", "catalog/v1/featured", call -> {
            JsonObject hotspot = null;
            for (JsonObject candidate : hotspots()) {
                if (Data.string(candidate, "id").equals(call.query.get("hotspot"))) {
                    hotspot = candidate;
                }
            }
            if (hotspot == null && call.query.containsKey("hotspot")) {
                throw new Failure(404, "No such hotspot: " + call.query.get("hotspot"));
            }
            // A hotspot's featured titles; outside one, the catalog's own.
            JsonObject reply = new JsonObject();
            reply.add("items", hotspot == null ? featured(call.query.get("limit")) : hotspot.getAsJsonArray("featured").deepCopy());
            return reply;
        });
    }

    static List<JsonObject> hotspots() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement hotspot : Data.array("hotspots.json")) {
            list.add(hotspot.getAsJsonObject());
        }
        return list;
    }

    /** The catalog's own featured titles (data/catalog.json "featured": cids, in order), at most limit of them. */
    static JsonArray featured(String limit) {
        JsonArray cids = Data.object("catalog.json").getAsJsonArray("featured");
        JsonArray items = new JsonArray();
        for (int i = 0; cids != null && i < cids.size() && (limit == null || i < Integer.parseInt(limit)); i++) {
            JsonObject data = new JsonObject();
            data.addProperty("cid", cids.get(i).getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("type", "publication");
            item.add("data", data);
            items.add(item);
        }
        return items;
    }

    /** The hotspot one of the addresses (decimal, comma-separated) belongs to, else that of the geofence. */
    static JsonObject find(String addresses, String geoFenceId) {
        for (JsonObject hotspot : hotspots()) {
            for (JsonElement mac : hotspot.getAsJsonArray("macs")) {
                String decimal = new BigInteger(mac.getAsString().replace(":", ""), 16).toString();
                for (String address : addresses == null ? new String[0] : addresses.split(",")) {
                    if (address.trim().equals(decimal)) {
                        return hotspot;
                    }
                }
            }
            if (geoFenceId != null && geoFenceId.equals(Data.string(hotspot, "geoFenceId"))) {
                return hotspot;
            }
        }
        return null;
    }

    private static String attribute(String name, String value) {
        return value == null ? "" : " " + name + "='" + XmlCommand.esc(value) + "'";
    }

    /** The bits a MAC address sets: double hashing of its decimal digits with MurmurHash2. */
    static long[] probes(BigInteger address) {
        byte[] bytes = address.toString().getBytes(StandardCharsets.UTF_8);
        long hash1 = murmur2(bytes, -1756908916) & 0xFFFFFFFFL;
        long hash2 = murmur2(bytes, (int) hash1) & 0xFFFFFFFFL;
        long[] bits = new long[HASHES];
        for (int i = 0; i < HASHES; i++) {
            bits[i] = ((int) (i * hash2 + hash1) & 0xFFFFFFFFL) % BITS;
        }
        return bits;
    }

    static int murmur2(byte[] data, int seed) {
        int m = 0x5bd1e995;
        int length = data.length;
        int h = seed ^ length;
        for (int i = 0; i + 4 <= length; i += 4) {
            int k = (data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8 | (data[i + 2] & 0xFF) << 16 | (data[i + 3] & 0xFF) << 24;
            k *= m;
            k ^= k >>> 24;
            k *= m;
            h *= m;
            h ^= k;
        }
        int tail = length & ~3;
        switch (length % 4) {
            case 3:
                h ^= (data[tail + 2] & 0xFF) << 16;
            case 2:
                h ^= (data[tail + 1] & 0xFF) << 8;
            case 1:
                h ^= data[tail] & 0xFF;
                h *= m;
            default:
                break;
        }
        h ^= h >>> 13;
        h *= m;
        h ^= h >>> 15;
        return h;
    }
}
