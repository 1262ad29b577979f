/*
 * Registers request handlers that answer from the server's seed JSON and keep submitted visits,
 * CAFs and pictures in its shared stores, most of them replying with a response row of a code and
 * a message. Every saved visit takes its batch id from one static counter shared by all servers in
 * the process. getPicture, the images/ paths and the visit history rows later find pictures by
 * that batch id.
 */
package com.lorrotec.fleetmanager.stubs.server;

import static com.lorrotec.fleetmanager.stubs.server.StandInServer.list;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.response;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.row;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StandInServer): the geography and customers the visit screens
 * pick from, the field lists of the visit forms, the visits and pictures the app submits, the
 * pictures and routes it shows.
 */
final class VisitRoutes {

    private static final AtomicInteger BATCH = new AtomicInteger(5000);

    private VisitRoutes() {
    }

    static void register(StandInServer server) {
        // The state / zone / branch / city rows the location spinners cascade through.
        server.route("getDetails", r -> list(server.seed.getAsJsonArray("GEOGRAPHY")));
        server.route("getDetailsNew", r -> list(server.seed.getAsJsonArray("GEOGRAPHY")));
        // The customers of one zone (Z), branch (B) or city (C).
        server.route("customerDetails", r -> {
            String key = "Z".equals(r.p("level")) ? "ZONE" : "B".equals(r.p("level")) ? "BRANCH" : "CITY";
            JsonArray found = new JsonArray();
            for (JsonElement c : server.seed.getAsJsonArray("CUSTOMERS")) {
                if (str(c.getAsJsonObject(), key).equalsIgnoreCase(r.p("value"))) found.add(c);
            }
            return found.size() == 0 ? response(row("1", "No customers found in " + r.p("value") + ".")) : list(found);
        });
        // The fields of one form: listType, or listType's first part, for the user's F_CODE or any.
        server.route("getParamList", r -> {
            JsonObject lists = server.seed.getAsJsonObject("FIELD_LISTS");
            JsonObject user = server.users.get(r.p("mobile"));
            String fCode = user == null ? "" : str(user, "F_CODE");
            String type = r.p("listType"), base = type.split("\\|")[0];
            for (String key : new String[]{type + "@" + fCode, type, base + "@" + fCode, base}) {
                if (lists.has(key)) return list(lists.getAsJsonArray(key));
            }
            return response(row("1", "No fields are set up for " + type + "."));
        });
        // A visit: stored with its fields, answered with the batch id its pictures go under.
        server.route("updateVisitDetailsNew", r -> {
            JsonObject visit = new JsonObject();
            for (String key : new String[]{"visitId", "userUid", "fCode", "lat", "lng"}) visit.addProperty(key, r.p(key));
            visit.add("params", JsonParser.parseString(r.p("params").isEmpty() ? "[]" : r.p("params")));
            return saveVisit(server, visit);
        });
        // An LCO visit (custId = the LCO partner's code) and a retail visit: stored like the form
        // visits, their fields as params named after the request's parameters.
        server.route("updateVisitDetails", r -> {
            for (JsonElement fo : server.seed.getAsJsonObject("VISIT_OPTIONS").getAsJsonArray("Fos")) {
                if (str(fo.getAsJsonObject(), "ParamCode").equals(r.p("custId"))) {
                    return saveVisit(server, namedVisit(server, r, r.p("custId"), "branch", "locality", "visitPurpose", "status", "remarks"));
                }
            }
            return response(row("1", "Please select an LCO partner."));
        });
        server.route("updateRetailVisitDetails", r -> saveVisit(server, namedVisit(server, r,
                r.p("custId").isEmpty() ? r.p("userUid") + System.currentTimeMillis() : r.p("custId"),
                "branch", "location", "customerName", "address", "contact", "visitPurpose")));
        // The LCO partners and the purposes and statuses of LCO and retail visits (no envelope).
        server.route("getDetailsLoc", r -> server.seed.getAsJsonObject("VISIT_OPTIONS").deepCopy());
        // Past sales visits whose company or contact holds the name: the seed's, then those stored.
        server.route("visitHistory", r -> {
            String name = plain(r.p("name"));
            JsonArray found = new JsonArray(), seedRows = server.seed.getAsJsonArray("SALES_VISIT_HISTORY");
            for (JsonElement h : seedRows) found.add(h);
            synchronized (server.store("visits")) {
                for (JsonObject v : server.store("visits")) {
                    JsonObject h = salesVisitRow(server, v, seedRows.get(0).getAsJsonObject());
                    if (h != null) found.add(h);
                }
            }
            JsonArray matching = new JsonArray();
            for (JsonElement h : found) {
                JsonObject o = h.getAsJsonObject();
                if (!name.isEmpty() && (plain(str(o, "COMP_NAME")).contains(name) || plain(str(o, "CONTACT_NAME")).contains(name))) matching.add(o);
            }
            return matching.size() == 0 ? response(row("1", "No visits found for " + r.p("name") + ".")) : list(matching);
        });
        // Mini CAF: the cities a CAF can be for, a CAF submitted, and the CAFs that mobile submitted.
        server.route("cityList", r -> list(server.seed.getAsJsonArray("CAF_CITIES")));
        server.route("submitCAF", r -> {
            String city = "";
            for (JsonElement c : server.seed.getAsJsonArray("CAF_CITIES")) {
                if (str(c.getAsJsonObject(), "CITY_CODE").equals(r.p("cityCode"))) city = str(c.getAsJsonObject(), "CITY_NAME");
            }
            if (!server.users.containsKey(r.p("mobile"))) return response(row("2", "This mobile number is not registered."));
            if (r.p("cafNo").trim().isEmpty() || city.isEmpty()) return response(row("1", "A CAF number and a known city are needed."));
            List<JsonObject> cafs = server.store("cafs");
            synchronized (cafs) {
                for (JsonObject c : cafs) {
                    if (str(c, "CAF_NO").equalsIgnoreCase(r.p("cafNo").trim())) return response(row("1", "CAF " + r.p("cafNo") + " was already submitted."));
                }
                JsonObject caf = new JsonObject();
                String[][] fields = {{"CAF_NO", r.p("cafNo").trim()}, {"NAME", r.p("custName")}, {"CONTACT_NO", r.p("contactNo")},
                        {"PLAN", r.p("plan")}, {"CITY", city}, {"CITY_CODE", r.p("cityCode")}, {"REMARKS", r.p("remarks")},
                        {"MOBILE", r.p("mobile")}, {"LAT", r.p("lat")}, {"LNG", r.p("lng")},
                        {"DAT", new SimpleDateFormat("ddMMyyyy", Locale.US).format(new Date())}, {"STATUS", "Pending"}};
                for (String[] f : fields) caf.addProperty(f[0], f[1]);
                cafs.add(caf);
            }
            return response(row("0", "CAF " + r.p("cafNo").trim() + " submitted."));
        });
        server.route("getCafDetails", r -> {
            JsonArray mine = new JsonArray();
            synchronized (server.store("cafs")) {
                for (JsonObject c : server.store("cafs")) if (str(c, "MOBILE").equals(r.p("mobile"))) mine.add(c.deepCopy());
            }
            if (mine.size() == 0) mine.add(new JsonObject());
            JsonObject first = mine.get(0).getAsJsonObject();
            first.addProperty("RET_CODE", first.has("CAF_NO") ? 0 : 1);
            first.addProperty("RET_MSG", first.has("CAF_NO") ? "Success" : "No CAFs submitted yet.");
            JsonObject reply = new JsonObject();
            reply.add("Response", mine);
            return reply;
        });
        // A visit picture (type V, under its batch) or a customer picture (type P).
        server.route("updateVisitImage", r -> {
            if (r.p("image").isEmpty()) return response(row("1", "No picture received."));
            JsonObject picture = new JsonObject();
            for (String key : new String[]{"id", "batchId", "image", "type"}) picture.addProperty(key, r.p(key));
            server.store("pictures").add(picture);
            return response(row("0", "Picture uploaded."));
        });
        server.route("getPicture", r -> {
            JsonObject found = null;
            synchronized (server.store("pictures")) {
                for (JsonObject p : server.store("pictures")) {
                    boolean match = "P".equals(r.p("type")) ? "P".equals(str(p, "type")) && str(p, "batchId").startsWith(r.p("custId"))
                            : str(p, "batchId").equals(r.p("batchId"));
                    if (match) found = p;
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("resp_code", found == null ? "1" : "0");
            reply.addProperty("RESP_MSG", found == null ? "No picture found." : "Success");
            reply.addProperty("pic", found == null ? "" : str(found, "image"));
            return response(reply);
        });
        // Pictures by path: an uploaded one whose batch the path names, else a plain grey square.
        server.prefixRoute("images/", r -> {
            synchronized (server.store("pictures")) {
                for (JsonObject p : server.store("pictures")) {
                    if (!str(p, "batchId").isEmpty() && r.path.contains(str(p, "batchId"))) {
                        return Base64.getDecoder().decode(str(p, "image"));
                    }
                }
            }
            return png(0xFF9E9E9E);
        });
        // A route between the two points: along the origin's latitude, then its longitude.
        server.route("directions/json", r -> {
            // Unlike a real directions service, which follows roads, gives distances and times,
            // and can answer with a status other than OK, this reply always has status OK and
            // exactly one route, leg and step, whose polyline holds just these three points. An
            // origin or destination that is not two comma-separated numbers throws here instead of
            // giving an error status.
            String[] from = r.p("origin").split(","), to = r.p("destination").split(",");
            double[][] points = {{d(from[0]), d(from[1])}, {d(from[0]), d(to[1])}, {d(to[0]), d(to[1])}};
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(points));
            JsonObject step = new JsonObject();
            step.add("polyline", polyline);
            JsonObject leg = new JsonObject();
            leg.add("steps", array(step));
            JsonObject route = new JsonObject();
            route.add("legs", array(leg));
            JsonObject reply = new JsonObject();
            reply.add("routes", array(route));
            reply.addProperty("status", "OK");
            return reply;
        });
    }

    /** Stores a visit with its batch id and the time it came in, and answers with the batch id. */
    static JsonObject saveVisit(StandInServer server, JsonObject visit) {
        String batch = "B" + BATCH.incrementAndGet();
        visit.addProperty("Batch_ID", batch);
        visit.addProperty("VISIT_DATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date()));
        server.store("visits").add(visit);
        JsonObject reply = row("0", "Visit details saved. Batch " + batch + ".");
        reply.addProperty("Batch_ID", batch);
        return response(reply);
    }

    /** A visit whose fields are the named request parameters, kept as params under those names. */
    private static JsonObject namedVisit(StandInServer server, StandInServer.Req r, String visitId, String... names) {
        JsonObject visit = new JsonObject(), user = userByUid(server, r.p("userUid"));
        visit.addProperty("visitId", visitId);
        visit.addProperty("userUid", r.p("userUid"));
        visit.addProperty("fCode", user == null ? "" : str(user, "F_CODE"));
        visit.addProperty("lat", r.p("lat"));
        visit.addProperty("lng", r.p("lng"));
        JsonArray params = new JsonArray();
        for (String name : names) {
            JsonObject p = new JsonObject();
            p.addProperty("pValue", r.p(name));
            p.addProperty("pCode", name);
            params.add(p);
        }
        visit.add("params", params);
        return visit;
    }

    private static JsonObject userByUid(StandInServer server, String uid) {
        for (JsonObject u : server.users.values()) if (str(u, "USER_UID").equals(uid)) return u;
        return null;
    }

    /** A stored visit as a visit history row (keys of the seed row), or null if it holds no sales visit form. */
    private static JsonObject salesVisitRow(StandInServer server, JsonObject visit, JsonObject keys) {
        if (!visit.has("params") || !visit.get("params").isJsonArray()) return null;
        JsonObject row = new JsonObject(), user = userByUid(server, str(visit, "userUid"));
        for (String key : keys.keySet()) row.addProperty(key, "");
        JsonArray form = server.seed.getAsJsonObject("FIELD_LISTS").getAsJsonArray("ENTERPRISE_VISIT");
        for (JsonElement f : form) {
            JsonObject field = f.getAsJsonObject();
            JsonElement value = null;
            for (JsonElement p : visit.getAsJsonArray("params")) {
                if (str(p.getAsJsonObject(), "pCode").equals(str(field, "code"))) value = p.getAsJsonObject().get("pValue");
            }
            if (value == null) return null;
            if (field.has("HISTORY_KEY")) row.add(str(field, "HISTORY_KEY"), value);
        }
        String batch = str(visit, "Batch_ID");
        row.addProperty("BATCH_ID", batch);
        try {
            row.addProperty("VISIT_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).parse(str(visit, "VISIT_DATE"))));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        row.addProperty("USER_NAME", user == null ? "" : str(user, "USER_NAME"));
        row.addProperty("MOBILE_NO", user == null ? "" : str(user, "MOBILE_NO"));
        row.addProperty("DESIG", user == null ? "" : str(user, "DESIG"));
        row.addProperty("VLAT", str(visit, "lat"));
        row.addProperty("VLONG", str(visit, "lng"));
        synchronized (server.store("pictures")) {
            for (JsonObject p : server.store("pictures")) if (str(p, "batchId").equals(batch)) row.addProperty("IMG_PATH", "visits/" + batch + ".jpg");
        }
        return row;
    }

    /** Letters and digits only, lower case: the sales visit form sends names without spaces. */
    private static String plain(String s) {
        return s.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.US);
    }

    private static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static double d(String s) {
        return Double.parseDouble(s.trim());
    }

    /** The encoded polyline of the points (5-digit precision). */
    private static String encode(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    static byte[] png(int argb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
