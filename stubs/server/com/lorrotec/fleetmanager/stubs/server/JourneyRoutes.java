package com.lorrotec.fleetmanager.stubs.server;

import static com.lorrotec.fleetmanager.stubs.server.StandInServer.list;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.response;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.row;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in server (see StandInServer): journey plans, one row per customer under one
 * master per creator, target and day, approved or rejected by the target's manager (the creator when
 * the manager is unknown) and shown visited once a visit of the target to the customer on that day is
 * stored; the users a plan can target; the fields of a stored visit; the F002 retention customers;
 * the per-user visit details of the home dashboard.
 */
final class JourneyRoutes {

    private static final AtomicInteger IDS = new AtomicInteger(700);
    /** Detail column [= home record key, empty for none] of the home drill-down, per F-code. */
    private static final String[] F004 = "CUST_ID BATCH_ID VISIT_DATE NAME=SITE ZONE BRANCH CITY DISTANCE ALARM_EXTENSION= ROOM_TEMP=THERMOSTAT DG POWER_PLANT=PP1_DC_LOAD".split(" ");
    private static final String[] F001 = "CUST_ID BATCH_ID VISIT_DATE NAME=CUST_NAME ZONE BRANCH CITY DISTANCE CATERGORY=CATEGORY SUBCATEGORY VOC REMARKS".split(" ");

    private JourneyRoutes() {
    }

    static void register(StandInServer server) {
        List<JsonObject> plans = server.store("plans");
        // The user, then the users reporting to them: whom a plan can be made for.
        server.route("getUserList", r -> {
            JsonObject me = byUid(server, r.p("userUid"));
            if (me == null) return response(row("1", "Unknown user."));
            JsonArray rows = new JsonArray();
            rows.add(listed(me));
            for (JsonObject u : server.users.values()) {
                if (u != me && str(u, "REPORTING_TO").equals(str(me, "USER_NAME"))) rows.add(listed(u));
            }
            return list(rows);
        });
        server.route("createJPDetails", r -> {
            JsonObject target = byUid(server, r.p("targetUserUid")), creator = byUid(server, r.p("userUid"));
            JsonObject customer = customer(server, r.p("custId"));
            Date day = parse("ddMMyy", r.p("planDate"));
            if (target == null || creator == null || customer == null) return response(row("1", "Unknown user or customer."));
            if (day == null || day.before(parse("ddMMyy", format("ddMMyy", new Date())))) return response(row("2", "Pick a plan date from today on."));
            JsonObject manager = null;
            for (JsonObject u : server.users.values()) if (str(u, "USER_NAME").equals(str(target, "REPORTING_TO"))) manager = u;
            if (manager == null) manager = creator;
            synchronized (plans) {
                String master = null;
                for (JsonObject p : plans) {
                    boolean same = str(p, "TARGET").equals(r.p("targetUserUid")) && str(p, "PLAN_DATE").equals(r.p("planDate"));
                    if (same && str(p, "CUST_ID").equals(r.p("custId")) && !"R".equals(str(p, "PLAN_STATUS"))) {
                        return response(row("3", "Already planned for " + str(target, "USER_NAME") + " that day."));
                    }
                    if (same && str(p, "CREATOR").equals(r.p("userUid")) && "I".equals(str(p, "PLAN_STATUS"))) master = str(p, "JP_MST_ID");
                }
                JsonObject plan = new JsonObject();
                plan.addProperty("JP_MST_ID", master != null ? master : "M" + IDS.incrementAndGet());
                plan.addProperty("JP_DETAILS_ID", "D" + IDS.incrementAndGet());
                plan.addProperty("CREATOR", r.p("userUid"));
                plan.addProperty("TARGET", r.p("targetUserUid"));
                plan.addProperty("APPROVER", str(manager, "USER_UID"));
                plan.addProperty("PLAN_DATE", r.p("planDate"));
                plan.addProperty("JP_PURPOSE", r.p("purpose"));
                plan.addProperty("CUST_ID", r.p("custId"));
                plan.addProperty("PLAN_STATUS", "I");
                plans.add(plan);
            }
            return response(row("0", "Sent to " + str(manager, "USER_NAME") + " for approval."));
        });
        // The plans the user made, is the target of ("OWN") or approves ("MASTER").
        server.route("getJPPlanDetails", r -> {
            JsonArray rows = new JsonArray();
            synchronized (plans) {
                for (JsonObject p : plans) {
                    String uid = r.p("userUid");
                    if (uid.equals(str(p, "CREATOR")) || uid.equals(str(p, "TARGET")) || uid.equals(str(p, "APPROVER"))) {
                        rows.add(planRow(server, p, uid));
                    }
                }
            }
            return rows.size() == 0 ? response(row("1", "No journey plans found.")) : list(rows);
        });
        // The approver's decision on every pending customer of one master.
        server.route("validateJP", r -> {
            if (!"A".equals(r.p("status")) && !"R".equals(r.p("status"))) return response(row("1", "Unknown decision."));
            int decided = 0;
            synchronized (plans) {
                for (JsonObject p : plans) {
                    if (!str(p, "JP_MST_ID").equals(r.p("jpMasterId"))) continue;
                    if (!str(p, "APPROVER").equals(r.p("userUid"))) {
                        return response(row("2", "Only " + name(server, str(p, "APPROVER")) + " can decide on this plan."));
                    }
                    if ("I".equals(str(p, "PLAN_STATUS"))) {
                        p.addProperty("PLAN_STATUS", r.p("status"));
                        p.addProperty("REMARKS", r.p("remarks"));
                        decided++;
                    }
                }
            }
            if (decided == 0) return response(row("3", "No pending plan " + r.p("jpMasterId") + "."));
            return response(row("0", "A".equals(r.p("status")) ? "Plan approved." : "Plan rejected."));
        });
        // What a plan's visit recorded, by field name: the visit of jpUser to custId on visitDate (05MAR2024).
        server.route("getVisitParamList", r -> {
            JsonObject visit = null;
            for (JsonObject v : snapshot(server.store("visits"))) {
                if (str(v, "userUid").equals(r.p("jpUser")) && r.p("custId").equals(customerId(server, v))
                        && day(v, "ddMMMyyyy").equalsIgnoreCase(r.p("visitDate"))) visit = v;
            }
            if (visit == null || visit.getAsJsonArray("params").size() == 0) return response(row("1", "No visit found."));
            JsonArray rows = new JsonArray();
            for (JsonElement e : visit.getAsJsonArray("params")) {
                JsonObject o = new JsonObject();
                o.addProperty("P_NAME", fieldName(server, byUid(server, r.p("jpUser")), str(e.getAsJsonObject(), "pCode")));
                o.addProperty("P_VALUE", str(e.getAsJsonObject(), "pValue"));
                rows.add(o);
            }
            JsonObject reply = list(rows), first = reply.getAsJsonArray("Response").get(0).getAsJsonObject();
            first.addProperty("CUST_ID", r.p("custId"));
            first.addProperty("BATCH_ID", str(visit, "Batch_ID"));
            return reply;
        });
        // The F002 retention customers of one category (type C) in the user's state.
        server.route("getCust002Details", r -> {
            JsonObject user = server.users.get(r.p("mobile"));
            JsonArray found = new JsonArray();
            for (JsonElement c : server.seed.getAsJsonArray("F002_CUSTOMERS")) {
                JsonObject o = c.getAsJsonObject();
                if (str(o, "CATEGORY").equalsIgnoreCase(r.p("value")) && (user == null || str(o, "STATE").equals(str(user, "STATE")))) found.add(o);
            }
            return found.size() == 0 ? response(row("1", "No " + r.p("value") + " customers found.")) : list(found);
        });
        server.route("getDetailsSummF001", r -> details(server, r, "F001", "EBC_", F001));
        server.route("getDetailsSummF004", r -> details(server, r, "F004", "FT_", F004));
    }

    private static JsonObject listed(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("user_uid", str(user, "USER_UID"));
        o.addProperty("user_name", str(user, "USER_NAME"));
        o.addProperty("mobile_no", str(user, "MOBILE_NO"));
        return o;
    }

    private static JsonObject planRow(StandInServer server, JsonObject p, String uid) {
        JsonObject c = customer(server, str(p, "CUST_ID")), visit = null;
        for (JsonObject v : snapshot(server.store("visits"))) {
            if (str(v, "userUid").equals(str(p, "TARGET")) && str(p, "CUST_ID").equals(customerId(server, v))
                    && day(v, "ddMMyy").equals(str(p, "PLAN_DATE"))) visit = v;
        }
        JsonObject o = new JsonObject();
        o.addProperty("J_USER", name(server, str(p, "TARGET")));
        o.addProperty("JP_USER", str(p, "TARGET"));
        for (String key : new String[]{"JP_MST_ID", "JP_DETAILS_ID", "JP_PURPOSE", "CUST_ID", "PLAN_DATE", "PLAN_STATUS"}) o.addProperty(key, str(p, key));
        o.addProperty("CUS_NAME", str(c, "NAME"));
        o.addProperty("MOBILE_NO", str(c, "MOBILE_NO"));
        o.addProperty("CUSTOMER_LAT", str(c, "LOC_LAT"));
        o.addProperty("CUSTOMER_LONG", str(c, "LOC_LONG"));
        o.addProperty("CUST_FUNCTION", str(c, "CUST_FUNCTION"));
        o.addProperty("VISIT_STATUS", visit == null ? "I" : "A");
        o.addProperty("VISITOR_LAT", visit == null ? "" : str(visit, "lat"));
        o.addProperty("VISITOR_LONG", visit == null ? "" : str(visit, "lng"));
        o.addProperty("RCD_TYPE", uid.equals(str(p, "TARGET")) ? "OWN" : "MASTER");
        return o;
    }

    /**
     * The visits of the user with this mobile in the zone on the day (MM/dd/yyyy), for the home
     * drill-down: the dashboard's visit records whose visitor (by prefix) has the mobile, then the
     * visits the app stored, with the fields whose names match a column.
     */
    private static JsonObject details(StandInServer server, StandInServer.Req r, String fCode, String who, String[] cols) {
        JsonObject user = server.users.get(r.p("mobile"));
        JsonArray rows = new JsonArray(), home = server.seed.getAsJsonObject("HOME_SUMMARY").getAsJsonArray(fCode + "|VISIT");
        for (JsonElement e : home == null ? new JsonArray() : home) {
            JsonObject h = e.getAsJsonObject(), o = new JsonObject();
            if (!str(h, who + "MOBILE_NO").equals(r.p("mobile")) || !str(h, "ZONE").equalsIgnoreCase(r.p("zone"))
                    || !str(h, "VISIT_DATE").startsWith(r.p("visitDate"))) continue;
            for (String col : cols) o.addProperty(col.split("=")[0], col.endsWith("=") ? "" : str(h, col.replaceFirst(".*=", "")));
            o.addProperty("USER_NAME", str(h, who + "NAME"));
            o.addProperty("DESIG", user != null ? str(user, "DESIG") : str(h, who + "DESIG"));
            rows.add(o);
        }
        for (JsonObject v : user == null ? List.<JsonObject>of() : snapshot(server.store("visits"))) {
            JsonObject c = customer(server, customerId(server, v)), o = new JsonObject();
            if (!str(v, "userUid").equals(str(user, "USER_UID")) || c == null || !str(c, "ZONE").equalsIgnoreCase(r.p("zone"))
                    || !str(v, "VISIT_DATE").startsWith(r.p("visitDate"))) continue;
            for (String col : cols) o.addProperty(col.split("=")[0], "");
            for (String key : new String[]{"CUST_ID", "NAME", "ZONE", "BRANCH", "CITY"}) o.addProperty(key, str(c, key));
            o.addProperty("BATCH_ID", str(v, "Batch_ID"));
            o.addProperty("VISIT_DATE", str(v, "VISIT_DATE"));
            o.addProperty("DISTANCE", String.valueOf(meters(str(v, "lat"), str(v, "lng"), str(c, "LOC_LAT"), str(c, "LOC_LONG"))));
            for (JsonElement e : v.getAsJsonArray("params")) {
                String col = fieldName(server, user, str(e.getAsJsonObject(), "pCode")).toUpperCase(Locale.US).replace(' ', '_');
                if (o.has(col)) o.addProperty(col, str(e.getAsJsonObject(), "pValue"));
            }
            o.addProperty("USER_NAME", str(user, "USER_NAME"));
            o.addProperty("DESIG", str(user, "DESIG"));
            rows.add(o);
        }
        JsonObject status = new JsonObject();
        status.addProperty("resp_code", rows.size() == 0 ? 1 : 0);
        status.addProperty("RESP_MSG", rows.size() == 0 ? "No visits found." : "Success");
        for (JsonElement e : rows) e.getAsJsonObject().addProperty("MOBILE_NO", r.p("mobile"));
        if (rows.size() == 0) rows.add(status);
        else for (String key : status.keySet()) rows.get(0).getAsJsonObject().add(key, status.get(key));
        JsonObject reply = new JsonObject();
        reply.add("Response", rows);
        return reply;
    }

    /** The field's name in the user's MARK_VISIT list, else its code. */
    private static String fieldName(StandInServer server, JsonObject user, String code) {
        JsonObject lists = server.seed.getAsJsonObject("FIELD_LISTS");
        for (String key : new String[]{"MARK_VISIT@" + str(user == null ? new JsonObject() : user, "F_CODE"), "MARK_VISIT"}) {
            for (JsonElement f : lists.has(key) ? lists.getAsJsonArray(key) : new JsonArray()) {
                if (str(f.getAsJsonObject(), "code").equals(code)) return str(f.getAsJsonObject(), "name");
            }
        }
        return code;
    }

    /** The customer a visit was to: its id (journey visits), else the first field holding a customer id. */
    private static String customerId(StandInServer server, JsonObject visit) {
        if (customer(server, str(visit, "visitId")) != null) return str(visit, "visitId");
        for (JsonElement e : visit.getAsJsonArray("params")) {
            String value = str(e.getAsJsonObject(), "pValue");
            if (customer(server, value) != null) return value;
        }
        return "";
    }

    private static JsonObject customer(StandInServer server, String id) {
        for (JsonElement c : server.seed.getAsJsonArray("CUSTOMERS")) {
            if (str(c.getAsJsonObject(), "CUST_ID").equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject byUid(StandInServer server, String uid) {
        for (JsonObject u : server.users.values()) if (str(u, "USER_UID").equals(uid)) return u;
        return null;
    }

    private static String name(StandInServer server, String uid) {
        JsonObject user = byUid(server, uid);
        return user == null ? "" : str(user, "USER_NAME");
    }

    private static List<JsonObject> snapshot(List<JsonObject> store) {
        synchronized (store) {
            return List.copyOf(store);
        }
    }

    /** The day of a stored visit (VISIT_DATE MM/dd/yyyy HH:mm:ss) in the given pattern. */
    private static String day(JsonObject visit, String pattern) {
        Date date = parse("MM/dd/yyyy HH:mm:ss", str(visit, "VISIT_DATE"));
        return date == null ? "" : format(pattern, date);
    }

    private static Date parse(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static long meters(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLng / 2), 2);
            return Math.round(12742000 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
