package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's server's sign-in: authorize-device (a device account, no user) and
 * authorize-user (an account of data/accounts.json, or one made since, by user name and password),
 * each giving a session under a new activation number that later requests name. Accounts (a copy
 * of the data, changed in memory) and sessions are dropped on reset.
 */
public final class Accounts implements Area {
    /** Error code of a wrong user name or password. */
    static final int WRONG_PASSWORD = 1;

    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final List<JsonObject> ACCOUNTS = new ArrayList<>();
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** One signed-in device: a device account (userName null) or a user's account. */
    public static final class Session {
        public final String serviceName;
        public final String activationNumber;
        public final String activationId;
        public final String deviceId;
        public final String clientNumber;
        /** The account of a user, null for a device account. */
        public final JsonObject account;

        Session(String serviceName, String activationNumber, String deviceId, String clientNumber, JsonObject account) {
            this.serviceName = serviceName;
            this.activationNumber = activationNumber;
            this.activationId = "act-" + activationNumber;
            this.deviceId = deviceId;
            this.clientNumber = clientNumber;
            this.account = account;
        }

        public String userName() {
            return account == null ? null : Data.string(account, "userName");
        }

        /** The key of what this reader keeps: the user name, or the device's activation. */
        public String readerKey() {
            return account == null ? "device:" + activationNumber : "user:" + userName().toLowerCase();
        }
    }

    @Override
    public void register(StandInServer.Routes routes) {
        routes.xml("authorize-device", command -> answer(signIn(command, null)));
        routes.xml("authorize-user", command -> {
            JsonObject account = account(command.text("user-name"));
            if (account == null || !String.valueOf(Data.string(account, "password")).equals(command.text("password"))) {
                throw new Failure(WRONG_PASSWORD, "The user name or password is wrong.");
            }
            return answer(signIn(command, account));
        });
    }

    @Override
    public void reset() {
        synchronized (ACCOUNTS) {
            SESSIONS.clear();
            ACCOUNTS.clear();
            for (JsonElement account : Data.array("accounts.json")) {
                ACCOUNTS.add(account.getAsJsonObject().deepCopy());
            }
        }
    }

    /** The account of that user name (any case), or null. */
    public static JsonObject account(String userName) {
        synchronized (ACCOUNTS) {
            for (JsonObject account : ACCOUNTS) {
                if (userName != null && userName.equalsIgnoreCase(Data.string(account, "userName"))) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The sessions of that account here (its devices signed in to this server). */
    public static List<Session> sessionsOf(JsonObject account) {
        List<Session> list = new ArrayList<>();
        for (Session session : SESSIONS.values()) {
            if (session.account == account) {
                list.add(session);
            }
        }
        list.sort((a, b) -> a.activationNumber.compareTo(b.activationNumber));
        return list;
    }

    /** Ends the session of that activation number (its device must sign in again). */
    public static void signOut(String activationNumber) {
        SESSIONS.remove(activationNumber);
    }

    /** Removes the account: it can no longer sign in, and its sessions end. */
    public static void remove(JsonObject account) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.remove(account);
        }
        SESSIONS.values().removeIf(session -> session.account == account);
    }

    /** The session of that activation number (and service, when given), or null. */
    public static Session find(String serviceName, String activationNumber) {
        Session session = activationNumber == null ? null : SESSIONS.get(activationNumber);
        if (session == null || serviceName != null && !serviceName.isEmpty() && !serviceName.equals(session.serviceName)) {
            return null;
        }
        return session;
    }

    /** The device of that session signed in to the account (a token login), under the same activation. */
    static void signIn(Session device, JsonObject account) {
        SESSIONS.put(device.activationNumber, new Session(device.serviceName, device.activationNumber, device.deviceId, device.clientNumber, account));
    }

    private static Session signIn(XmlCommand command, JsonObject account) {
        String serviceName = command.text("service-name");
        if (serviceName == null || serviceName.isEmpty()) {
            serviceName = Data.string(Data.object("service.json"), "name");
        }
        Session session = new Session(serviceName, String.valueOf(100000 + NEXT.incrementAndGet()),
                command.text("device-id"), command.text("client-number"), account);
        SESSIONS.put(session.activationNumber, session);
        return session;
    }

    private static String answer(Session session) {
        JsonObject service = Data.object("service.json");
        JsonObject account = session.account;
        return XmlCommand.element("service-name", session.serviceName)
                + XmlCommand.element("display-name", account == null ? Data.string(service, "displayName") : Data.string(account, "displayName"))
                + XmlCommand.element("user-name", session.userName())
                + XmlCommand.element("activation-number", session.activationNumber)
                + XmlCommand.element("activation-id", session.activationId)
                + XmlCommand.element("full-name", account == null ? null : Data.string(account, "fullName"))
                + XmlCommand.element("account-number", account == null ? null : String.valueOf(Social.accountNumber(session)));
    }
}
