package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the app's server's payments, which stay unpaid: it records what is sent and never
 * grants access. The plans (get-subscriptions-list) and bundles (get-user-bundle-products: the
 * bundles of data/payment.json, none of them bought) come from data/payment.json. A card sent with
 * update-credit-card is kept (its number masked) and shown back by get-user-profile. A plan
 * (change-user-subscription), a bundle (purchase-bundle) or a card check asks for 3-D Secure: the
 * order is "pending" with a challenge page of this stand-in (3ds/{orderId}, on the host name
 * "localhost", the bank's host to the app) and an order id; the page says that no bank stands behind
 * this stand-in and declines the order, which then links back to this server's own host. The app
 * polls v1/purchase/pending-order/{orderId} (a purchase) or
 * v1/accounts/current/creditcard/updates/{orderId} (a card check): {status: pending|declined}. A
 * store purchase registered with v1/purchase/register ({sku, orderId}) is recorded, unverified.
 * Only a test's own call (approve) may set an order approved.
 */
public final class Payment implements Area {
    private static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();
    /** Cards by user name (lower case): the update-credit-card fields, the number masked. */
    private static final Map<String, JsonObject> CARDS = new ConcurrentHashMap<>();
    private static final List<JsonObject> REGISTERED = new ArrayList<>();
    private static final AtomicInteger NEXT = new AtomicInteger();
    static final String CHALLENGE = "3ds/";

    @Override
    public void register(StandInServer.Routes routes) {
        routes.xml("get-subscriptions-list", command -> {
            command.requireCaller();
            StringBuilder list = new StringBuilder();
            for (JsonElement element : Data.object("payment.json").getAsJsonArray("plans")) {
                JsonObject plan = element.getAsJsonObject();
                list.append("<subscription>")
                        .append(XmlCommand.element("product-id", Data.string(plan, "productId")))
                        .append(XmlCommand.element("subscription-name", Data.string(plan, "name")))
                        .append(XmlCommand.element("price", Data.string(plan, "price")))
                        .append(XmlCommand.element("additional-issue-price", Data.string(plan, "period")))
                        .append(XmlCommand.element("issue-balance", Data.string(plan, "currency")))
                        .append(XmlCommand.element("max-monitoring-alerts", "0"))
                        .append(XmlCommand.element("back-issues", Data.string(plan, "backIssues")))
                        .append(XmlCommand.element("max-auto-downloads", Data.string(plan, "autoDownloads")))
                        .append(XmlCommand.element("reading-map-option", Data.string(plan, "productId")))
                        .append(XmlCommand.element("is-renewed", "1"))
                        .append(XmlCommand.element("is-print-subscription", "0"))
                        .append(XmlCommand.element("is-featured", "0"))
                        // none of the account's plans is active: nothing is ever bought here
                        .append(XmlCommand.element("is-popular", "0"));
                JsonObject trial = plan.getAsJsonObject("trial");
                if (trial != null) {
                    list.append("<promo-info duration='").append(XmlCommand.esc(Data.string(trial, "days")))
                            .append("' product-id='").append(XmlCommand.esc(Data.string(trial, "productId")))
                            .append("' price='").append(XmlCommand.esc(Data.string(trial, "price"))).append("'/>");
                }
                list.append("</subscription>");
            }
            return list.toString();
        });
        routes.xml("change-user-subscription", command -> {
            Accounts.Session caller = command.requireCaller();
            String productId = command.text("subscription-product-id");
            if (plan(productId) == null) {
                throw new Failure(300, "No such plan: " + productId);
            }
            JsonObject order = order(command, caller, "plan", productId);
            // this reply is read at the envelope's level (nd/status, nd/challengeUrl, nd/orderId)
            return outsideResponse(answer(order));
        });
        routes.xml("get-user-bundle-products", command -> {
            command.requireCaller();
            StringBuilder list = new StringBuilder();
            for (JsonElement element : Data.object("payment.json").getAsJsonArray("bundles")) {
                JsonObject bundle = element.getAsJsonObject();
                list.append("<user-bundle-product user-product-id='").append(XmlCommand.esc(Data.string(bundle, "id")))
                        .append("' status='inactive'").append(bundleAttributes(bundle)).append("/>");
            }
            return list.toString();
        });
        routes.xml("purchase-bundle", command -> {
            Accounts.Session caller = command.requireCaller();
            JsonObject bundle = bundle(command.text("product-id"));
            if (bundle == null) {
                throw new Failure(300, "No such bundle: " + command.text("product-id"));
            }
            JsonObject order = order(command, caller, "bundle", Data.string(bundle, "id"));
            return XmlCommand.element("full-price", Data.string(bundle, "price"))
                    + XmlCommand.element("discount", "0")
                    + XmlCommand.element("adjusted-price", Data.string(bundle, "price"))
                    + XmlCommand.element("price", Data.string(bundle, "price"))
                    + answer(order);
        });
        routes.xml("update-credit-card", command -> {
            Accounts.Session caller = command.requireCaller();
            if (caller.account == null) {
                throw new Failure(203, "Sign in first");
            }
            JsonObject card = new JsonObject();
            Element authentication = XmlCommand.first(command.request, "authentication");
            NodeList fields = authentication == null ? command.request.getChildNodes() : authentication.getChildNodes();
            for (int i = 0; i < fields.getLength(); i++) {
                Node field = fields.item(i);
                if (field.getNodeType() == Node.ELEMENT_NODE && CARD_FIELDS.contains(field.getNodeName())) {
                    String value = field.getTextContent().trim();
                    card.addProperty(field.getNodeName(), field.getNodeName().equals("credit-card-number") ? mask(value) : value);
                }
            }
            String number = command.text("credit-card-number");
            if (number == null || number.replaceAll("[^0-9]", "").length() < 12) {
                return XmlCommand.element("status", "failed") + XmlCommand.element("error-code", "606")
                        + XmlCommand.element("error-message", "The card number is missing or too short.");
            }
            card.remove("credit-card-cvv");
            CARDS.put(caller.userName().toLowerCase(Locale.ROOT), card);
            return answer(order(command, caller, "card", "1".equals(command.text("is-for-trial")) ? "trial" : "card"));
        });
        routes.json("GET", "v1/purchase/pending-order/{orderId}", call -> poll(call, true));
        routes.json("GET", "v1/accounts/current/creditcard/updates/{orderId}", call -> poll(call, false));
        routes.json("POST", "v1/purchase/register", call -> {
            Accounts.Session caller = call.requireCaller();
            JsonObject body = call.json().isJsonObject() ? call.json().getAsJsonObject() : new JsonObject();
            if (Data.string(body, "sku") == null) {
                throw new Failure(400, "No sku");
            }
            body.addProperty("reader", caller.readerKey());
            body.addProperty("status", "unverified");
            synchronized (REGISTERED) {
                REGISTERED.add(body);
            }
            return body;
        });
        routes.files(CHALLENGE, call -> {
            JsonObject order = ORDERS.get(call.path);
            if (order == null) {
                return Reply.text(404, "text/html", "<html><body>No such order</body></html>");
            }
            if ("pending".equals(Data.string(order, "status"))) {
                order.addProperty("status", "declined");
            }
            String back = call.host.replace("//localhost:", "//127.0.0.1:") + CHALLENGE + "done/" + call.path;
            return Reply.text(200, "text/html", "<html><body><p>Card check for order " + XmlCommand.esc(call.path)
                    + ": no bank stands behind this stand-in, so the payment is declined.</p><a href='" + back
                    + "'>Back to the shop</a></body></html>");
        });
    }

    @Override
    public void reset() {
        ORDERS.clear();
        CARDS.clear();
        synchronized (REGISTERED) {
            REGISTERED.clear();
        }
    }

    /** The card kept for that account, or null. */
    static JsonObject card(JsonObject account) {
        String userName = Data.string(account, "userName");
        return userName == null ? null : CARDS.get(userName.toLowerCase(Locale.ROOT));
    }

    /** The orders recorded since the last reset (a copy), e.g. for a test. */
    public static List<String> orders() {
        List<String> list = new ArrayList<>();
        for (JsonObject order : ORDERS.values()) {
            list.add(order.toString());
        }
        return list;
    }

    /** A test's own call: the bank approves that order (nothing else ever does). */
    public static void approve(String orderId) {
        JsonObject order = ORDERS.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("No order " + orderId);
        }
        order.addProperty("status", "approved");
    }

    private static final List<String> CARD_FIELDS = List.of("credit-card-holder", "credit-card-number",
            "credit-card-cvv", "credit-card-expire-year", "credit-card-expire-month", "credit-card-type", "street",
            "city", "state", "zip", "country", "country-code");

    private static String mask(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        return digits.length() < 8 ? digits : digits.substring(0, 4) + "********" + digits.substring(digits.length() - 4);
    }

    /** A new order of this caller, pending its 3-D Secure check when the app supports one. */
    private static JsonObject order(XmlCommand command, Accounts.Session caller, String kind, String item) {
        JsonObject order = new JsonObject();
        String id = "ord" + (1000 + NEXT.incrementAndGet());
        order.addProperty("orderId", id);
        order.addProperty("kind", kind);
        order.addProperty("item", item);
        order.addProperty("reader", caller.readerKey());
        boolean challenge = "1".equals(command.text("checkout-challenge-support"));
        order.addProperty("status", challenge ? "pending" : "declined");
        order.addProperty("challengeUrl", command.call.host.replace("//127.0.0.1:", "//localhost:") + CHALLENGE + id);
        ORDERS.put(id, order);
        return order;
    }

    /**
     * Elements that a reply carries beside nd/response rather than in it: the stand-in's envelope
     * wraps what a command returns in <response>, so these close it first and open an empty one
     * after them.
     */
    private static String outsideResponse(String xml) {
        return "</response>" + xml + "<response>";
    }

    /** The order's answer; the app's parsers read each of these elements whatever the status. */
    private static String answer(JsonObject order) {
        boolean pending = "pending".equals(Data.string(order, "status"));
        return XmlCommand.element("status", Data.string(order, "status"))
                + XmlCommand.element("error-code", pending ? "0" : "607")
                + XmlCommand.element("error-message", pending ? "" : "Declined: no bank stands behind this stand-in.")
                + XmlCommand.element("challengeUrl", pending ? Data.string(order, "challengeUrl") : "")
                + XmlCommand.element("orderId", Data.string(order, "orderId"));
    }

    private static JsonObject poll(Call call, boolean purchase) {
        Accounts.Session caller = call.requireCaller();
        JsonObject order = ORDERS.get(call.param("orderId"));
        if (order == null || !caller.readerKey().equals(Data.string(order, "reader"))
                || purchase == "card".equals(Data.string(order, "kind"))) {
            throw new Failure(404, "No such order: " + call.param("orderId"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("orderId", Data.string(order, "orderId"));
        reply.addProperty("status", Data.string(order, "status"));
        return reply;
    }

    private static JsonObject plan(String productId) {
        for (JsonElement plan : Data.object("payment.json").getAsJsonArray("plans")) {
            if (plan.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return plan.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bundle(String id) {
        for (JsonElement bundle : Data.object("payment.json").getAsJsonArray("bundles")) {
            if (bundle.getAsJsonObject().get("id").getAsString().equals(id)) {
                return bundle.getAsJsonObject();
            }
        }
        return null;
    }

    private static String bundleAttributes(JsonObject bundle) {
        return " id='" + XmlCommand.esc(Data.string(bundle, "id"))
                + "' product-name='" + XmlCommand.esc(Data.string(bundle, "name"))
                + "' is-subscription='" + XmlCommand.esc(Data.string(bundle, "subscription"))
                + "' non-consumable='" + XmlCommand.esc(Data.string(bundle, "nonConsumable"))
                + "' is-renewable='" + XmlCommand.esc(Data.string(bundle, "renewable"))
                + "' price='" + XmlCommand.esc(Data.string(bundle, "price"))
                + "' issue-date-to='" + XmlCommand.esc(Data.string(bundle, "issueDateTo"))
                + "' issue-date-to-type='" + XmlCommand.esc(Data.string(bundle, "issueDateToType")) + "'";
    }
}
