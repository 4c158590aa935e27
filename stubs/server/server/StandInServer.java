package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own server (R.string.server_host, which the build property server.host
 * points at this machine): the XML commands (POST services/), the JSON calls under services/ and
 * the image server that the config reply names (images/). It answers from the plain files in
 * stubs/server/data and keeps its state (accounts, sessions, what users write) in memory; reset()
 * drops that state. Billing and access stay unpaid.
 *
 * Run by itself: mvn -B -o test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=server.StandInServer -Dserver.host=http://127.0.0.1:18089/ (the port of
 * server.host; 18089 without it). Tests start it in-process through
 * com.evsanor.dravino.android.StandIn (from TestApp) on the port of R.string.server_host.
 *
 * Adding an endpoint: write (or extend) one class per area that implements {@link Area}, and
 * register its routes in register(Routes):
 *   routes.xml("get-titles", command -> ...)            XML command, by its request type='…'; return
 *                                                       the inner XML of nd/response ("" for none)
 *   routes.json("GET", "user/{id}/items", call -> ...)  JSON call under services/, by method and
 *                                                       path ({name} matches one segment); return
 *                                                       a Gson JsonElement or any object Gson writes
 *   routes.files("images/", call -> ...)                any method under a prefix of the host; return
 *                                                       a Reply with the bytes and type
 * Errors: throw new Failure(code, message): an XML command then answers nd/response/error-code and
 * error-message (HTTP 200, as the app reads it); a JSON call answers that HTTP status (code when it
 * is 400–599, else 400) with {"ErrorCode", "ErrorMessage"}. Unknown routes answer 404 with a body.
 * Then add the area to AREAS below (one line). Data files go in stubs/server/data and are read with
 * Data; the caller of a call is command.caller() / call.caller() (Accounts).
 */
public final class StandInServer {

    /** The areas, one line each. */
    static final List<Area> AREAS = List.of(
            new Accounts(),
            new Start(),
            new Catalog(),
            new Images(),
            new Social(),
            new Hotspots(),
            new Gifts(),
            new Analytics(),
            new Settings(),
            new AccountSettings(),
            new Payment(),
            new Devices(),
            new Discover(),
            new Books(),
            new Shell(),
            new Issues()
    );

    /** The path of the XML commands and the prefix of the JSON calls (R.string.server_path). */
    static final String SERVICES = "services/";

    private static StandInServer running;
    /** What was asked since the last reset: "METHOD path status", with the type of an XML command. */
    private static final List<String> LOG = java.util.Collections.synchronizedList(new ArrayList<>());
    private static boolean print;

    private final HttpServer http;
    private final Routes routes = new Routes();

    private StandInServer(int port) throws IOException {
        for (Area area : AREAS) {
            area.register(routes);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        // the port: the argument, else that of -Dserver.host (the build property), else 18089
        String host = System.getProperty("server.host", "");
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : host.matches("https?://[^/]+:\\d+/?.*") ? java.net.URI.create(host).getPort() : 18089;
        print = true;
        start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ (data in " + Data.folder() + ")");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            stop();
        }
    }

    /** Starts the server on the port unless it runs there already; its state starts empty. */
    public static synchronized void start(int port) throws IOException {
        if (running != null && running.http.getAddress().getPort() == port) {
            return;
        }
        stop();
        reset();
        running = new StandInServer(port);
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Drops what the areas keep in memory (accounts made, sessions, what users wrote). */
    public static synchronized void reset() {
        LOG.clear();
        for (Area area : AREAS) {
            area.reset();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain", "stand-in failed: " + e);
        }
        byte[] body = reply.body;
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + reply.status
                + (reply.command == null ? "" : " " + reply.command);
        LOG.add(line);
        if (print) {
            System.out.println(line);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body = readAll(exchange.getRequestBody());
        Call call = new Call(method, path, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                new String(body, StandardCharsets.UTF_8), host);

        for (Map.Entry<String, Handler<Reply>> files : routes.files.entrySet()) {
            if (path.startsWith(files.getKey())) {
                call.path = path.substring(files.getKey().length());
                return answer(files.getValue(), call);
            }
        }
        if (!path.startsWith(SERVICES) && !(path + "/").equals(SERVICES)) {
            return Reply.text(404, "text/plain", "no such path: /" + path);
        }
        call.path = path.length() > SERVICES.length() ? path.substring(SERVICES.length()) : "";
        if (call.path.isEmpty() && "POST".equals(method)) {
            return XmlCommand.answer(routes, call);
        }
        if (call.path.isEmpty() && "HEAD".equals(method)) {
            return Reply.text(200, "text/plain", "");
        }
        for (Routes.JsonRoute route : routes.json) {
            Map<String, String> params = route.match(method, call.path);
            if (params != null) {
                call.params = params;
                return answer(route.handler, call);
            }
        }
        return Failure.json(new Failure(404, "No such call: " + method + " " + SERVICES + call.path));
    }

    private static Reply answer(Handler<Reply> handler, Call call) throws IOException {
        try {
            return handler.handle(call);
        } catch (Failure failure) {
            return Failure.json(failure);
        }
    }

    /** A copy of what was asked since the last reset. */
    public static List<String> log() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** One answer of a route. */
    public interface Handler<T> {
        T handle(Call call) throws IOException;
    }

    /** The routes the areas register. */
    public static final class Routes {
        final Map<String, XmlCommand.Handler> xml = new LinkedHashMap<>();
        final List<JsonRoute> json = new ArrayList<>();
        final Map<String, Handler<Reply>> files = new LinkedHashMap<>();

        /** An XML command by its type; the handler gets an XmlCommand and returns nd/response's inner XML. */
        public void xml(String type, XmlCommand.Handler handler) {
            xml.put(type, handler);
        }

        /** A JSON call under services/ by method and path; the reply is serialized by Gson. */
        public void json(String method, String path, Handler<Object> handler) {
            json.add(new JsonRoute(method, path, handler));
        }

        /** Anything under a prefix of the host (not services/). */
        public void files(String prefix, Handler<Reply> handler) {
            files.put(prefix, handler);
        }

        static final class JsonRoute {
            final String method;
            final String[] segments;
            final Handler<Reply> handler;

            JsonRoute(String method, String path, Handler<Object> handler) {
                this.method = method;
                this.segments = path.split("/");
                this.handler = call -> Reply.json(200, handler.handle(call));
            }

            Map<String, String> match(String method, String path) {
                String[] parts = path.split("/");
                if (!this.method.equals(method) && !("HEAD".equals(method) && "GET".equals(this.method))
                        || parts.length != segments.length) {
                    return null;
                }
                Map<String, String> params = new LinkedHashMap<>();
                for (int i = 0; i < parts.length; i++) {
                    String part = java.net.URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
                    if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                        params.put(segments[i].substring(1, segments[i].length() - 1), part);
                    } else if (!segments[i].equals(part)) {
                        return null;
                    }
                }
                return params;
            }
        }
    }
}
