package com.lorrotec.fleetmanager.stubs.server;

import static com.lorrotec.fleetmanager.stubs.server.StandInServer.list;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.response;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.row;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in server (see StandInServer): the customer master and its updates, CAF and DP
 * status, feasibility tasks, enterprise customers with their histories and the requests and sales
 * logged against them, leads and their status, team attendance, conveyance claims and PAN checks.
 */
final class BusinessRoutes {

    private static final AtomicInteger IDS = new AtomicInteger(7000);
    /** The customer master fields one may change; "LOC" changes the location ("lat|long"). */
    private static final List<String> CUSTOMER_FIELDS = Arrays.asList("IT_CONTACT_NO", "IT_EMAIL_ID", "IT_CONTACT_PERSON",
            "FIN_CONTACT_NO", "FIN_CONTACT_EMAIL_ID", "FIN_CONTACT_PERSON", "AS_CONTACT_NO", "AS_CONTACT_EMAIL",
            "AS_CONTACT_PERSON", "OTH_CONTACT_NO", "OTHE_CONTACT_EMAIL", "OTH_CONTACT_PERSON", "NATURE_OF_B", "ACCOUNT_CATEGORY");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private BusinessRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject seed = server.seed;
        // The customers of one zone (Z), branch (B) or city (C), with the changes stored for them.
        server.route("getCustomerMaster", r -> {
            String key = Map.of("Z", "ZONE", "B", "BRANCH", "C", "CITY").getOrDefault(r.p("level"), "");
            if (!server.users.containsKey(r.p("mobile")) || key.isEmpty()) return response(row("1", "Invalid request."));
            JsonArray found = filter(seed.getAsJsonArray("CUSTOMERS"), key, r.p("value"));
            for (JsonElement c : found) {
                for (JsonObject u : copy(server.store("customerMaster"))) {
                    if (!str(u, "custId").equals(str(c.getAsJsonObject(), "CUST_ID"))) continue;
                    String[] value = str(u, "value").split("\\|");
                    if ("LOC".equals(str(u, "field"))) {
                        c.getAsJsonObject().addProperty("LOC_LAT", value[0]);
                        c.getAsJsonObject().addProperty("LOC_LONG", value[1]);
                    } else c.getAsJsonObject().addProperty(str(u, "field"), str(u, "value"));
                }
            }
            return found.size() == 0 ? response(row("1", "No customers found in " + r.p("value") + ".")) : list(found);
        });
        // One changed field of a customer.
        server.route("updateCustomerMaster", r -> {
            JsonObject customer = find(seed.getAsJsonArray("CUSTOMERS"), "CUST_ID", r.p("custId"));
            String field = r.p("field"), value = r.p("value").trim();
            boolean loc = "LOC".equals(field);
            if (customer == null) return response(row("102", "Customer " + r.p("custId") + " was not found."));
            if (!loc && !CUSTOMER_FIELDS.contains(field)) return response(row("102", field + " can't be changed."));
            if (loc && !"Y".equals(str(customer, "LOC_FLAG"))) return response(row("102", "This customer's location can't be changed."));
            if (value.isEmpty() || loc && !value.matches("-?\\d+(\\.\\d+)?\\|-?\\d+(\\.\\d+)?")) {
                return response(row("102", "Please send a valid value for " + field + "."));
            }
            server.store("customerMaster").add(object("custId", r.p("custId"), "updatedBy", r.p("updatedBy"), "field", field, "value", value));
            return response(row("0", loc ? "Customer location updated." : "Customer details updated."));
        });
        // CAF status as text lines, DP status as name|value pairs.
        server.route("cafDpStatus", r -> {
            boolean caf = "C".equals(r.p("code"));
            if (!caf && !"D".equals(r.p("code"))) return response(row("1", "Please choose CAF or DP."));
            for (JsonElement e : seed.getAsJsonArray(caf ? "CAFS" : "DPS")) {
                JsonObject record = e.getAsJsonObject();
                if (!record.entrySet().iterator().next().getValue().getAsString().equalsIgnoreCase(r.p("number").trim())) continue;
                StringJoiner text = new StringJoiner(caf ? "\n" : "|");
                for (Map.Entry<String, JsonElement> f : record.entrySet()) {
                    text.add(f.getKey() + (caf ? ": " : "|") + f.getValue().getAsString());
                }
                return response(row("0", text.toString()));
            }
            return response(row("1", (caf ? "CAF" : "DP") + " number " + r.p("number") + " was not found."));
        });
        // The feasibility tasks assigned to the user.
        server.route("getTechnicalDetails", r -> {
            JsonArray found = filter(seed.getAsJsonArray("TECH_FEASIBILITY"), "ASSIGNED_TO", r.p("mobile"));
            return found.size() == 0 ? response(row("1", "No feasibility tasks are assigned to you.")) : list(found);
        });
        // The enterprise customers the user manages: the SNG number goes in REMARKS.
        server.route("getEnterpriseCustomers", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement c : filter(seed.getAsJsonArray("ENTERPRISE_CUSTOMERS"), "MOBILE", r.p("mobile"))) {
                JsonObject o = c.getAsJsonObject();
                rows.add(object("NAME", str(o, "NAME"), "CITY", str(o, "CITY"), "REMARKS", str(o, "SNG")));
            }
            JsonObject reply = rows.size() == 0 ? response(row("1", "No enterprise customers are mapped to you.")) : list(rows);
            reply.add("CustDetailF001", reply.remove("Response"));
            return reply;
        });
        // One customer by its SNG number (the user's own) or, for OTH, by any SNG or DN number, with its histories.
        server.route("getEnterpriseDetail", r -> {
            JsonObject customer = null;
            for (JsonElement e : seed.getAsJsonArray("ENTERPRISE_CUSTOMERS")) {
                JsonObject c = e.getAsJsonObject();
                boolean sng = str(c, "SNG").equalsIgnoreCase(r.p("number"));
                if ("SNG".equals(r.p("type")) ? sng && str(c, "MOBILE").equals(r.p("mobile"))
                        : "OTH".equals(r.p("type")) && (sng || str(c, "DN").equals(r.p("number")))) customer = c;
            }
            if (customer == null) return response(row("1", "No customer was found for " + r.p("number") + "."));
            JsonObject detail = row("0", "Success");
            for (Map.Entry<String, JsonElement> f : customer.entrySet()) {
                if (f.getValue().isJsonPrimitive() && !f.getKey().equals("MOBILE")) detail.add(f.getKey(), f.getValue());
            }
            JsonObject reply = response(detail);
            reply.add("FaultHistory", history(customer.getAsJsonArray("FaultHistory"), "No faults have been reported."));
            reply.add("BillHistory", history(customer.getAsJsonArray("BillHistory"), "No bills have been raised."));
            reply.add("PaymentHistory", history(customer.getAsJsonArray("PaymentHistory"), "No payments have been received."));
            JsonArray complaints = customer.getAsJsonArray("CustComplaint").deepCopy();
            for (JsonObject q : copy(server.store("logRequests"))) {
                if (str(q, "number").equalsIgnoreCase(str(customer, "SNG")) || str(q, "number").equals(str(customer, "DN"))) {
                    complaints.add(object("CALLTYPE", str(q, "REQ_TYPE"), "COMPALINT_ID", str(q, "TICKET"), "COMPLAINT_DATE", str(q, "DATE"),
                            "SPLIT", "", "CATEGORY", str(q, "CATEGORY"), "STATUS", "Open", "RESOLUTION_DATE", "", "REMINDERS", "0",
                            "CLOSURE_REMARKS", "", "LOGGED_BY", str(q, "LOGGED_BY"), "RESOLVED_BY", "", "NOTES", str(q, "remarks"),
                            "ASSIGNED_DEP", "", "ASSIGNED_USER", ""));
                }
            }
            reply.add("CustComplaint", history(complaints, "No requests have been logged."));
            return reply;
        });
        // Q: the request categories. S: logs a request against the number, answered with the categories and the ticket.
        server.route("getLogDetail", r -> {
            JsonArray categories = seed.getAsJsonArray("LOG_CATEGORIES");
            JsonObject reply = list(categories);
            if ("S".equals(r.p("flag"))) {
                JsonObject category = find(categories, "CATEGORY_ID", r.p("categoryId"));
                JsonObject user = server.users.get(r.p("mobile"));
                if (user == null || category == null || r.p("number").trim().isEmpty() || r.p("remarks").trim().isEmpty()) {
                    return response(row("1", "Please choose a category and enter remarks."));
                }
                String ticket = "SR" + IDS.incrementAndGet();
                server.store("logRequests").add(object("mobile", r.p("mobile"), "type", r.p("type"), "number", r.p("number").trim(),
                        "categoryId", r.p("categoryId"), "remarks", r.p("remarks").trim(), "TICKET", ticket, "DATE", LocalDate.now().toString(),
                        "REQ_TYPE", str(category, "REQ_TYPE"), "CATEGORY", str(category, "CATEGORY_DESCRIPTION"),
                        "LOGGED_BY", str(user, "USER_NAME")));
                first(reply).addProperty("RESP_MSG", "Your request is logged with ticket number " + ticket + ".");
            } else if (!"Q".equals(r.p("flag"))) return response(row("1", "Invalid request."));
            return reply;
        });
        // A sales lead for a number: RESP_LEAD_ID carries the new lead's id, or what is wrong.
        server.route("saveSaleLead", r -> {
            String problem = r.p("name").trim().isEmpty() || r.p("sngNo").trim().isEmpty() || r.p("city").trim().isEmpty()
                    ? "Name, number and city are required."
                    : !r.p("contactNo").matches("\\d{10}") ? "The contact number must have 10 digits."
                    : !r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "The email ID is not valid."
                    : r.p("connType").isEmpty() ? "Please choose the connection type."
                    : !r.p("connections").matches("[1-9]\\d*") ? "The number of connections must be a whole number." : null;
            String id = problem == null ? "SL" + IDS.incrementAndGet() : problem;
            if (problem == null) {
                JsonObject lead = object("LEAD_ID", id);
                for (String key : new String[]{"sngNo", "name", "contactNo", "email", "city", "connType", "connections", "remarks"}) {
                    lead.addProperty(key, r.p(key).trim());
                }
                server.store("saleLeads").add(lead);
            }
            JsonObject reply = row(problem == null ? "0" : "1", problem == null ? "Lead saved." : problem);
            reply.addProperty("RESP_LEAD_ID", id);
            return response(reply);
        });
        // The employee's open leads, with the last status update applied; closed ones leave the list.
        server.route("getLeadData", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : filter(seed.getAsJsonArray("LEADS"), "EMP_ID", r.p("empId"))) {
                JsonObject lead = e.getAsJsonObject();
                boolean closed = false;
                for (JsonObject u : copy(server.store("leadUpdates"))) {
                    if (!str(u, "ldDetId").equals(str(lead, "LD_DET_ID"))) continue;
                    lead.addProperty("LD_UPD_ID", str(u, "LD_UPD_ID"));
                    lead.addProperty("REMARKS", str(u, "remarks"));
                    closed = find(seed.getAsJsonArray("LEAD_STATUS"), "CODE", str(u, "status")).has("CLOSED");
                }
                if (!closed) rows.add(lead);
            }
            JsonObject reply = status(rows.size() > 0, rows.size() > 0 ? "Success" : "No open leads.");
            reply.add("Data", rows);
            return reply;
        });
        server.route("updateLeadStatus", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement s : seed.getAsJsonArray("LEAD_STATUS")) {
                rows.add(object("CODE", str(s.getAsJsonObject(), "CODE"), "DESCRIPTION", str(s.getAsJsonObject(), "DESCRIPTION")));
            }
            JsonObject reply = status(true, "Success");
            reply.add("Data", rows);
            return reply;
        });
        server.route("updateLeadStatusData", r -> {
            JsonObject lead = find(filter(seed.getAsJsonArray("LEADS"), "EMP_ID", r.p("empId")), "LD_DET_ID", r.p("ldDetId"));
            JsonObject state = find(seed.getAsJsonArray("LEAD_STATUS"), "CODE", r.p("status"));
            if (lead == null) return status(false, "Lead " + r.p("ldDetId") + " is not assigned to you.");
            if (state == null || r.p("remarks").trim().isEmpty()) return status(false, "Please choose a status and enter remarks.");
            String id = "LU" + IDS.incrementAndGet();
            server.store("leadUpdates").add(object("empId", r.p("empId"), "ldDetId", r.p("ldDetId"), "status", r.p("status"),
                    "remarks", r.p("remarks").trim(), "LD_UPD_ID", id));
            return status(true, "Lead " + str(lead, "NAME") + " is now " + str(state, "DESCRIPTION") + ".");
        });
        // The user and the team reporting to the user, with today's attendance from their rosters.
        server.route("getEmpList", r -> {
            JsonObject me = find(seedUsers(server), "USER_UID", r.p("userUid"));
            if (me == null) return response(row("1", "User not found."));
            JsonArray rows = new JsonArray();
            for (JsonElement e : seedUsers(server)) {
                JsonObject u = e.getAsJsonObject();
                if (u != me && !str(u, "REPORTING_TO").equals(str(me, "USER_NAME"))) continue;
                JsonObject roster = find(seed.getAsJsonArray("ATTENDANCE"), "EMP_ID", str(u, "EMP_ID"));
                rows.add(object("USER_NAME", str(u, "USER_NAME"), "FULL_NAME", str(u, "USER_NAME"), "USER_CONTACT_NO", str(u, "MOBILE_NO"),
                        "EMP_CODE", str(u, "EMP_ID"), "ACCESS_LEVEL", str(u, "DESIG"),
                        "ATTENDANCE", roster == null ? "A" : day(roster, LocalDate.now())));
            }
            return list(rows);
        });
        // One employee's days of a month (MMyyyy) up to yesterday, from the roster; INTIME "NA" when there are none.
        server.route("getAttendanceDetails", r -> {
            JsonObject roster = find(seed.getAsJsonArray("ATTENDANCE"), "EMP_ID", r.p("empCode"));
            String month = r.p("monthYear");
            if (!"M".equals(r.p("flag")) || !month.matches("(0[1-9]|1[0-2])\\d{4}")) return response(row("1", "Please choose a month."));
            YearMonth ym = YearMonth.of(Integer.parseInt(month.substring(2)), Integer.parseInt(month.substring(0, 2)));
            JsonArray rows = new JsonArray();
            for (LocalDate d = ym.atDay(1); roster != null && d.isBefore(LocalDate.now()) && !d.isAfter(ym.atEndOfMonth()); d = d.plusDays(1)) {
                String status = day(roster, d);
                boolean worked = status.equals("P") || status.equals("OD");
                rows.add(object("INTIME", d.format(DAY) + " " + (worked ? str(roster, "IN") : "-"),
                        "OUTTIME", d.format(DAY) + " " + (worked ? str(roster, "OUT") : "-"),
                        "STATUS", status, "LAT", worked ? str(roster, "LAT") : "", "LONG", worked ? str(roster, "LONG") : ""));
            }
            if (rows.size() == 0) rows.add(object("INTIME", "NA", "OUTTIME", "NA", "STATUS", "", "LAT", "", "LONG", ""));
            return list(rows);
        });
        // The cost centers of the user's function, comma-separated.
        server.route("getCostCenter", r -> {
            JsonObject user = server.users.get(r.p("mobile"));
            JsonElement centers = user == null ? null : seed.getAsJsonObject("COST_CENTERS").get(str(user, "F_CODE"));
            JsonObject reply = centers == null ? row("1", "No cost centers are mapped to you.") : row("0", "Success");
            reply.addProperty("cost_center", centers == null ? "" : centers.getAsString());
            return response(reply);
        });
        // A conveyance claim: amount as typed, else distance x rate; the allocation ("CC-60%,...") must add up to 100.
        server.route("saveCA", r -> {
            int total = 0;
            for (String part : r.p("allocation").split(",")) {
                total += part.matches(".+-\\d{1,3}%") ? Integer.parseInt(part.replaceAll(".*-(\\d+)%", "$1")) : 0;
            }
            double distance = number(r.p("distance"));
            double amount = r.p("odoWriteOffFlag").isEmpty() ? distance * number(r.p("rate")) : number(r.p("odoWriteOffFlag"));
            String problem = find(seedUsers(server), "USER_UID", r.p("userUid")) == null ? "User not found."
                    : total != 100 ? "The business allocation must add up to 100%."
                    : r.p("from").trim().isEmpty() || r.p("to").trim().isEmpty() || r.p("purpose").trim().isEmpty()
                    ? "Please enter the places and the purpose."
                    : !(distance > 0 && distance <= 100) ? "The distance must be between 0 and 100 Kms."
                    : !(amount >= 0) ? "The amount is not valid." : null;
            if (problem != null) return response(row("1", problem));
            String id = "CA" + IDS.incrementAndGet();
            JsonObject claim = object("CLAIM_ID", id, "AMOUNT", String.format("%.2f", amount));
            for (String key : new String[]{"userUid", "lat", "lng", "type", "from", "to", "purpose", "distance", "rate",
                    "odoWriteOffFlag", "natureOfBus", "allocation", "batchCode"}) claim.addProperty(key, r.p(key));
            server.store("conveyanceClaims").add(claim);
            return response(row("0", "Conveyance claim " + id + " of Rs. " + str(claim, "AMOUNT") + " is saved."));
        });
        // The PAN on record for the employee, to be confirmed (Y) or replaced (N).
        server.route("getPancardDetails", r -> {
            JsonObject pan = pan(server, r.p("emp_code"));
            boolean pending = pan != null && !pan.has("VERIFIED");
            JsonObject reply = new JsonObject();
            reply.addProperty("ResponseCode", pending ? "0" : "1");
            reply.addProperty("ResponseMsg", pan == null ? "No PAN is on record." : pending ? "Please verify your PAN." : "Your PAN is verified.");
            reply.addProperty("PopupImage", "");
            JsonArray rows = new JsonArray();
            if (pan != null) rows.add(object("TBL_ID", str(pan, "TBL_ID"), "OLD_PAN_NO", str(pan, "OLD_PAN_NO")));
            reply.add("Response", rows);
            return reply;
        });
        server.route("savePancardDetails", r -> {
            String panNo = r.p("pan_no").trim().toUpperCase();
            String problem = pan(server, r.p("emp_code")) == null ? "No PAN is on record for " + r.p("emp_code") + "."
                    : !r.p("status").matches("[YN]") ? "Please choose Yes or No."
                    : !panNo.matches("[A-Z]{5}\\d{4}[A-Z]") ? "Please enter a valid PAN." : null;
            if (problem != null) return response(row("1", problem));
            server.store("panChecks").add(object("emp_code", r.p("emp_code"), "pan_no", panNo, "status", r.p("status")));
            return response(row("0", "Y".equals(r.p("status")) ? "Thank you, your PAN is confirmed." : "Your PAN " + panNo + " is recorded."));
        });
    }

    /** The employee's PAN record with the confirmations and changes stored for it. */
    private static JsonObject pan(StandInServer server, String empCode) {
        JsonObject pan = find(server.seed.getAsJsonArray("PAN_CARDS"), "EMP_ID", empCode);
        if (pan == null) return null;
        pan = pan.deepCopy();
        for (JsonObject s : copy(server.store("panChecks"))) {
            if (!str(s, "emp_code").equals(empCode)) continue;
            pan.addProperty("OLD_PAN_NO", str(s, "pan_no"));
            pan.addProperty("VERIFIED", true);
        }
        return pan;
    }

    /** The roster's status for the day: its week pattern, Monday first. */
    private static String day(JsonObject roster, LocalDate date) {
        return roster.getAsJsonArray("WEEK").get(date.getDayOfWeek().getValue() - 1).getAsString();
    }

    private static JsonArray seedUsers(StandInServer server) {
        JsonArray users = new JsonArray();
        server.users.values().forEach(users::add);
        return users;
    }

    /** A history list: row 0 carrying RESP_CODE "0", or one row with "1" and the message when empty. */
    private static JsonArray history(JsonArray rows, String empty) {
        return rows.size() == 0 ? response(row("1", empty)).getAsJsonArray("Response") : list(rows).getAsJsonArray("Response");
    }

    private static JsonObject status(boolean ok, String message) {
        return object("Status", ok ? "Success" : "Failed", "Message", message);
    }

    private static JsonObject first(JsonObject reply) {
        return reply.getAsJsonArray("Response").get(0).getAsJsonObject();
    }

    /** Copies of the rows whose key equals the value (ignoring case). */
    private static JsonArray filter(JsonArray rows, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : rows) if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) found.add(e.deepCopy());
        return found;
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> copy(List<JsonObject> store) {
        synchronized (store) {
            return new ArrayList<>(store);
        }
    }

    private static JsonObject object(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
