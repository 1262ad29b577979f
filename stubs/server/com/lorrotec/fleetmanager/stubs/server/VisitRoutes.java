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
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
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
