/*
 * Sends XML requests to a book service by HTTP POST and parses the replies. It also has helpers
 * for plain GET downloads and for feed parsing. A request puts its payload (an authentication
 * block plus the extraXml set by withParams) inside an envelope that can carry client and device
 * details. sendRequest posts it either to the service's own URL or to a server chosen by the
 * shared resolver. The reply is parsed by SAX listeners set up in the constructor or by the
 * XmlNode tree; both routes fill errorCode, errorMessage and the static pendingCommands list,
 * which sendRequest then turns into events, exceptions or a catalog reload.
 */
package com.evsanor.dravino.android.core.net;

import android.net.TrafficStats;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.sax.TextElementListener;
import android.text.TextUtils;
import android.util.Xml;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.exception.DeviceLimitException;
import com.evsanor.dravino.android.core.net.exception.ResponseException;
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import app.rx.EventBus;
import app.catalog3.CatalogRegistry;
import app.catalog3.CategoryList;
import app.common.MutableValue;
import app.common.NetworkUtils;
import app.di.AppConfig;
import app.di3.AppComponent2;
import environment.BookNotification;
import events.ServiceErrorEvent;
import events.ServiceEvent;
import files.FileUtils;
import logging.Logger2;
import app.article.model.XmlStartListener;
import publication.OpenBookHelper;
import app.client.PushService;
import app.ui.StateFlags;
import app.ui.UiUtils;
import xml.XmlNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class ServiceRequest {

    /**
     * Chosen once, when the class loads, from StateFlags.busy. It picks server addresses in
     * getServerUrl, and its monitor is what callers wait on while it is running.
     */
    public static final PushService pushService;
    public static Boolean isInstantApp;
    /**
     * Key into servers for the address handed to pushService.resolve; a missing key passes null to
     * resolve.
     */
    public static String serverKey;
    public static final HashMap<String, String> servers;
    /**
     * Commands from every reply, shared by all instances; each access locks on the list itself.
     */
    public static final List<ServerCommand> pendingCommands;
    /**
     * Request-specific XML placed after the authentication block; withParams replaces it.
     */
    public String extraXml = "";
    public String requestType;
    /**
     * When false, or when the service is null, the payload holds no authentication block and the
     * service's enabled check is skipped.
     */
    public boolean authenticated = true;
    /**
     * Whether the reply may come from the HTTP cache; off unless a caller allows it.
     */
    public boolean useCache;
    public RootElement rootElement;
    public Element responseElement;
    public XmlNode legacyParser;
    public XmlNode responseNode;
    /**
     * Chosen in the constructor: true parses replies into legacyParser, false uses the SAX tree
     * under rootElement.
     */
    public boolean usesLegacyParser;
    public boolean includeClientInfo = true;
    public ArrayList<AccountDevice> devices = new ArrayList<>();
    /**
     * Code from the reply; 0 means success. The SAX route resets it when a response element opens,
     * and sendRequest checks it after parsing.
     */
    public int errorCode;
    public String errorMessage;
    public String userName = null;

    static {
        // Which resolver is used is fixed for the life of the process, because this runs once at
        // class load.
        pushService = StateFlags.busy.get() ? new BookNotification(8) : new OpenBookHelper();
        isInstantApp = null;
        servers = new HashMap<>();
        pendingCommands = new LinkedList<>();
    }

    /**
     * Only the path chosen by legacy is set up: the XmlNode route needs no listeners, so it
     * returns early. With skipResponse set, response fields are never read, so errorCode stays at
     * its last value.
     */
    public ServiceRequest(String requestType, boolean skipResponse, boolean legacy) {
        if (isInstantApp) {
            throw new RuntimeException("Not supported for instant apps");
        }
        // A null or empty type is rejected; throw null raises a NullPointerException.
        if (TextUtils.isEmpty(requestType)) {
            throw null;
        }
        this.requestType = requestType;
        usesLegacyParser = legacy;
        if (usesLegacyParser) {
            legacyParser = new XmlNode();
            return;
        }

        rootElement = new RootElement("nd");
        final Element commandElement = rootElement.getChild("command");
        // Shared by the command start and data end listeners, so each data body is given to the
        // command that opened most recently.
        final MutableValue<ServerCommand> holder = new MutableValue<>();
        commandElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                holder.value = new ServerCommand();
                holder.value.setType(attributes.getValue("name"));
                // The command joins the shared list as soon as its element opens, and its data is
                // filled in later, when the data child closes.
                synchronized (pendingCommands) {
                    pendingCommands.add(holder.value);
                }
            }
        });

        commandElement.getChild("data").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                holder.value.data = body;
            }
        });


        responseElement = rootElement.getChild("response");

        if (!skipResponse) {
            responseElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    // Clears values from any earlier reply on this instance, so a reused request
                    // starts each response at success with no devices.
                    errorCode = 0;
                    errorMessage = null;
                    devices.clear();
                }
            });
            responseElement.getChild("error-code").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // A body that is not an integer throws NumberFormatException out of the parse.
                    errorCode = Integer.parseInt(body);
                }
            });
            responseElement.getChild("error-message").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    errorMessage = body;
                }
            });
            // The books service's address, in whichever reply the service gives it.
            responseElement.getChild("books-url").setEndTextElementListener(
                    new app.auth.ElementTextListener(new MutableValue(re.AppPaths.current), 20));
            // Each activation element is handled by a listener that receives this request
            // instance.
            responseElement.getChild("user-activations").getChild("activation").setStartElementListener(new XmlStartListener(this));
            responseElement.getChild("user-activations").getChild("user-name").setTextElementListener(new TextElementListener() {
                @Override
                public void end(String body) {
                    userName = body;
                }

                @Override
                public void start(Attributes attributes) {
                }
            });
        }

    }

    /**
     * Gives a GET connection with redirects followed, 30 second connect and read timeouts, and
     * Firebase Performance instrumentation. Nothing is sent until the caller reads from it.
     */
    public static HttpURLConnection openConnection2(String url) throws IOException {
        URL urlObject;
        HttpURLConnection connection;
        urlObject = new URL(url);
        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlObject.openConnection());
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setRequestMethod("GET");
        return connection;
    }

    /**
     * Saves the body at url into destFile and returns true only for an HTTP 200 reply. Other
     * statuses and any thrown error return false; errors are logged, not rethrown.
     */
    public static boolean downloadContent(Service service, String url, File destFile) {
        HttpURLConnection connection = null;
        InputStream is = null;
        boolean success = false;
        try {
            connection = openConnection2(url);

            int responseCode = connection.getResponseCode();
            // A non-200 status leaves success false, so the finally block deletes destFile.
            if (responseCode == 200) {
                is = connection.getInputStream();
                FileUtils.copyToFile(is, destFile.getAbsolutePath());

                if (service != null) {
                    // Marks the service as freshly fetched, the same way sendRequest does.
                    service.createdTime = System.currentTimeMillis();
                }
                success = true;
            }
        } catch (Throwable t) {
            Logger2.error("HttpRequestHelper", "downloadContent failed from " + url);
            Logger2.logException("HttpRequestHelper", t);
        } finally {
            // Deletes a partly written or old file, so a failed download leaves no file behind.
            if (!success) {
                destFile.delete();
            }
            FileUtils.closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return success;
    }

    /**
     * Returns a copy made under the lock, so callers can loop over it and call removeCommand
     * without a ConcurrentModificationException.
     */
    public static List<ServerCommand> getPendingCommands() {
        synchronized (pendingCommands) {
            return new ArrayList<>(pendingCommands);
        }
    }

    /**
     * Runs the reply at url through the given SAX handler. Parse and read failures are logged and
     * swallowed, but a failure inside openConnection2 propagates.
     */
    public static void fetchAndParse(String url, ContentHandler parser) throws Exception {
        HttpURLConnection connection = openConnection2(url);
        InputStream stream = null;
        try {
            stream = connection.getInputStream();
            // With logging on, the whole body is read into memory so it can be logged before
            // parsing. readLine drops line breaks, so the text is parsed as one joined line.
            if (AppComponent2.current().getBooksProvider().isLoggingEnabled()) {
                BufferedReader r = new BufferedReader(new InputStreamReader(stream));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                String xmlAsString = total.toString();
                Logger2.debug("HttpRequestHelper", url + "->\n" + xmlAsString);

                Xml.parse(xmlAsString, parser);

            } else {
                Xml.parse(stream, Xml.Encoding.UTF_8, parser);
            }

        } catch (Exception ex) {
            Logger2.error("HttpRequestHelper", "getContent failed from " + url);
            Logger2.logException("HttpRequestHelper", ex);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignore) {

                }
            }
            connection.disconnect();
        }
    }

    /**
     * Name and title are escaped. Locale.US makes %d write the client number in ASCII digits
     * whatever the device locale. additionalXml goes inside the authentication element.
     */
    public final String buildAuthXml(Service service, String additionalXml) {
        return String.format(Locale.US, "<service-name>%s</service-name>" +
                        "<authentication><user-name>%s</user-name>" +
                        "<activation-number>%s</activation-number>" +
                        "<client-number>%d</client-number>" +
                        "%s</authentication>",
                escapeXml(service.getName()), escapeXml(service.title), service.details,
                AppComponent2.current().appSettings.getClientNumber(),
                additionalXml);
    }

    /**
     * For example, with authenticated true and extraXml "<page>3</page>", the result is the
     * authentication block followed by "<page>3</page>".
     */
    public final String buildPayload(Service service) {
        String payload;
        if (!authenticated || service == null) {
            payload = extraXml;
        } else {
            payload = buildAuthXml(service, "") + extraXml;
        }
        return payload;
    }

    /**
     * Returns a String.format template with two %s slots, the request type and the payload, which
     * sendRequest fills. Client values are escaped and built in at this point.
     */
    public final String buildEnvelopeTemplate() {
        String defaultServiceName = AppComponent2.current().appSettings.defaultServiceName;
        AppConfig.AccessFlags access = AppComponent2.current().getAppConfiguration().accessFlags;
        String envelopeTemplate;
        if (includeClientInfo) {
            envelopeTemplate = "<?xml version='1.0' encoding='UTF-8'?>"
                    + "<nd version='1.0'>"
                    + "<client-info>"
                    + "<software>PRAndroid</software>"
                    + "<version>" + escapeXml(access.useClientVersion
                    ? AppComponent2.current().appSettings.clientVersion
                    : AppComponent2.current().appSettings.appVersion) + "</version>"
                    + "<app-version>" + escapeXml(AppComponent2.current().appSettings.appVersion) + "</app-version>"
                    + "<client-type>PC</client-type>"
                    + "<client-subtype>" + escapeXml(UiUtils.isLargeScreen() ? "AndroidTablet" : "AndroidPhone") + "</client-subtype>"
                    + "<system-manufacturer>" + escapeXml(AppComponent2.current().appSettings.manufacturer) + "</system-manufacturer>"
                    + "<system-model>" + escapeXml(AppComponent2.current().appSettings.model) + "</system-model>"
                    + "<system-platform>" + escapeXml(AppComponent2.current().appSettings.platform) + "</system-platform>"
                    + "<installkey1>" + escapeXml(AppComponent2.current().appSettings.installKey) + "</installkey1>"
                    + "<client-locale-language>" + escapeXml(CategoryList.toLanguageCode(Locale.getDefault().getLanguage())) + "</client-locale-language>"
                    + "<client-locale-country>" + escapeXml(Locale.getDefault().getCountry()) + "</client-locale-country>"
                    + "<client-locale-variant>" + escapeXml(Locale.getDefault().getVariant()) + "</client-locale-variant>"
                    + "<application-id>" + escapeXml(AppComponent2.current().appContext.getPackageName()) + "</application-id>"
                    + "<default-service-name>" + escapeXml(defaultServiceName) + "</default-service-name>"
                    + "<device-token>" + escapeXml(AppComponent2.current().getBooksProvider().pushId) + "</device-token>"
                    + "</client-info>"
                    + "<request id='0' type='%s'>%s</request>"
                    + "</nd>";
        } else {
            envelopeTemplate = "<?xml version='1.0' encoding='UTF-8'?>"
                    + "<nd version='1.0'>"
                    + "<request id='0' type='%s'>%s</request>"
                    + "</nd>";
        }
        return envelopeTemplate;
    }

    /**
     * Null and empty strings come back unchanged; others go through TextUtils.htmlEncode.
     */
    public final String escapeXml(String value) {
        return !TextUtils.isEmpty(value) ? TextUtils.htmlEncode(value) : value;
    }

    /**
     * Runs only the first ReloadCatalog command in the snapshot: it removes that command, then
     * forces a catalog update check for the service. Other commands stay pending.
     */
    public final void processReloadCommands(Service service) {
        for (ServerCommand commandObj : getPendingCommands()) {
            if (ServerCommand.CommandType.ReloadCatalog.equals(commandObj.type)) {
                removeCommand(commandObj);
                CatalogRegistry.getCatalog(service).checkUpdate(true);
                break;
            }
        }
    }

    /**
     * Fills the same fields as the SAX listeners, but by walking the XmlNode tree. Unlike the SAX
     * route it never clears errorCode or errorMessage first, and it takes a command's data from
     * the text of its first child.
     */
    public final void parseLegacyResponse() {
        for (XmlNode node : this.legacyParser.children) {
            if (node.tag.equals("command")) {
                ServerCommand command = new ServerCommand();
                command.setType(node.attributes.get("name"));
                command.data = node.children.get(0).text;

                synchronized (pendingCommands) {
                    pendingCommands.add(command);
                }
            } else if (node.tag.equals("response")) {
                this.responseNode = node;

                if (this.responseNode.childrenByName.containsKey("error-code")) {
                    errorCode = Integer.parseInt(this.responseNode.child("error-code").text);
                }

                if (this.responseNode.childrenByName.containsKey("error-message")) {
                    errorMessage = this.responseNode.child("error-message").text;
                }
            }
        }
    }

    /**
     * Same as sendRequest with no source URL and 30 second connect and read timeouts.
     */
    public void send(Service service) throws Exception {
        sendRequest(service, null, 30000, 30000);
    }

    /**
     * Posts the envelope, parses the reply, updates the service and then acts on errorCode. With
     * sourceUrl empty, the address comes from getServerUrl, which can block while the resolver is
     * running.
     */
    public void sendRequest(Service service, String sourceUrl, int connectionTimeout, int readTimeout) throws Exception {
        // Tags this thread's socket traffic with 1 for Android's network statistics.
        TrafficStats.setThreadStatsTag(1);

        if (!NetworkUtils.isNetworkConnected()) {
            throw new IOException("No network connection");
        } else if (authenticated && service != null && !service.enabled) {
            throw new IllegalArgumentException("Service is not valid");
        }

        String result = null;
        String url = TextUtils.isEmpty(sourceUrl) ? getServerUrl(service) : sourceUrl;
        URL destUrl = new URL(url);
        HttpURLConnection connection = null;

        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(destUrl.openConnection());
            connection.setUseCaches(useCache);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setDoOutput(true);
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestProperty("User-Agent", AppComponent2.current().appSettings.userAgent);

            String xml;
            // The writer is closed before the reply is read, which ends the request body so the
            // reply can be read.
            try (OutputStream nos = connection.getOutputStream();
                 OutputStreamWriter output = new OutputStreamWriter(nos, "UTF-8")) {

                xml = String.format(buildEnvelopeTemplate(),
                        requestType, buildPayload(service));
                output.write(xml);
            }
            Logger2.debug("HttpRequestHelper", requestType + "@" + url + " [RQ]: " + xml);
            long requestTime = System.currentTimeMillis();
            inputStream = connection.getInputStream();

            // Only get-titles with logging off is parsed straight from the stream; every other
            // reply is read in full so it can be logged with its timing.
            if ("get-titles".equals(requestType) && !AppComponent2.current().getBooksProvider().isLoggingEnabled()) {
                if (usesLegacyParser) {
                    this.legacyParser.parse(inputStream);
                    this.parseLegacyResponse();
                } else {
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
                }

            } else {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(inputStream))) {
                    StringBuilder total = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        total.append(line);
                    }
                    result = total.toString();
                }
                Logger2.info("HttpRequestHelper", requestType + "@" + url
                        + " (wc:" + connection.getHeaderFields().get("wc") + "), "
                        + (System.currentTimeMillis() - requestTime)
                        + "ms, [RS]: " + result);
                if (usesLegacyParser) {
                    this.legacyParser.parse(result);
                    this.parseLegacyResponse();
                } else {
                    Xml.parse(result, rootElement.getContentHandler());
                }
            }

            // enabled ends true on both branches; the storage refresh runs only when a successful
            // authenticated reply re-enables a disabled service.
            if (service != null) {
                service.createdTime = System.currentTimeMillis();
                if (errorCode == 0 && !service.enabled && authenticated) {
                    service.enabled = true;
                    AppComponent2.current().getStorageManager().refresh();
                } else {
                    service.enabled = true;
                }
            }

        } catch (SocketTimeoutException | SSLException | ConnectException ex) {
            // Only requests to the resolved server are retried, once the resolver has moved to another server
            if (TextUtils.isEmpty(sourceUrl) && isServerResolving()) {
                Logger2.warning("HttpRequestHelper", "Switching server to " + pushService.resolve(servers.get(serverKey)) + ", Reason: " + ex.getMessage());
                // The retry calls this method again with the same arguments, so the whole request
                // is rebuilt against the next address from getServerUrl.
                sendRequest(service, sourceUrl, connectionTimeout, readTimeout);
            } else {
                throw ex;
            }
        } catch (FileNotFoundException ex) {
            Logger2.error("HttpRequestHelper", requestType + "@" + url
                    + " (wc:" + connection.getHeaderFields().get("wc") + "), "
                    + "[RS]: " + connection.getResponseCode()
                    + "\n" + FileUtils.readFully(connection.getErrorStream()).toString());
            throw ex;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }

        }

        // This runs only after the finally block has closed the connection, and it uses whatever
        // the parse left in errorCode.
        if (errorCode != 0) {
            Logger2.error("HttpRequestHelper", errorMessage + " (" + errorCode + ") on " + requestType);

            // For non-device accounts, codes 203, 204 and 206 post a ServiceErrorEvent and run any
            // reload command, then return without throwing.
            if (service != null && !service.isDeviceAccount() && (errorCode == 203 || errorCode == 204 || errorCode == 206)) {
                EventBus.instance.subject.onNext(new ServiceErrorEvent(service));
                processReloadCommands(service);
                return;
            }

            // Code 204 on a device account, or with no service, posts a ServiceEvent when there is
            // a service and then falls through to processReloadCommands.
            if (errorCode == 204) {
                if (service != null) {
                    EventBus.instance.subject.onNext(new ServiceEvent(service));
                }
            } else if (errorCode == 201 || errorCode == 202) {
                // Codes 201 and 202 carry the devices and user name collected from
                // user-activations.
                throw new DeviceLimitException(errorCode, errorMessage, devices, userName);
            } else {
                throw new ResponseException(errorCode, errorMessage);
            }
        }

        // Reached on success and on the 204 fall-through, so a reload command in the reply is
        // acted on once.
        processReloadCommands(service);
    }

    /**
     * Replaces extraXml with one element per bundle entry and returns this for chaining. For
     * example, key "page" with value 3 gives "<page>3</page>"; a null value is written as the text
     * "null".
     */
    public ServiceRequest withParams(Bundle params) {
        StringBuilder paramBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            paramBuilder.append(String.format("<%1$s>%2$s</%1$s>", key, escapeXml(String.format("%s", params.get(key)))));
        }

        extraXml = paramBuilder.toString();
        return this;
    }

    /**
     * Locked on the class, so only one thread at a time asks the resolver to move on.
     */
    public static synchronized boolean isServerResolving() {
        return pushService.tryNextServer();
    }

    public static void removeCommand(ServerCommand cmd) {
        synchronized (pendingCommands) {
            pendingCommands.remove(cmd);
        }
    }

    /**
     * Uses the service's own URL when it has one. Otherwise it waits in 60 second steps, ignoring
     * interrupts, until the resolver stops running, then resolves the configured server.
     */
    public static String getServerUrl(Service service) {
        PushService resolver;
        if (service != null && !TextUtils.isEmpty(service.getUrl())) {
            return service.getUrl();
        }

        // Wait until the resolver has finished before picking a server
        synchronized (pushService) {
            while (pushService.isRunning()) {
                try {
                    pushService.wait(60 * 1000);
                } catch (InterruptedException ignore) {

                }
            }
            resolver = pushService;
        }
        return resolver.resolve(servers.get(serverKey));
    }

    /**
     * Returns a snapshot of the server names in HashMap iteration order, which is unspecified.
     */
    public static String[] getServerNames() {
        String[] result = new String[servers.size()];
        int i = 0;
        for (String name : servers.keySet()) {
            result[i++] = name;
        }
        return result;
    }

    /**
     * One command from a reply; the type stays Action unless setType recognizes the name.
     */
    public static class ServerCommand {
        public String data;
        public CommandType type = CommandType.Action;

        /**
         * Matching ignores case, and both "reload_catalog" and "ReloadCatalog" give ReloadCatalog.
         * Null, empty or unknown names leave the current type as it is.
         */
        public void setType(String commandType) {
            if (!TextUtils.isEmpty(commandType)) {
                if ("Alert".equalsIgnoreCase(commandType)) {
                    type = CommandType.Alert;
                } else if ("Action".equalsIgnoreCase(commandType)) {
                    type = CommandType.Action;
                } else if ("reload_catalog".equalsIgnoreCase(commandType) || "ReloadCatalog".equalsIgnoreCase(commandType)) {
                    type = CommandType.ReloadCatalog;
                }
            }
        }

        public enum CommandType {
            Alert,
            ReloadCatalog,
            Action
        }
    }

}
