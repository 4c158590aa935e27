package server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One XML command to the stand-in for the app's server: POST services/ with
 * <nd version='1.0'><client-info>…</client-info><request id='0' type='TYPE'>PAYLOAD</request></nd>.
 * The handler returns the inner XML of nd/response; a Failure becomes response/error-code (≠ 0)
 * and error-message. The caller is told by the payload's <service-name> and
 * <authentication><activation-number>.
 */
public final class XmlCommand {
    public final String type;
    /** The <request> element. */
    public final Element request;
    /** The <client-info> element, or null. */
    public final Element clientInfo;
    public final Call call;

    public interface Handler {
        String handle(XmlCommand command) throws IOException;
    }

    private XmlCommand(Call call, Element request, Element clientInfo) {
        this.call = call;
        this.request = request;
        this.clientInfo = clientInfo;
        this.type = request.getAttribute("type");
    }

    static Reply answer(StandInServer.Routes routes, Call call) throws IOException {
        XmlCommand command;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(call.body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Element request = first(root, "request");
            if (request == null) {
                return error(new Failure(400, "No <request> in the envelope"));
            }
            command = new XmlCommand(call, request, first(root, "client-info"));
        } catch (Exception e) {
            return error(new Failure(400, "The envelope is not XML: " + e.getMessage()));
        }
        Reply reply = answer(routes, command);
        reply.command = command.type;
        return reply;
    }

    private static Reply answer(StandInServer.Routes routes, XmlCommand command) throws IOException {
        Handler handler = routes.xml.get(command.type);
        if (handler == null) {
            return error(new Failure(100, "Unknown request type: " + command.type));
        }
        try {
            String inner = handler.handle(command);
            return Reply.text(200, "text/xml", "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><response>"
                    + (inner == null ? "" : inner) + "</response></nd>");
        } catch (Failure failure) {
            return error(failure);
        }
    }

    private static Reply error(Failure failure) {
        return Reply.text(200, "text/xml", "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><response>"
                + "<error-code>" + failure.code + "</error-code><error-message>" + esc(failure.getMessage())
                + "</error-message></response></nd>");
    }

    /** The text of the first element of that name in the payload, or null. */
    public String text(String name) {
        Element element = first(request, name);
        return element == null ? null : element.getTextContent();
    }

    /** The text of the first element of that name in the client info, or null. */
    public String clientInfo(String name) {
        Element element = clientInfo == null ? null : first(clientInfo, name);
        return element == null ? null : element.getTextContent();
    }

    /** The session the payload's authentication names, or null. */
    public Accounts.Session caller() {
        return Accounts.find(text("service-name"), text("activation-number"));
    }

    /** The caller, or error 203 (the app's "service error"). */
    public Accounts.Session requireCaller() {
        Accounts.Session session = caller();
        if (session == null) {
            throw new Failure(203, "The device is not authorized");
        }
        return session;
    }

    public static Element first(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    /** Text and attribute values escaped for XML; null is "". */
    public static String esc(Object value) {
        if (value == null) {
            return "";
        }
        return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** An element with text, <name>text</name>; null text gives nothing. */
    public static String element(String name, Object text) {
        return text == null ? "" : "<" + name + ">" + esc(text) + "</" + name + ">";
    }
}
