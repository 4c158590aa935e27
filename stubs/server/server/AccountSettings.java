package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's server's account settings, for the signed-in user (Accounts' sessions):
 * the profile (v1/accounts/current/profile GET and PUT {firstName, lastName}), the password
 * ({newPassword[, currentPassword]}), the e-mail ({email}), the notification settings ({newsDigest,
 * offersPromotions}), the account's removal (DELETE v1/accounts/current), the place an outside
 * account is managed (v1/accounts/external/{id}/link), the XML get-user-profile (account-status and
 * the card fields kept by update-credit-card), and the photo upload (get-ticket, then a multipart
 * POST social/UploadPhoto?ticket=…; the new photo is an image of the image server, one colour per
 * upload). Changes are made on the in-memory copy of data/accounts.json that Accounts keeps.
 */
public final class AccountSettings implements Area {
    /** Upload tickets: ticket → activation number of the session that asked for it. */
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.json("GET", "v1/accounts/current/profile", call -> profile(user(call)));
        routes.json("PUT", "v1/accounts/current/profile", call -> {
            JsonObject account = user(call);
            JsonObject body = object(call);
            String firstName = Data.string(body, "firstName");
            String lastName = Data.string(body, "lastName");
            if (firstName == null || firstName.trim().isEmpty() || lastName == null || lastName.trim().isEmpty()) {
                throw new Failure(400, "First and last name are required.");
            }
            account.addProperty("firstName", firstName.trim());
            account.addProperty("lastName", lastName.trim());
            account.addProperty("fullName", firstName.trim() + " " + lastName.trim());
            return profile(account);
        });
        for (String method : new String[]{"POST", "PUT"}) {
            routes.json(method, "v1/accounts/current/password", call -> {
                JsonObject account = user(call);
                JsonObject body = object(call);
                String current = Data.string(body, "currentPassword");
                String password = Data.string(body, "newPassword");
                if (current != null && !current.equals(Data.string(account, "password"))) {
                    throw new Failure(400, "The current password is wrong.");
                }
                if (password == null || password.length() < 6) {
                    throw new Failure(400, "The new password must have at least 6 characters.");
                }
                account.addProperty("password", password);
                return new JsonObject();
            });
            routes.json(method, "v1/accounts/current/email", call -> {
                JsonObject account = user(call);
                String email = Data.string(object(call), "email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new Failure(400, "Not an e-mail address: " + email);
                }
                account.addProperty("email", email);
                return profile(account);
            });
            routes.json(method, "v1/accounts/current/notificationsettings", call -> {
                JsonObject account = user(call);
                JsonObject body = object(call);
                // a flag left out (or null) stays as it was
                for (String flag : new String[]{"newsDigest", "offersPromotions"}) {
                    if (body.has(flag) && !body.get(flag).isJsonNull()) {
                        account.addProperty(flag, body.get(flag).getAsBoolean());
                    }
                }
                return settings(account);
            });
        }
        routes.json("GET", "v1/accounts/current/notificationsettings", call -> settings(user(call)));
        routes.json("DELETE", "v1/accounts/current", call -> {
            JsonObject account = user(call);
            Accounts.remove(account);
            return new JsonObject();
        });
        routes.json("GET", "v1/accounts/external/{id}/link", call -> {
            JsonObject account = user(call);
            String id = call.param("id");
            if (!id.equals(Data.string(account, "externalAccountId"))) {
                throw new Failure(404, "No outside account " + id + " for this user");
            }
            JsonObject params = new JsonObject();
            params.addProperty("url", call.host + "manage/" + id);
            JsonObject reply = new JsonObject();
            reply.add("params", params);
            return reply;
        });
        routes.xml("get-ticket", command -> {
            Accounts.Session caller = command.requireCaller();
            String ticket = UUID.randomUUID().toString();
            TICKETS.put(ticket, caller.activationNumber);
            return XmlCommand.element("ticket", ticket);
        });
        routes.json("POST", "social/UploadPhoto", call -> {
            String activation = TICKETS.get(String.valueOf(call.query.get("ticket")));
            Accounts.Session caller = activation == null ? null : Accounts.find(null, activation);
            if (caller == null || caller.account == null) {
                throw new Failure(401, "No valid ticket");
            }
            if (!call.body.contains("name=\"PhotoFile\"")) {
                throw new Failure(400, "No PhotoFile part");
            }
            JsonObject account = caller.account;
            int uploads = account.has("photoUploads") ? account.get("photoUploads").getAsInt() + 1 : 1;
            account.addProperty("photoUploads", uploads);
            account.addProperty("photoUrl", call.host + Images.PREFIX + "avatar-" + caller.userName() + "-" + uploads);
            return new JsonObject();
        });
        routes.xml("get-user-profile", command -> {
            JsonObject account = command.requireCaller().account;
            if (account == null) {
                // a device account's status: no names, and no card kept (the paywall reads it)
                return "<account-status/>";
            }
            String status = "<account-status first-name='" + XmlCommand.esc(Data.string(account, "firstName"))
                    + "' last-name='" + XmlCommand.esc(Data.string(account, "lastName"))
                    + "' user-name='" + XmlCommand.esc(Data.string(account, "userName"))
                    + "' logon-name='" + XmlCommand.esc(Data.string(account, "nickname"))
                    + "' profile-photo-url='" + XmlCommand.esc(Data.string(account, "photoUrl"))
                    + "' user-registered-country='" + XmlCommand.esc(Data.string(Data.object("service.json"), "region"))
                    + "'/>";
            StringBuilder card = new StringBuilder();
            JsonObject kept = Payment.card(account);
            if (kept != null) {
                for (Map.Entry<String, JsonElement> field : kept.entrySet()) {
                    card.append(XmlCommand.element(field.getKey(), field.getValue().getAsString()));
                }
            }
            return status + card;
        });
    }

    @Override
    public void reset() {
        TICKETS.clear();
    }

    /** The caller's account; a device account has none (401). */
    static JsonObject user(Call call) {
        JsonObject account = call.requireCaller().account;
        if (account == null) {
            throw new Failure(401, "Sign in first");
        }
        return account;
    }

    private static JsonObject object(Call call) {
        JsonElement body = call.json();
        if (!body.isJsonObject()) {
            throw new Failure(400, "The body is not a JSON object");
        }
        return body.getAsJsonObject();
    }

    private static JsonObject profile(JsonObject account) {
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"userName", "firstName", "lastName", "email", "displayName"}) {
            reply.addProperty(key, Data.string(account, key));
        }
        return reply;
    }

    private static JsonObject settings(JsonObject account) {
        JsonObject reply = new JsonObject();
        reply.addProperty("newsDigest", account.has("newsDigest") && account.get("newsDigest").getAsBoolean());
        reply.addProperty("offersPromotions", account.has("offersPromotions") && account.get("offersPromotions").getAsBoolean());
        return reply;
    }
}
