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
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in server (see StandInServer): journey plans, one row per customer under one
 * master per creator, target and day, approved or rejected by the target's manager (the creator when
 * the manager is unknown) and shown visited once a visit of the target to the customer on that day is
 * stored; the users a plan can target; the fields of a stored visit; the F002 retention customers;
 * the home dashboard's summaries and per-user visit details, computed from the visits the server
 * holds (the seed's VISITS, then those the app stored).
 */
final class JourneyRoutes {

    private static final AtomicInteger IDS = new AtomicInteger(700);
    /**
     * Per F-code of a home: the hierarchy levels of its visit rows (the asking user first, down to
     * the visitor), their key endings (name, mobile, employee id, designation), the keys every row
     * carries (KEY: empty where the visit has none; KEY=key of a visit field or of the row, or
     * nothing: read under another name), and the form each kind's visits were made on where the
     * kinds split them.
     */
    private static final String[][] HOMES = {
            {"F001", "EH OH ZEH AM EBC", "_NAME _MOBILE_NO _EMP_ID _DESIG", "CUST_NAME=COMP_NAME NAME=COMP_NAME CUST_ZONE=ZONE CATEGORY=SEGMENT CATERGORY=SEGMENT SUBCATEGORY=CUSTOMER_TYPE", ""},
            {"F002", "L1 L2 L3 L4 L5", "_USERNAME _MOBILE_NO _EMPCODE _DESIG", "NAME=CUSTOMER_NAME ACCOUNT_NO=ACCOUNT_NUMBER DEL_NO=DIRECTORY_NUMBER CONTACT_NO=ALTERNATE_NUMBER O_AMOUNT=OUTSTANDING STATUS=ACTION_TAKEN VISIT_PURPOSE=CUSTOMER_CATEGORY", ""},
            {"F003", "TH ZTH NH AM ENG", "_NAME _MOBILE_NO _EMP_ID _DESIG", "LOCATION REMARKS VISIT_PURPOSE=ACTIVITY SUB_TYPE=ROUTE_LINK_NAME ACTION_REQUIRED=LINK_STATUS START_TIME=VISIT_DATE ENG_TYPE=USER_TYPE", ""},
            {"F004", "CH FH FI FT", "_NAME _MOBILE_NO _EMPID _DESIG", "CUST_ID NAME BRANCH CITY EB_METER_READING DG ACTIVITY LOCATION REMARKS PP1_DC_VOL PP2_DC_LOAD PP2_DC_VOL EXHAUSTFAN LOUVERSEF BB_WATER_LEVEL MCP AC1 AC2 AC3 AC4 AC5 PLC1 PLC2 DG_STATUS SPD_PP "
                    + "SITE=NAME VCITY=CITY SUBACTIVITY=SUB_ACTIVITY ACT_START_TIME=ACTIVITY_START_TIME THERMOSTAT=ROOM_TEMP PP1_DC_LOAD=POWER_PLANT CH_MOBILE=CH_MOBILE_NO FH_MOBILE=FH_MOBILE_NO", ""},
            {"F005", "", "", "STATUS=SALE_STATUS PLAN=PRODUCTS SAF_CODE=BATCH_ID ACT_DATE=VISIT_DATE SALES_CODE=EMP_ID", ""},
            {"F006", "CH ZCSDH ZCH SH FOS", "_NAME _MOBILE_NO _EMP_ID _DESIG", "NAME ADDRESS=ADDRESS_1 C_DESIG= CONTACT_NO=CONTACT_NUMBER F_DATE=FOLLOW_UP_ON F_REQUIRED=FOLLOW_UP_REQUIRED MEET_STATUS=CUSTOMER_CONTACT STATUS=OUTCOME VISIT_PURPOSE=VISIT_CATEGORY", ""},
            {"F007", "CH FH FI FT", "_NAME _MOBILE_NO _EMP_ID _DESIG", "VTTPL_SITE_ID=PROJECT_ID ACTIVITY=WORK_STAGE NEW_SITE_OR_UPGRAD=PROJECT_TYPE ADDITIONAL_INFORMATION=REMARKS SITE_NAME=SITE_ID TYPE_OF_TOWER=POWER_SOURCE OWNER_NAME=CARETAKER_NAME OWNER_CONTACT_NO=CARETAKER_MOBILE SITEACCESS=CARETAKER VZONE=ZONE", "VISIT=TOWER_PROJECTS TOWER=MARK_VISIT"},
            {"F008", "L0 L1 L2 L3 L4 L5", "_USERNAME _MOBILE_NO _EMPCODE _DESIG", "VISIT_PURPOSE REMARKS LOCATION=CUSTOMER_NAME", ""}};
    /** The user's key behind each level key ending above. */
    private static final String[] LEVEL_KEYS = {"USER_NAME", "MOBILE_NO", "EMP_ID", "DESIG"};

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
        // One summary of the home (fCode, kind) for the asking mobile and the users reporting to them.
        server.route("getHomeSumm", r -> {
            JsonObject user = server.users.get(r.p("mobile"));
            JsonArray rows = user == null ? new JsonArray() : home(server, user, r.p("fCode"), r.p("kind"));
            return rows.size() == 0 ? response(row("1", "No visits found.")) : list(rows);
        });
        server.route("getDetailsSummF001", r -> details(server, r, "F001"));
        server.route("getDetailsSummF004", r -> details(server, r, "F004"));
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
     * The home rows of the F-code's visits made by the user or the users reporting to them (at any
     * depth): VISIT and the like one row per visit, USER and TECH one per visitor, zone and day with
     * the count of their visits. A row holds the customer visited, the visit's fields by name
     * (HISTORY_KEY where the form names one; an empty field leaves the customer's value), the
     * visitor, the zone (the customer's, else that of the customer nearest to where the visit was
     * made) and the levels from the user down to the visitor.
     */
    private static JsonArray home(StandInServer server, JsonObject user, String fCode, String kind) {
        String[] spec = null;
        for (String[] h : HOMES) if (h[0].equals(fCode)) spec = h;
        String wanted = "";
        for (String f : spec == null ? new String[0] : spec[4].split(" ")) if (f.startsWith(kind + "=")) wanted = f.substring(kind.length() + 1);
        JsonArray rows = new JsonArray();
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject v : spec == null ? List.<JsonObject>of() : visits(server)) {
            List<JsonObject> chain = str(v, "fCode").equals(fCode) ? chain(server, user, byUid(server, str(v, "userUid"))) : null;
            String form = chain == null ? "" : form(server, v);
            if (chain == null || !form.startsWith(wanted)) continue;
            JsonObject o = new JsonObject(), c = visited(server, v), visitor = chain.get(chain.size() - 1);
            for (String key : "CUST_ID NAME CUSTOMER_NAME BRANCH CITY LOC_LAT LOC_LONG ADDRESS_1 ADDRESS".split(" ")) if (c != null && c.has(key)) o.add(key, c.get(key));
            for (JsonElement e : v.getAsJsonArray("params")) {
                String key = key(server, form, str(e.getAsJsonObject(), "pCode")), value = str(e.getAsJsonObject(), "pValue");
                if (!value.isEmpty() || !o.has(key)) o.addProperty(key, value);
            }
            for (String key : "USER_NAME MOBILE_NO DESIG EMP_ID USER_TYPE".split(" ")) o.addProperty(key, str(visitor, key));
            o.addProperty("BATCH_ID", str(v, "Batch_ID"));
            o.addProperty("VISIT_DATE", str(v, "VISIT_DATE"));
            o.addProperty("VLAT", str(v, "lat"));
            o.addProperty("VLONG", str(v, "lng"));
            o.addProperty("ZONE", c != null ? str(c, "ZONE") : nearestZone(server, str(v, "lat"), str(v, "lng")));
            o.addProperty("DISTANCE", c == null || !c.has("LOC_LAT") ? "" : String.valueOf(meters(str(v, "lat"), str(v, "lng"), str(c, "LOC_LAT"), str(c, "LOC_LONG"))));
            o.addProperty("IMG_PATH", "");
            for (JsonObject p : snapshot(server.store("pictures"))) if (str(p, "batchId").equals(str(v, "Batch_ID"))) o.addProperty("IMG_PATH", "visits/" + str(v, "Batch_ID") + ".jpg");
            String[] levels = spec[1].isEmpty() ? new String[0] : spec[1].split(" "), ends = spec[2].split(" ");
            List<JsonObject> shown = chain.subList(Math.max(0, chain.size() - levels.length), chain.size());
            for (int i = 0; i < levels.length; i++) {
                for (int j = 0; j < ends.length; j++) o.addProperty(levels[i] + ends[j], i < shown.size() ? str(shown.get(i), LEVEL_KEYS[j]) : "");
            }
            for (String alias : spec[3].split(" ")) o.addProperty(alias.split("=")[0], str(o, alias.substring(alias.indexOf('=') + 1)));
            if ("POINT".equals(kind)) {
                o.addProperty("COUNT", "1");
                o.addProperty("POINTS", str(server.seed.getAsJsonObject("SALE_POINTS"), str(o, "PRODUCTS").replace(" ", "")));
            }
            if ("USER".equals(kind) || "TECH".equals(kind)) {
                groups.computeIfAbsent(str(o, "MOBILE_NO") + "|" + str(o, "ZONE") + "|" + str(o, "VISIT_DATE").split(" ")[0], k -> new ArrayList<>()).add(o);
            } else {
                rows.add(o);
            }
        }
        for (List<JsonObject> group : groups.values()) {
            JsonObject last = group.get(group.size() - 1), o = new JsonObject();
            // F002: a visit stays pending while the customer has only promised to pay; any other action routes it on.
            long pending = group.stream().filter(h -> "Promise To Pay".equals(str(h, "ACTION_TAKEN"))).count();
            for (String key : "USER_NAME DESIG MOBILE_NO VISIT_DATE ZONE".split(" ")) o.addProperty(key, str(last, key));
            o.addProperty("NAME", str(last, "USER_NAME"));
            o.addProperty("ASSIGN_DATE", str(last, "VISIT_DATE"));
            o.addProperty("TOTAL_VISITS", String.valueOf(group.size()));
            o.addProperty("TOTAL", String.valueOf(group.size()));
            o.addProperty("PENDING", String.valueOf(pending));
            o.addProperty("ROUTED", String.valueOf(group.size() - pending));
            rows.add(o);
        }
        return rows;
    }

    /** The visits of the user with this mobile in the zone on the day (MM/dd/yyyy), for the home drill-down. */
    private static JsonObject details(StandInServer server, StandInServer.Req r, String fCode) {
        JsonObject user = server.users.get(r.p("mobile"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : user == null ? new JsonArray() : home(server, user, fCode, "VISIT")) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "MOBILE_NO").equals(r.p("mobile")) && str(h, "ZONE").equalsIgnoreCase(r.p("zone"))
                    && str(h, "VISIT_DATE").startsWith(r.p("visitDate"))) rows.add(h);
        }
        JsonObject status = new JsonObject();
        status.addProperty("resp_code", rows.size() == 0 ? 1 : 0);
        status.addProperty("RESP_MSG", rows.size() == 0 ? "No visits found." : "Success");
        if (rows.size() == 0) rows.add(status);
        else for (String key : status.keySet()) rows.get(0).getAsJsonObject().add(key, status.get(key));
        JsonObject reply = new JsonObject();
        reply.add("Response", rows);
        return reply;
    }

    /** The visits the server holds: the seed's, then those the app stored. */
    private static List<JsonObject> visits(StandInServer server) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement v : server.seed.getAsJsonArray("VISITS")) all.add(v.getAsJsonObject());
        all.addAll(snapshot(server.store("visits")));
        return all;
    }

    /** The users from the user down to the visitor through REPORTING_TO, or null if the visitor does not report to the user. */
    private static List<JsonObject> chain(StandInServer server, JsonObject user, JsonObject visitor) {
        LinkedList<JsonObject> chain = new LinkedList<>();
        for (JsonObject u = visitor; u != null && chain.size() <= server.users.size(); ) {
            chain.addFirst(u);
            if (u == user) return chain;
            u = null;
            for (JsonObject m : server.users.values()) if (str(m, "USER_NAME").equals(str(chain.getFirst(), "REPORTING_TO"))) u = m;
        }
        return null;
    }

    /**
     * The form a visit was made on: of the field lists for its F-code or any, the one holding most
     * of its fields (a list field only with a value among its options).
     */
    private static String form(StandInServer server, JsonObject visit) {
        String best = "";
        int most = 0;
        for (Map.Entry<String, JsonElement> list : server.seed.getAsJsonObject("FIELD_LISTS").entrySet()) {
            if (list.getKey().contains("@") && !list.getKey().endsWith("@" + str(visit, "fCode"))) continue;
            int fits = 0;
            for (JsonElement e : visit.getAsJsonArray("params")) {
                JsonObject f = field(list.getValue().getAsJsonArray(), str(e.getAsJsonObject(), "pCode"));
                String options = f == null ? "" : "|" + str(f, "list").replace(',', '|') + "|", value = str(e.getAsJsonObject(), "pValue");
                if (f != null && (!"LIST".equals(str(f, "type")) || options.equals("||") || value.isEmpty() || options.contains("|" + value + "|"))) fits++;
            }
            if (fits > most) {
                most = fits;
                best = list.getKey();
            }
        }
        return best;
    }

    private static JsonObject field(JsonArray list, String code) {
        for (JsonElement f : list) if (str(f.getAsJsonObject(), "code").equals(code)) return f.getAsJsonObject();
        return null;
    }

    /** A field's key in the home rows: its HISTORY_KEY, else its name (its code off the form) in upper case with _ between words. */
    private static String key(StandInServer server, String form, String code) {
        JsonObject f = form.isEmpty() ? null : field(server.seed.getAsJsonObject("FIELD_LISTS").getAsJsonArray(form), code);
        String name = f == null ? code : f.has("HISTORY_KEY") ? str(f, "HISTORY_KEY") : str(f, "name");
        return name.toUpperCase(Locale.US).replaceAll("[^A-Z0-9]+", "_");
    }

    /** The customer a visit was to (see customerId), else the retention customer whose account number a field holds. */
    private static JsonObject visited(StandInServer server, JsonObject visit) {
        JsonObject found = customer(server, customerId(server, visit));
        for (JsonElement e : visit.getAsJsonArray("params")) {
            for (JsonElement c : server.seed.getAsJsonArray("F002_CUSTOMERS")) {
                if (found == null && str(c.getAsJsonObject(), "ACCOUNT_NO").equals(str(e.getAsJsonObject(), "pValue"))) found = c.getAsJsonObject();
            }
        }
        return found;
    }

    /** The zone of the customer nearest to the point. */
    private static String nearestZone(StandInServer server, String lat, String lng) {
        String zone = "";
        long nearest = Long.MAX_VALUE;
        for (JsonElement e : server.seed.getAsJsonArray("CUSTOMERS")) {
            JsonObject c = e.getAsJsonObject();
            long d = meters(lat, lng, str(c, "LOC_LAT"), str(c, "LOC_LONG"));
            if (d < nearest) {
                nearest = d;
                zone = str(c, "ZONE");
            }
        }
        return zone;
    }

    /** The field's name in the user's MARK_VISIT list, else its code. */
    private static String fieldName(StandInServer server, JsonObject user, String code) {
        JsonObject lists = server.seed.getAsJsonObject("FIELD_LISTS");
        for (String key : new String[]{"MARK_VISIT@" + str(user == null ? new JsonObject() : user, "F_CODE"), "MARK_VISIT"}) {
            JsonObject f = field(lists.has(key) ? lists.getAsJsonArray(key) : new JsonArray(), code);
            if (f != null) return str(f, "name");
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
