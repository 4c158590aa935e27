package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's server's gifted-issue campaigns (data/gifts.json): a campaign's promo
 * block (v1/gifts/campaigns/{id}/promoblock, for anyone: the campaign with the claims left and
 * whether this reader claimed it) and a gift's allocation (gifts/campaigns/{id}/allocategift/: one of the
 * claims left, once a reader). Claims made are kept in memory until reset; get-issues (Issues) gives
 * a claimed gift's issue to its reader.
 */
public final class Gifts implements Area {
    /** Campaign id to the readers (their reader keys) who claimed its gift. */
    private static final Map<String, Set<String>> CLAIMS = new LinkedHashMap<>();

    @Override
    public void reset() {
        synchronized (CLAIMS) {
            CLAIMS.clear();
        }
    }

    @Override
    public void register(StandInServer.Routes routes) {
        routes.json("GET", "v1/gifts/campaigns/{id}/promoblock", call -> {
            Accounts.Session caller = call.caller();
            String reader = caller == null ? null : caller.readerKey();
            JsonObject campaign = campaign(call.param("id")).deepCopy();
            synchronized (CLAIMS) {
                Set<String> claimed = CLAIMS.getOrDefault(call.param("id"), new LinkedHashSet<>());
                JsonObject claims = campaign.getAsJsonObject("claims");
                claims.addProperty("remaining", claims.get("remaining").getAsInt() - claimed.size());
                JsonObject user = new JsonObject();
                user.addProperty("claimed", claimed.contains(reader));
                user.addProperty("hasAccess", claimed.contains(reader));
                campaign.add("user", user);
            }
            return campaign;
        });
        routes.json("GET", "gifts/campaigns/{id}/allocategift/", call -> {
            Accounts.Session caller = call.requireCaller();
            JsonObject campaign = campaign(call.param("id"));
            synchronized (CLAIMS) {
                Set<String> claimed = CLAIMS.computeIfAbsent(call.param("id"), key -> new LinkedHashSet<>());
                if (claimed.contains(caller.readerKey())) {
                    throw new Failure(409, "The gift is already yours");
                }
                if (claimed.size() >= campaign.getAsJsonObject("claims").get("remaining").getAsInt()) {
                    throw new Failure(410, "No gifts are left");
                }
                claimed.add(caller.readerKey());
            }
            JsonObject reply = new JsonObject();
            reply.add("giftItem", campaign.get("giftItem").deepCopy());
            return reply;
        });
    }

    private static JsonObject campaign(String id) {
        for (JsonElement campaign : Data.array("gifts.json")) {
            if (campaign.getAsJsonObject().get("campaignId").getAsString().equals(id)) {
                return campaign.getAsJsonObject();
            }
        }
        throw new Failure(404, "No such campaign: " + id);
    }

    /** Whether the reader claimed a campaign's gift of the title's issue (date yyyy-MM-dd). */
    static boolean claimed(String reader, String cid, String date) {
        for (JsonElement element : Data.array("gifts.json")) {
            JsonObject campaign = element.getAsJsonObject();
            JsonObject item = campaign.getAsJsonObject("giftItem");
            synchronized (CLAIMS) {
                if (cid.equals(Data.string(item, "cid")) && Data.string(item, "issueDate").startsWith(date)
                        && CLAIMS.getOrDefault(Data.string(campaign, "campaignId"), new LinkedHashSet<>()).contains(reader)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The readers who claimed the campaign's gift. */
    public static String claims(String id) {
        synchronized (CLAIMS) {
            return String.valueOf(CLAIMS.get(id));
        }
    }
}
