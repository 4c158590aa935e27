/*
 * Devices come from two places. The caller's sessions from Accounts are listed first, and each of
 * them reports the current time as both last-active and created. They are followed by the devices
 * stored under the caller's lower-cased user name, which reset copies from devices.json.
 * remove-user-activation searches those stored devices first, then the account's sessions, signing
 * out the session that matches, and fails with 300 if neither holds the number. Auto-delivery
 * lists are kept in memory per reader key. POST changes includeSupplements on an entry whose cid
 * is equal, or else appends one with the next value of a shared counter. DELETE compares the path
 * id as text.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Element;

/**
 * Stands in for the app's server's devices and auto-delivery. get-user-activations lists the
 * account's devices: the ones data/devices.json gives each user (signed in elsewhere earlier) and
 * the account's sessions here (Accounts), each named by the client info it signed in with;
 * remove-user-activation (<user-activation><activation-number>…) deauthorizes one, a session here
 * included. Auto-delivery keeps each reader's titles: v1/autodelivery/subscriptions GET (an array of
 * {id, cid, title, country, language, includeSupplements}), POST {cid, includeSupplements} (a title
 * of the catalog; a title already there is updated) and DELETE …/{id}.
 */
public final class Devices implements Area {
    /** Devices signed in elsewhere, by user name (lower case); a copy of data/devices.json. */
    private static final Map<String, JsonArray> ELSEWHERE = new ConcurrentHashMap<>();
    /** Auto-delivery titles by reader key. */
    private static final Map<String, JsonArray> DELIVERIES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.xml("get-user-activations", command -> {
            Accounts.Session caller = command.requireCaller();
            if (caller.account == null) {
                throw new Failure(203, "A device account has no devices");
            }
            StringBuilder list = new StringBuilder("<user-activations>")
                    .append(XmlCommand.element("user-name", caller.userName()));
            long now = System.currentTimeMillis() / 1000;
            for (Accounts.Session session : Accounts.sessionsOf(caller.account)) {
                list.append(activation(session.activationNumber, session.clientNumber,
                        session == caller ? clientName(command) : "Signed in " + session.activationId, now, now));
            }
            for (JsonElement element : elsewhere(caller)) {
                JsonObject device = element.getAsJsonObject();
                list.append(activation(Data.string(device, "activationNumber"), Data.string(device, "clientNumber"),
                        Data.string(device, "clientName"), device.get("lastActiveAt").getAsLong(),
                        device.get("createdAt").getAsLong()));
            }
            return list.append("</user-activations>").toString();
        });
        routes.xml("remove-user-activation", command -> {
            Accounts.Session caller = command.requireCaller();
            Element target = XmlCommand.first(command.request, "user-activation");
            Element number = target == null ? null : XmlCommand.first(target, "activation-number");
            if (caller.account == null || number == null) {
                throw new Failure(300, "No activation to remove");
            }
            String activation = number.getTextContent();
            JsonArray devices = elsewhere(caller);
            for (int i = 0; i < devices.size(); i++) {
                if (activation.equals(Data.string(devices.get(i).getAsJsonObject(), "activationNumber"))) {
                    devices.remove(i);
                    return "";
                }
            }
            for (Accounts.Session session : Accounts.sessionsOf(caller.account)) {
                if (session.activationNumber.equals(activation)) {
                    Accounts.signOut(activation);
                    return "";
                }
            }
            throw new Failure(300, "No activation " + activation + " on this account");
        });
        routes.json("GET", "v1/autodelivery/subscriptions", call -> deliveries(call));
        routes.json("POST", "v1/autodelivery/subscriptions", call -> {
            JsonElement body = call.json();
            String cid = body.isJsonObject() ? Data.string(body.getAsJsonObject(), "cid") : null;
            JsonObject title = cid == null ? null : Catalog.title(cid);
            if (title == null) {
                throw new Failure(400, "No such title: " + cid);
            }
            boolean supplements = body.getAsJsonObject().has("includeSupplements")
                    && body.getAsJsonObject().get("includeSupplements").getAsBoolean();
            JsonArray list = deliveries(call);
            for (JsonElement element : list) {
                if (cid.equals(Data.string(element.getAsJsonObject(), "cid"))) {
                    element.getAsJsonObject().addProperty("includeSupplements", supplements);
                    return element;
                }
            }
            JsonObject delivery = new JsonObject();
            delivery.addProperty("id", NEXT.incrementAndGet());
            delivery.addProperty("cid", cid);
            delivery.addProperty("title", Data.string(title, "name"));
            delivery.addProperty("country", Data.string(title, "country"));
            delivery.addProperty("language", Data.string(title, "language"));
            delivery.addProperty("includeSupplements", supplements);
            list.add(delivery);
            return delivery;
        });
        routes.json("DELETE", "v1/autodelivery/subscriptions/{id}", call -> {
            JsonArray list = deliveries(call);
            for (int i = 0; i < list.size(); i++) {
                if (call.param("id").equals(Data.string(list.get(i).getAsJsonObject(), "id"))) {
                    return list.remove(i);
                }
            }
            throw new Failure(404, "No auto-delivery " + call.param("id"));
        });
    }

    @Override
    public void reset() {
        ELSEWHERE.clear();
        DELIVERIES.clear();
        for (Map.Entry<String, JsonElement> user : Data.object("devices.json").entrySet()) {
            ELSEWHERE.put(user.getKey().toLowerCase(Locale.ROOT), user.getValue().getAsJsonArray().deepCopy());
        }
    }

    private static JsonArray elsewhere(Accounts.Session caller) {
        return ELSEWHERE.computeIfAbsent(caller.userName().toLowerCase(Locale.ROOT), key -> new JsonArray());
    }

    private static JsonArray deliveries(Call call) {
        return DELIVERIES.computeIfAbsent(call.requireCaller().readerKey(), key -> new JsonArray());
    }

    /** The asking device's name, from the client info it sends: maker and model. */
    private static String clientName(XmlCommand command) {
        List<String> parts = new ArrayList<>();
        for (String name : new String[]{"system-manufacturer", "system-model"}) {
            String part = command.clientInfo(name);
            if (part != null && !part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.isEmpty() ? "This device" : String.join(" ", parts);
    }

    private static String activation(String number, String client, String name, long lastActive, long created) {
        return "<activation activation-number='" + XmlCommand.esc(number) + "' client-number='" + XmlCommand.esc(client)
                + "' client-name='" + XmlCommand.esc(name) + "' last-active-at='" + lastActive
                + "' created-at='" + created + "'/>";
    }
}
