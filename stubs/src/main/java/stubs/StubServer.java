package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's content API (and the outside services it calls) on 127.0.0.1: every
 * answer is computed from the data files under resources/stubs. Each area of the API registers its
 * routes in its own class.
 */
public final class StubServer implements Closeable {
    /** One request: the path's regex groups, the query parameters and the headers. */
    public static final class Request {
        public final Matcher path;
        public final Map<String, String> query;
        public final HttpExchange exchange;

        Request(Matcher path, Map<String, String> query, HttpExchange exchange) {
            this.path = path;
            this.query = query;
            this.exchange = exchange;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    /** http://127.0.0.1:PORT, the base URL the app is pointed at. */
    public final String baseUrl;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the stand-in on the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        CatalogApi.register(stub);
        ReelsApi.register(stub);
        CinemetaApi.register(stub);
        IntroDbApi.register(stub);
        UpdateApi.register(stub);
        LiveApi.register(stub);
        PlaybackApi.register(stub);
        stub.server.start();
        return stub;
    }

    public void route(String pathRegex, Route route) {
        patterns.add(Pattern.compile(pathRegex));
        routes.add(route);
    }

    /** A route ahead of all the others: a test's own answer for a path that a stand-in serves. */
    public void routeFirst(String pathRegex, Route route) {
        patterns.add(0, Pattern.compile(pathRegex));
        routes.add(0, route);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply = status(404, "no route");
        try {
            String path = exchange.getRequestURI().getRawPath();
            for (int i = 0; i < patterns.size(); i++) {
                Matcher m = patterns.get(i).matcher(path);
                if (m.matches()) {
                    reply = routes.get(i).handle(new Request(m, query(exchange.getRequestURI().getRawQuery()), exchange));
                    break;
                }
            }
        } catch (Exception e) {
            reply = status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static Reply json(Object body) {
        String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply status(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    /** A data file under resources/stubs, parsed. */
    public static JsonElement data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Serves until killed: {@code java -cp ... stubs.StubServer [port]}. */
    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in content API on " + stub.baseUrl);
    }
}
