package com.lorrotec.fleetmanager.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the Fleet Manager backend, which can't be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the paths and parameters backend.API and the Retrofit
 * interfaces name, with the reply shapes the client code reads. It holds the seed data of
 * seed.json, keeps what the app submits in memory, and answers later reads from it. Every reply
 * is HTTP 200: the client turns 400 and above into "Connection Error.".
 * Tests start it in-process on a free port; {@link #main} runs it on its own.
 */
public class StandInServer {

    /** Setting that overrides the app version the server announces (to show the update dialog). */
    public static final String APP_VERSION_SETTING = "fleetmanager.server.appVersion";

    private final HttpServer http;
    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** The last OTP issued to each mobile number, until a registration uses it. */
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Function<Req, Object>> prefixRoutes = new LinkedHashMap<>();
    /** What the app has submitted, by kind ("visits", "plans", ...), for later reads to answer from. */
    private final Map<String, List<JsonObject>> stores = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();

    /** One request: its path below the base, and its query and form parameters. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        /** The file parts of a multipart body, by part name. */
        public final Map<String, byte[]> files = new HashMap<>();
        public String body = "";

        Req(String path) {
            this.path = path;
        }

        public String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The body sent as JSON (Retrofit's @Body). */
        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("USERS")) {
            users.put(user.getAsJsonObject().get("MOBILE_NO").getAsString(), user.getAsJsonObject());
        }
        routeStartUp();
        VisitRoutes.register(this);
        JourneyRoutes.register(this);
        BusinessRoutes.register(this);
        HrRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server on the given port (0 = a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** The base address the app's setting "fleetmanager.server" takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the path (below the base) with the handler's reply, turned into JSON. */
    void route(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    /** Answers every path that starts with the prefix and has no route of its own. */
    void prefixRoute(String prefix, Function<Req, Object> handler) {
        prefixRoutes.put(prefix, handler);
    }

    /** The records of one kind the app has submitted; safe to use from the server's threads. */
    public List<JsonObject> store(String kind) {
        return stores.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Forgets a user, as when the account is closed on the server. */
    public void forget(String mobile) {
        users.remove(mobile);
    }

    public JsonObject user(String mobile) {
        return users.get(mobile);
    }

    public String lastOtp(String mobile) {
        synchronized (otps) {
            return otps.get(mobile);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    // ------------------------------------------------------------------ start-up, login

    private void routeStartUp() {
        route("validateLoginDetails", r -> {
            JsonObject user = users.get(r.p("mobile"));
            if (user == null) return response(row("2", "This mobile number is not registered."));
            if (!r.p("deviceId").isEmpty() && r.p("deviceId").equals(str(user, "DEVICE_ID"))) {
                return response(row("0", "Device verified."));
            }
            JsonObject reply = row("1", "An OTP has been sent to your registered mobile number.");
            reply.addProperty("OTP", issueOtp(r.p("mobile")));
            return response(reply);
        });
        route("generateOTP", r -> {
            if (!users.containsKey(r.p("mobile"))) return response(row("2", "This mobile number is not registered."));
            JsonObject reply = row("0", "A new OTP has been sent.");
            reply.addProperty("OTP", issueOtp(r.p("mobile")));
            return response(reply);
        });
        route("newRegistration", r -> {
            JsonObject user = users.get(r.p("mobile"));
            if (user == null) return response(row("2", "This mobile number is not registered."));
            synchronized (otps) {
                if (r.p("otp").isEmpty() || !r.p("otp").equals(otps.get(r.p("mobile")))) {
                    return response(row("3", "The OTP is not valid."));
                }
                otps.remove(r.p("mobile"));
            }
            user.addProperty("DEVICE_ID", r.p("deviceId"));
            user.addProperty("DEVICE_TOKEN", r.p("deviceToken"));
            return response(profile(user, "Device registered."));
        });
        route("getLoginDetails", r -> {
            JsonObject user = users.get(r.p("mobile"));
            if (user == null) return response(row("2", "This mobile number is not registered."));
            if (!r.p("deviceId").equals(str(user, "DEVICE_ID"))) {
                return response(row("102", "This mobile number is registered on another device."));
            }
            user.addProperty("DEVICE_TOKEN", r.p("deviceToken"));
            return response(profile(user, "Login successful."));
        });
        // Auto-login at launch: code "1" sends an unknown user or device back to the login screen.
        route("getLoginDetails_1", r -> {
            JsonObject user = users.get(r.p("msisdn"));
            if (user == null || r.p("deviceId").isEmpty() || !r.p("deviceId").equals(str(user, "DEVICE_ID"))) {
                return response(row("1", "Please login again."));
            }
            user.addProperty("DEVICE_TOKEN", r.p("tokenId"));
            return response(profile(user, "Login successful."));
        });
        route("getActivityDetails", r -> {
            JsonArray rows = new JsonArray();
            JsonArray activities = seed.getAsJsonObject("ACTIVITIES").getAsJsonArray(r.p("finCode"));
            if (activities == null || activities.size() == 0) {
                JsonObject none = row("1", "No activities are assigned to " + r.p("finCode") + ".");
                none.addProperty("ACTIVITY_ID", "0");
                rows.add(none);
            } else {
                for (JsonElement a : activities) {
                    JsonObject o = row(rows.size() == 0 ? "0" : "", rows.size() == 0 ? "Welcome!" : "");
                    o.addProperty("F_CODE", r.p("finCode"));
                    o.addProperty("ACTIVITY_ID", a.getAsJsonArray().get(0).getAsString());
                    o.addProperty("ACTIVITY_NAME", a.getAsJsonArray().get(1).getAsString());
                    rows.add(o);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Response", rows);
            return reply;
        });
        route("getAppVersion", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("Response", Integer.parseInt(System.getProperty(APP_VERSION_SETTING,
                    seed.get("APP_VERSION").getAsString())));
            return reply;
        });
    }

    /** {"Response": copies of the rows}, row 0 carrying RESP_CODE 0. */
    static JsonObject list(JsonArray rows) {
        JsonArray array = rows.deepCopy();
        JsonObject first = array.get(0).getAsJsonObject();
        first.addProperty("RESP_CODE", "0");
        first.addProperty("RESP_MSG", "Success");
        JsonObject reply = new JsonObject();
        reply.add("Response", array);
        return reply;
    }

    private String issueOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        synchronized (otps) {
            otps.put(mobile, otp);
        }
        return otp;
    }

    private static final String[] PROFILE_KEYS = {"USER_DEPT", "USER_NAME", "USER_TYPE", "USER_UID", "DESIG",
            "STATE", "MOBILE_NO", "EMP_ID", "EMAIL_ID", "F_CODE", "REPORTING_TO", "IMG_PATH", "MENU_LIST",
            "EMP_TYPE", "UAN", "ESIC"};

    private static JsonObject profile(JsonObject user, String message) {
        JsonObject o = row("0", message);
        for (String key : PROFILE_KEYS) o.addProperty(key, str(user, key));
        return o;
    }

    // ------------------------------------------------------------------ plumbing

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject row(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("RESP_CODE", code);
        o.addProperty("RESP_MSG", message);
        return o;
    }

    /** {"Response": [rows...]}: row 0 carries RESP_CODE and RESP_MSG. */
    static JsonObject response(JsonObject... rows) {
        JsonArray array = new JsonArray();
        for (JsonObject o : rows) array.add(o);
        JsonObject reply = new JsonObject();
        reply.add("Response", array);
        return reply;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 101);
        o.addProperty("errorMessage", message);
        return o;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object reply;
        String contentType = "application/json; charset=utf-8";
        try {
            Req r = new Req(exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
            parse(exchange.getRequestURI().getRawQuery(), r.params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            r.body = body.toString(StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(r.body, r.params);
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body.toByteArray(), type.replaceFirst(".*boundary=", ""), r);
            Function<Req, Object> route = routes.get(r.path);
            for (Map.Entry<String, Function<Req, Object>> prefix : prefixRoutes.entrySet()) {
                if (route == null && r.path.startsWith(prefix.getKey())) route = prefix.getValue();
            }
            reply = route == null ? error("Unknown request: " + r.path) : route.apply(r);
        } catch (RuntimeException e) {
            reply = error("Server error: " + e);
        }
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply
                : (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
        if (reply instanceof byte[]) contentType = "image/png";
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Text parts become parameters, parts with a filename become files. */
    private static void parseMultipart(byte[] raw, String boundary, Req r) {
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) r.files.put(name.group(1), value);
            else r.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
