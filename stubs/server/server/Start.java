package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the calls the app makes as it starts, after authorize-device: HEAD services/ (the
 * reach check, StandInServer), GET config (the image and radio servers: this server's own),
 * GET/POST onboarding (the reader's onboarding status), GET subscriptions/status (unpaid: no
 * access), GET subscriptions/trial/eligibility, GET social/profiles/current, set-device-info and
 * get-my-library (the issues a reader holds, each sent to a device once as a new "newspaper" item,
 * so that an issue the reader deleted on the device doesn't come back; and the reading statistics it
 * acknowledges).
 */
public final class Start implements Area {
    /** The onboarding status of each reader (Accounts.Session.readerKey); 0 = not completed. */
    private static final Map<String, Integer> ONBOARDING = new ConcurrentHashMap<>();
    /** The last device report of each activation. */
    static final Map<String, Map<String, String>> DEVICES = new ConcurrentHashMap<>();
    /** The issues each reader holds (get-my-library items), added by the areas that sell or give them. */
    static final Map<String, List<JsonObject>> LIBRARY = new ConcurrentHashMap<>();
    /** The issue codes each reader reported opening (get-my-library statistics). */
    static final Map<String, List<String>> OPENED = new ConcurrentHashMap<>();
    /** The library items each activation was sent. */
    private static final Map<String, Set<String>> SENT = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.json("GET", "config", call -> {
            JsonObject service = Data.object("service.json");
            JsonObject config = new JsonObject();
            JsonObject download = new JsonObject();
            download.addProperty("url", call.host + Images.PREFIX);
            JsonObject imageServer = new JsonObject();
            imageServer.add("download", download);
            config.add("imageServer", imageServer);
            JsonObject radio = new JsonObject();
            radio.addProperty("baseUrl", call.host + "radio/");
            radio.addProperty("providerId", Data.string(service, "radioProvider"));
            config.add("radio", radio);
            config.addProperty("region", Data.string(service, "region"));
            JsonObject reply = new JsonObject();
            reply.add("config", config);
            // the languages articles can be translated into (read by the article reader's language list)
            JsonObject translation = new JsonObject();
            translation.add("languages", service.get("translationLanguages"));
            reply.add("translation", translation);
            return reply;
        });
        routes.json("GET", "onboarding", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", ONBOARDING.getOrDefault(call.requireCaller().readerKey(), 0));
            return reply;
        });
        routes.json("POST", "onboarding", call -> {
            Accounts.Session caller = call.requireCaller();
            JsonElement body = call.json();
            if (!body.isJsonObject() || !body.getAsJsonObject().has("status")) {
                throw new Failure(400, "No status");
            }
            ONBOARDING.put(caller.readerKey(), body.getAsJsonObject().get("status").getAsInt());
            return body;
        });
        routes.json("GET", "subscriptions/status", call -> {
            Accounts.Session caller = call.requireCaller();
            String region = Data.string(Data.object("service.json"), "region");
            JsonObject reply = new JsonObject();
            reply.addProperty("accountId", caller.readerKey());
            reply.addProperty("statusCode", 0);
            reply.addProperty("statusMessage", "No subscription");
            reply.addProperty("hasAccess", false);
            reply.addProperty("hasCredits", false);
            reply.addProperty("remainingCredits", 0);
            reply.addProperty("isTrial", false);
            reply.addProperty("region", region);
            reply.addProperty("countryCode", region);
            reply.addProperty("defaultCountry", region);
            reply.add("subscriptions", new JsonArray());
            return reply;
        });
        routes.json("GET", "subscriptions/trial/eligibility", call -> {
            // a reader with an account that has not had its trial may start one; a device may not
            JsonObject account = call.requireCaller().account;
            JsonObject reply = new JsonObject();
            reply.addProperty("eligible", account != null && !account.has("trialUsed"));
            return reply;
        });
        routes.json("GET", "social/profiles/current", call -> {
            Accounts.Session caller = call.requireCaller();
            if (caller.account == null) {
                throw new Failure(404, "A device account has no profile");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("nickname", Data.string(caller.account, "nickname"));
            reply.addProperty("profileId", "profile-" + caller.userName().toLowerCase());
            return reply;
        });
        routes.xml("set-device-info", command -> {
            Accounts.Session caller = command.requireCaller();
            Map<String, String> device = new ConcurrentHashMap<>();
            Element info = XmlCommand.first(command.request, "device");
            NodeList fields = info == null ? null : info.getChildNodes();
            for (int i = 0; fields != null && i < fields.getLength(); i++) {
                if (fields.item(i) instanceof Element) {
                    device.put(fields.item(i).getNodeName(), fields.item(i).getTextContent());
                }
            }
            DEVICES.put(caller.activationNumber, device);
            return "";
        });
        routes.xml("get-my-library", command -> {
            Accounts.Session caller = command.requireCaller();
            StringBuilder xml = new StringBuilder("<library>");
            Set<String> sent = SENT.computeIfAbsent(caller.activationNumber, key -> ConcurrentHashMap.newKeySet());
            for (JsonObject item : LIBRARY.getOrDefault(caller.readerKey(), List.of())) {
                if (!sent.add(Data.string(item, "id"))) {
                    continue;
                }
                xml.append("<item type='newspaper' id='").append(XmlCommand.esc(Data.string(item, "id")))
                        .append("' sent-time='").append(XmlCommand.esc(Data.string(item, "sentTime"))).append("'>")
                        .append(XmlCommand.element("issue-id", Data.string(item, "issueId")))
                        .append(XmlCommand.element("title", Data.string(item, "title")))
                        .append(XmlCommand.element("issue-date", Data.string(item, "issueDate")))
                        .append(XmlCommand.element("page-count", Data.string(item, "pageCount")))
                        .append(XmlCommand.element("activation-url", Data.string(item, "activationUrl")))
                        .append(XmlCommand.element("pelridor", Data.string(item, "smart")))
                        .append(XmlCommand.element("auto-sync", Data.string(item, "autoSync")))
                        .append("</item>");
            }
            xml.append("</library><statistics>");
            NodeList opened = command.request.getElementsByTagName("issue");
            for (int i = 0; i < opened.getLength(); i++) {
                Element issue = (Element) opened.item(i);
                OPENED.computeIfAbsent(caller.readerKey(), key -> new ArrayList<>()).add(issue.getTextContent());
                xml.append("<issue guid='").append(XmlCommand.esc(issue.getAttribute("guid"))).append("' status='1'/>");
            }
            xml.append("</statistics>");
            // the books service's address (the Books area, on this server)
            return xml.append(XmlCommand.element("books-url", command.call.host + StandInServer.SERVICES)).toString();
        });
    }

    /** The onboarding status each reader sent, for a test to read. */
    public static String onboarding() {
        return ONBOARDING.toString();
    }

    @Override
    public void reset() {
        ONBOARDING.clear();
        DEVICES.clear();
        LIBRARY.clear();
        OPENED.clear();
        SENT.clear();
    }
}
