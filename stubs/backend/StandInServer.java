/*
 * Stand-in for the corporate travel server that the app talks to (URLHelper.URL, TAXI_URL,
 * PARK_URL), which can't be had here. A small HTTP server on 127.0.0.1 and a free port, run
 * in-process by the start and the tests. Each part registers its routes in its own *Routes class;
 * the seed data is in stubs/backend/seed/, and what is booked is kept in memory (Store).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrorix.android.helper.URLHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    /** The route classes, one per part; each has a static register(StandInServer). */
    private static final String[] PARTS = {"backend.AccountRoutes", "backend.CommonRoutes", "backend.HomeRoutes",
            "backend.UserRoutes", "backend.ApprovalRoutes", "backend.FlightRoutes", "backend.HotelRoutes",
            "backend.TrainRoutes", "backend.TaxiRoutes", "backend.ParkRoutes"};

    public interface Route {
        /** Answers one call; the result is written as JSON (a String is written as it is). */
        Object handle(Request request);
    }

    /** One call: the path, the form fields, the "Json" field parsed, and the signed-in user. */
    public static class Request {
        public String path;
        public Map<String, String> form = new HashMap<>();
        public JsonObject json = new JsonObject();
        public JsonObject user;

        public String str(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String name, int fallback) {
            String s = str(name);
            try {
                return s == null || s.isEmpty() ? fallback : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer instance;

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    /** Starts the server once per process and points URLHelper at it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                StandInServer s = new StandInServer();
                s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.server.createContext("/", s.new Handler());
                for (String part : PARTS) {
                    try {
                        Class.forName(part).getMethod("register", StandInServer.class).invoke(null, s);
                    } catch (ClassNotFoundException absent) {
                        // that part has no routes yet
                    }
                }
                s.server.start();
                instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        String base = instance.baseUrl();
        URLHelper.getInstance().URL = base + "api/";
        URLHelper.getInstance().TAXI_URL = base + "taxi/";
        URLHelper.PARK_URL = base + "park/";
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * path as the app asks for it, e.g. "api/account_1_1/login/api/" (slashes at the ends are ignored);
     * the route it replaces (a null route answers the call with HTTP 404).
     */
    public Route route(String path, Route route) {
        return routes.put(trim(path), route);
    }

    private static String trim(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path.replaceAll("/+", "/");
    }

    /** A successful envelope with the given fields. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("process_status", "0");
        return o;
    }

    public static JsonObject ok(String field, Object value) {
        JsonObject o = ok();
        o.add(field, GSON.toJsonTree(value));
        return o;
    }

    /** A refused call, with the message the app shows. */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("process_status", "1");
        o.addProperty("errorCode", "1");
        o.addProperty("errorMessage", message);
        return o;
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Request request = new Request();
            request.path = trim(exchange.getRequestURI().getPath());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, request.form);
            } else {
                parseForm(body, request.form);
            }
            if (exchange.getRequestURI().getRawQuery() != null) {
                parseForm(exchange.getRequestURI().getRawQuery(), request.form);
            }
            String json = request.form.get("Json");
            if (json != null && json.trim().startsWith("{")) {
                request.json = new JsonParser().parse(json).getAsJsonObject();
            }
            request.user = store.userByToken(request.str("authTkn"));
            Route route = routes.get(request.path);
            Object answer;
            int status = 200;
            if (route == null) {
                status = 404;
                answer = fail("no such call: " + request.path);
            } else {
                try {
                    answer = route.handle(request);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = fail(String.valueOf(e.getMessage()));
                }
            }
            byte[] out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String body, Map<String, String> form) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(String body, String type, Map<String, String> form) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            form.put(key, value);
        }
    }
}
