package com.lorrotec.fleetmanager.stubs.server;

import static com.lorrotec.fleetmanager.stubs.server.StandInServer.response;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.row;
import static com.lorrotec.fleetmanager.stubs.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in server (see StandInServer): the HR screens. Claims with their travel rows,
 * Covid and vaccine status, OTT packs, referrals, the query portal, the approval inbox, material
 * requests, rent-site status, troubleshooting videos, and the off-roll forms (new connection,
 * medical documents, resignation).
 */
final class HrRoutes {

    private static final AtomicInteger SEQ = new AtomicInteger(8000);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("M/d/yyyy");

    private HrRoutes() {
    }

    static void register(StandInServer server) {
        claims(server);
        covidAndOtt(server);
        referrals(server);
        queries(server);
        inbox(server);
        material(server);
        rentAndVideos(server);
        offRoll(server);
    }

    // ------------------------------------------------------------------ claims

    private static void claims(StandInServer s) {
        List<JsonObject> claims = s.store("claims"), rows = s.store("claimRows");
        for (JsonElement c : s.seed.getAsJsonArray("CLAIMS")) claims.add(c.getAsJsonObject().deepCopy());
        // The employee's claims, and the months open for a new one: this and the two before, unclaimed.
        s.route("getMonthYear", r -> {
            JsonArray mine = array(where(claims, "EMP_ID", r.p("empId"))), months = new JsonArray();
            for (int i = 0; i < 3; i++) {
                YearMonth m = YearMonth.now().minusMonths(i);
                if (where(mine, "YM", m.toString()).isEmpty()) months.add(obj("MONTH", "" + m.getMonthValue(),
                        "DAYS", "" + m.lengthOfMonth(), "YEAR", "" + m.getYear(), "MONTH_NAME", monthName(m)));
            }
            return obj("MST_PropsV1", mine, "MMYYDD_Props", months);
        });
        // Opens a claim for one month.
        s.route("getClaimData", r -> {
            JsonObject user = byKey(s, "EMP_ID", r.p("empId"));
            YearMonth m;
            try {
                m = YearMonth.of(Integer.parseInt(r.p("year")), Integer.parseInt(r.p("month")));
            } catch (RuntimeException e) {
                return ec("1", "Please select a valid month and year.");
            }
            if (user == null) return ec("1", "Unknown employee " + r.p("empId") + ".");
            if (m.isAfter(YearMonth.now()) || m.isBefore(YearMonth.now().minusMonths(2))) {
                return ec("1", "Claims can be opened only for the last three months.");
            }
            if (!where(where(claims, "EMP_ID", r.p("empId")), "YM", m.toString()).isEmpty()) {
                return ec("1", "A claim for " + monthName(m) + " " + m.getYear() + " already exists.");
            }
            JsonObject rates = s.seed.getAsJsonObject("CLAIM_RATES");
            String number = "LC/" + r.p("empId") + "/" + m;
            claims.add(obj("NPC_EC_ID", "" + SEQ.incrementAndGet(), "EMP_ID", r.p("empId"), "CLAIM_NUMBER", number,
                    "REQ_FOR", "Local Conveyance", "STATUS", "Draft", "GRAND_TOTAL", "0.0", "MONTH", monthName(m) + "-" + m.getYear(),
                    "YM", m.toString(), "RATE", str(rates, rates.has(str(user, "DESIG")) ? str(user, "DESIG") : "default"),
                    "PENDING_AT", str(user, "USER_NAME"), "FIN_AMOUNT", ""));
            return ec("0", "Claim " + number + " opened.");
        });
        // One travel row of a draft claim, dated in the claim's month, paid at the claim's rate.
        s.route("saveClaimFormData", r -> {
            JsonObject d = JsonParser.parseString(r.p("data").isEmpty() ? "{}" : r.p("data")).getAsJsonObject();
            JsonObject claim = first(claims, "NPC_EC_ID", str(d, "NPC_EC_ID"));
            if (claim == null || !"Draft".equals(str(claim, "STATUS"))) return ec("1", "This claim is not open for entries.");
            double km;
            try {
                if (!YearMonth.from(LocalDate.parse(str(d, "LC_DATE"), DateTimeFormatter.ofPattern("yyyy-M-d"))).toString().equals(str(claim, "YM"))) {
                    return ec("1", "The travel date must be in " + str(claim, "MONTH") + ".");
                }
                km = Double.parseDouble(str(d, "TOTAL_KM"));
            } catch (RuntimeException e) {
                return ec("1", "Please enter a valid date and distance.");
            }
            if (km <= 0) return ec("1", "Please enter a valid distance.");
            double rate = Double.parseDouble(str(claim, "RATE"));
            JsonObject row = obj("NPC_EC_LC_DET_ID", "" + SEQ.incrementAndGet(), "AMOUNT", String.valueOf(km * rate), "RATE_PER_KM", str(claim, "RATE"));
            for (String key : new String[]{"NPC_EC_ID", "LC_DATE", "FROM_LOC", "TO_LOC", "PURPOSE", "TOTAL_KM"}) row.addProperty(key, str(d, key));
            rows.add(row);
            total(claim, rows);
            return ec("0", "Travel entry saved.");
        });
        s.route("getClaimViewData", r -> array(where(rows, "NPC_EC_ID", r.p("claimId"))));
        s.route("deleteClaimData", r -> {
            JsonObject row = first(rows, "NPC_EC_LC_DET_ID", r.p("detailId"));
            JsonObject claim = row == null ? null : first(claims, "NPC_EC_ID", str(row, "NPC_EC_ID"));
            if (claim == null || !"Draft".equals(str(claim, "STATUS"))) return ec("1", "This entry can't be deleted.");
            rows.remove(row);
            total(claim, rows);
            return ec("0", "Travel entry deleted.");
        });
        // Sends a draft claim with entries to the employee's reporting manager.
        s.route("finalSubmissionClaimData", r -> {
            JsonObject claim = first(claims, "NPC_EC_ID", r.p("claimId"));
            if (claim == null || !"Draft".equals(str(claim, "STATUS"))) return ec("1", "This claim is not open for submission.");
            if (where(rows, "NPC_EC_ID", r.p("claimId")).isEmpty()) return ec("1", "Add a travel entry before submitting.");
            JsonObject user = byKey(s, "EMP_ID", str(claim, "EMP_ID"));
            claim.addProperty("STATUS", "Submitted");
            claim.addProperty("PENDING_AT", user == null ? "" : str(user, "REPORTING_TO"));
            return ec("0", "Claim " + str(claim, "CLAIM_NUMBER") + " submitted for approval.");
        });
        s.route("getClaimStatus", r -> {
            JsonArray found = new JsonArray();
            for (JsonObject c : where(claims, "EMP_ID", r.p("empId"))) {
                if (!"Draft".equals(str(c, "STATUS"))) found.add(obj("Month", str(c, "MONTH"), "CLAIM_NUMBER", str(c, "CLAIM_NUMBER"),
                        "NPC_EC_ID", str(c, "NPC_EC_ID"), "PENDING_AT", str(c, "PENDING_AT"), "STATUS", str(c, "STATUS"),
                        "GrandTolal", str(c, "GRAND_TOTAL"), "FinanceApproveAmount", str(c, "FIN_AMOUNT")));
            }
            return found;
        });
    }

    private static void total(JsonObject claim, List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject row : where(rows, "NPC_EC_ID", str(claim, "NPC_EC_ID"))) sum += Double.parseDouble(str(row, "AMOUNT"));
        claim.addProperty("GRAND_TOTAL", String.valueOf(sum));
    }

    private static String monthName(YearMonth m) {
        return m.getMonth().getDisplayName(TextStyle.FULL, Locale.US);
    }

    /** {ERROR_CODE, ERROR_DES}, the reply of the claim and OTT calls. */
    private static JsonObject ec(String code, String message) {
        return obj("ERROR_CODE", code, "ERROR_DES", message);
    }

    // ------------------------------------------------------------------ covid, vaccine, OTT

    private static void covidAndOtt(StandInServer s) {
        s.route("saveCovidStatus", r -> {
            if (byKey(s, "EMP_ID", r.p("empId")) == null) return response(row("1", "Unknown employee."));
            if (!r.p("status").matches("Positive|Negative")) return response(row("1", "Please select the Covid-19 status."));
            if ("Positive".equals(r.p("status"))) {
                try {
                    if (LocalDate.parse(r.p("reportDate"), MDY).isAfter(LocalDate.now())) return response(row("1", "The report date can't be in the future."));
                } catch (RuntimeException e) {
                    return response(row("1", "Please select the report date."));
                }
            }
            upsert(s.store("covid"), obj("EMP_ID", r.p("empId"), "MOBILE", r.p("mobile"), "STATUS", r.p("status"),
                    "REPORT_DATE", r.p("reportDate"), "UPDATED", LocalDate.now().format(DAY)));
            return response(row("0", "Covid-19 status saved as " + r.p("status") + "."));
        });
        // A dose with its certificate; a dose needs the one before it on record.
        s.route("updateSaveImage", r -> {
            List<String> doses = new ArrayList<>();
            for (JsonElement d : s.seed.getAsJsonArray("COVID_DOSES")) doses.add(d.getAsString());
            int dose = doses.indexOf(r.p("status"));
            if (byKey(s, "EMP_ID", r.p("empId")) == null || dose < 0) return response(row("1", "Please select the vaccine status."));
            try {
                if (Base64.getDecoder().decode(r.p("image")).length == 0) return response(row("1", "Please upload the certificate."));
            } catch (IllegalArgumentException e) {
                return response(row("1", "The certificate could not be read."));
            }
            if (dose > 0 && where(where(s.store("vaccine"), "EMP_ID", r.p("empId")), "STATUS", doses.get(dose - 1)).isEmpty()) {
                return response(row("1", "Please record the " + doses.get(dose - 1) + " first."));
            }
            s.store("vaccine").add(obj("EMP_ID", r.p("empId"), "STATUS", r.p("status"), "IMAGE", r.p("image"), "UPDATED", LocalDate.now().format(DAY)));
            return response(row("0", r.p("status") + " recorded."));
        });
        List<JsonObject> ott = s.store("ott");
        s.route("OTT_PACK/GETOTT_Pack_Status", r -> {
            JsonObject o = first(ott, "Emp_Code", r.p("Emp_Code"));
            return o == null ? ec("1", "NOT EXISTS") : ec("0", "Your OTT pack request of " + str(o, "DATE")
                    + " (transaction " + str(o, "TransactionID") + ") is being processed.");
        });
        s.route("OTT_PACK/PostOTT_Pack", r -> {
            JsonObject j = r.json();
            if (byKey(s, "EMP_ID", str(j, "Emp_Code")) == null) return ec("1", "Unknown employee.");
            if (!str(j, "TransactionID").matches("[A-Za-z0-9]{6,30}")) return ec("1", "Please enter a valid transaction id.");
            if (first(ott, "Emp_Code", str(j, "Emp_Code")) != null) return ec("1", "Your OTT pack request is already registered.");
            if (first(ott, "TransactionID", str(j, "TransactionID")) != null) return ec("1", "This transaction id is already used.");
            j.addProperty("DATE", LocalDate.now().format(DAY));
            ott.add(j);
            return ec("0", "OTT pack request registered for transaction " + str(j, "TransactionID") + ".");
        });
        s.route("OTT_PACK/QRCode.png", r -> VisitRoutes.png(0xFF3F51B5));
    }

    // ------------------------------------------------------------------ referrals

    private static void referrals(StandInServer s) {
        JsonObject lists = s.seed.getAsJsonObject("REFERRAL");
        List<JsonObject> referrals = s.store("referrals");
        s.route("getCityLocality", r -> {
            JsonObject o = lists.deepCopy();
            JsonObject first = o.getAsJsonArray("CONN_TYPE").get(0).getAsJsonObject();
            first.addProperty("RESP_CODE", 0);
            first.addProperty("RESP_MSG", "Success");
            return o;
        });
        s.route("salesLeadReferral", r -> {
            JsonObject conn = first(objects(lists.getAsJsonArray("CONN_TYPE")), "CODE", r.p("connType"));
            JsonObject city = first(objects(lists.getAsJsonArray("CITY")), "NAME", r.p("city"));
            String error = byKey(s, "USER_UID", r.p("userUid")) == null ? "Unknown user."
                    : conn == null || first(objects(lists.getAsJsonArray("LEADTYPE")), "TYPE_CODE", r.p("leadType")) == null ? "Please choose the referral and connection type."
                    : city == null || where(where(objects(lists.getAsJsonArray("LOCALITY")), "city_code", str(city, "code")), "NAME", r.p("locality")).isEmpty() ? "Please choose the city and locality."
                    : !r.p("number").matches("[6-9]\\d{9}") ? "Please enter a valid contact number."
                    : first(referrals, "NUMBER", r.p("number")) != null ? r.p("number") + " has already been referred." : null;
            if (error != null) return response(code(1, error));
            String id = "REF" + SEQ.incrementAndGet();
            referrals.add(obj("REQUEST_ID", id, "RECEIVED_DATE", LocalDate.now().format(DAY), "STATUS", "Received", "NAME", r.p("name"),
                    "CONN_TYPE", str(conn, "NAME"), "SAF_NUMBER", "", "CLOSURE_DATE", "", "REASON", "", "NUMBER", r.p("number"),
                    "EMAIL", r.p("email"), "CITY", r.p("city"), "LOCALITY", r.p("locality"), "ADDRESS", r.p("address"),
                    "REMARKS", r.p("remarks"), "LEAD_TYPE", r.p("leadType"), "USER_UID", r.p("userUid")));
            return response(code(0, "Referral " + id + " submitted. Thank you!"));
        });
        s.route("getSalesLeadReferralStatus", r -> {
            JsonArray mine = array(where(referrals, "USER_UID", r.p("userUid")));
            if (mine.size() == 0) return row("101", "No referrals found.");
            JsonObject reply = row("0", "Success");
            reply.add("Response", mine);
            return reply;
        });
    }

    /** A Response row whose RESP_CODE is a number. */
    private static JsonObject code(int code, String message) {
        JsonObject o = obj("RESP_MSG", message);
        o.addProperty("RESP_CODE", code);
        return o;
    }

    // ------------------------------------------------------------------ query portal

    private static void queries(StandInServer s) {
        JsonObject portal = s.seed.getAsJsonObject("QUERY_PORTAL");
        List<JsonObject> requests = s.store("queries"), files = s.store("queryFiles");
        for (JsonElement q : portal.getAsJsonArray("REQUESTS")) requests.add(q.getAsJsonObject().deepCopy());
        s.route("QueryPortal/GetQuery", r -> obj("QueryList", portal.get("QueryList"), "QueryTypeList", portal.get("QueryTypeList")));
        // A draft request for one query type; the first InputRequestDetail (Action INIT) raises it.
        s.route("QueryPortal/SubmitRequest", r -> {
            JsonObject j = r.json(), user = byKey(s, "EMP_ID", str(j, "Emp_Code"));
            JsonObject type = first(objects(portal.getAsJsonArray("QueryTypeList")), "Query_id", str(j, "Query_id"));
            if (user == null || type == null) return obj("ResponseCode", "1", "ResponseMsg", "Please select a valid query type.");
            JsonObject query = first(objects(portal.getAsJsonArray("QueryList")), "Query_id", str(type, "Parent_Id"));
            int id = SEQ.incrementAndGet();
            requests.add(obj("Req_Id", id, "Req_Code", "QP/" + LocalDate.now().getYear() + "/" + id, "Emp_Code", str(j, "Emp_Code"),
                    "Query", str(query, "Process"), "Query_Type", str(type, "Process"), "Initiator", str(user, "USER_NAME"),
                    "Emp_Type", str(user, "EMP_TYPE"), "Comp_name", "Lorrotec", "STATUS", "DRAFT", "ThreadList", new JsonArray()));
            return obj("ResponseCode", "0", "ResponseMsg", "Request created.", "Req_Id", id);
        });
        // Raises a draft (Action INIT) or answers the action HR asked of the employee.
        s.route("QueryPortal/InputRequestDetail", r -> {
            JsonObject q = first(requests, "Req_Id", r.p("Req_Id")), user = byKey(s, "EMP_ID", r.p("Emp_Code"));
            if (q == null || user == null || !r.p("Emp_Code").equals(str(q, "Emp_Code"))) return obj("ResponseCode", 1, "ResponseMsg", "Request not found.");
            if (r.p("Remarks").trim().isEmpty()) return obj("ResponseCode", 1, "ResponseMsg", "Please enter remarks.");
            boolean raise = "INIT".equals(r.p("Action"));
            if (raise ? !"DRAFT".equals(str(q, "STATUS")) : !"OPEN".equals(str(q, "STATUS")) || !r.p("Action").equals(str(q, "ACTION"))) {
                return obj("ResponseCode", 1, "ResponseMsg", "Nothing is awaited from you on " + str(q, "Req_Code") + ".");
            }
            String file = "";
            if (r.files.containsKey("file")) {
                files.add(obj("ID", "" + files.size(), "DATA", Base64.getEncoder().encodeToString(r.files.get("file"))));
                file = s.baseUrl() + "QueryPortal/File/" + (files.size() - 1);
            }
            if (raise) {
                q.addProperty("Remarks", r.p("Remarks"));
                q.addProperty("File", file);
                q.addProperty("Start_Date", LocalDate.now().format(DAY));
            } else {
                q.getAsJsonArray("ThreadList").add(obj("Stage", r.p("Stage"), "Poster_Name", str(user, "USER_NAME"),
                        "Post_Date", LocalDate.now().format(DAY), "Remarks", r.p("Remarks"), "File", file));
            }
            for (String[] kv : new String[][]{{"STATUS", "OPEN"}, {"Request_Status", "Pending with HR"}, {"Pending_At", "HR"},
                    {"Pending_Stage", "HR"}, {"ACTION", "NA"}, {"Feedback", "false"}}) q.addProperty(kv[0], kv[1]);
            if (!q.has("Latest_Hr_Remarks")) q.addProperty("Latest_Hr_Remarks", "");
            return obj("ResponseCode", 0, "ResponseMsg", raise ? "Query " + str(q, "Req_Code") + " raised." : "Reply sent to HR.");
        });
        // ONGOING: the open queries; HISTORY: all raised ones. Newest first.
        s.route("QueryPortal/GetRequestList", r -> {
            JsonObject j = r.json();
            JsonArray found = new JsonArray();
            for (JsonObject q : where(requests, "Emp_Code", str(j, "Emp_Code"))) {
                String status = str(q, "STATUS");
                if ("OPEN".equals(status) || "HISTORY".equals(str(j, "flag")) && "CLOSED".equals(status)) found.add(q);
            }
            JsonArray newest = new JsonArray();
            for (int i = found.size() - 1; i >= 0; i--) newest.add(found.get(i));
            return obj("ResponseCode", newest.size() == 0 ? "1" : "0", "DataList", newest);
        });
        s.route("QueryPortal/SubmitFeedBack", r -> {
            JsonObject j = r.json(), q = first(requests, "Req_Id", str(j, "Req_Id"));
            if (q == null || !"true".equals(str(q, "Feedback"))) return obj("ResponseCode", "1");
            q.addProperty("Feedback", "false");
            q.addProperty("RATING", str(j, "Rating"));
            q.addProperty("FEEDBACK_TEXT", str(j, "Feedback"));
            return obj("ResponseCode", "0");
        });
        s.route("QueryPortal/RequestDetail", r -> {
            JsonObject q = first(requests, "Req_Id", r.p("Req_id"));
            if (q == null) return obj("Req_Code", "", "Initiator", "", "Stage", "", "Remarks", "Request not found.", "File", "", "ThreadList", new JsonArray());
            return obj("Req_Code", str(q, "Req_Code"), "Initiator", str(q, "Initiator"), "Stage", str(q, "Pending_Stage"),
                    "Remarks", str(q, "Remarks"), "File", str(q, "File"), "ThreadList", q.get("ThreadList"));
        });
        s.prefixRoute("QueryPortal/File/", r -> {
            JsonObject f = first(files, "ID", r.path.substring("QueryPortal/File/".length()));
            return f == null ? VisitRoutes.png(0xFF9E9E9E) : Base64.getDecoder().decode(str(f, "DATA"));
        });
    }

    // ------------------------------------------------------------------ inbox

    private static void inbox(StandInServer s) {
        List<JsonObject> tasks = s.store("inbox"), decisions = s.store("inboxDecisions");
        for (JsonElement t : s.seed.getAsJsonArray("INBOX")) tasks.add(t.getAsJsonObject().deepCopy());
        s.route("getInboxDetails", r -> {
            JsonArray mine = new JsonArray();
            for (JsonObject t : where(tasks, "APPROVER", r.p("empId"))) {
                JsonObject o = t.deepCopy();
                o.remove("PARAMS");
                o.remove("APPROVER");
                mine.add(o);
            }
            return obj("ResponseCode", mine.size() == 0 ? "1" : "0", "ResponseMsg", mine.size() == 0 ? "No pending tasks." : "Success", "Response", mine);
        });
        s.route("getPulseTaskDetails", r -> {
            JsonObject t = first(where(tasks, "REQUEST_CODE", r.p("requestCode")), "TASK_ID", r.p("taskId"));
            if (t == null) return row("1", "This task is no longer pending.");
            JsonObject reply = row("0", "Success");
            reply.add("Response", t.get("PARAMS"));
            return reply;
        });
        // Approves (A) or rejects (R) a gate pass, leave, conveyance or workflow task.
        s.route("gpLeaveApproval", r -> {
            JsonObject user = s.users.get(r.p("mobile"));
            JsonObject t = first(where(tasks, "REQUEST_CODE", r.p("requestCode")), "TASK_ID", r.p("taskId"));
            if (t == null || user == null || !str(user, "EMP_ID").equals(str(t, "APPROVER")) || r.p("requestCode").matches("REGL|SCH_REGL")) {
                return row("1", "This task is not pending with you.");
            }
            if (!r.p("status").matches("[AR]") || r.p("remarks").trim().isEmpty()) return row("1", "Please approve or reject with remarks.");
            tasks.remove(t);
            decisions.add(obj("TASK_ID", r.p("taskId"), "STATUS", r.p("status"), "REMARKS", r.p("remarks"), "BY", str(user, "EMP_ID")));
            return row("0", str(t, "REQUEST_TYPE") + " of " + str(t, "EMP_NAME") + ("A".equals(r.p("status")) ? " approved." : " rejected."));
        });
        // Decides every day of a regularization task: Status APP or REJC, Reason PER or OFF.
        s.route("AttLeaveRegulariztion", r -> {
            JsonObject j = r.json(), user = s.users.get(str(j, "msidn"));
            JsonObject t = first(where(tasks, "REQUEST_CODE", str(j, "reqType")), "TASK_ID", str(j, "taskID"));
            if (t == null || user == null || !str(user, "EMP_ID").equals(str(t, "APPROVER"))) return row("1", "This task is not pending with you.");
            JsonArray days = JsonParser.parseString(str(j, "jsonStrParam").isEmpty() ? "[]" : str(j, "jsonStrParam")).getAsJsonArray();
            List<String> open = new ArrayList<>();
            for (JsonObject p : objects(t.getAsJsonArray("PARAMS"))) open.add(str(p, "PARAM_VALUE").replaceFirst(".*\\|", ""));
            int approved = 0;
            for (JsonObject day : objects(days)) {
                if (!open.remove(str(day, "RAD_ID")) || !str(day, "Status").matches("APP|REJC") || !str(day, "Reason").matches("PER|OFF")) {
                    return row("1", "Please choose a reason and decide each day once.");
                }
                if ("APP".equals(str(day, "Status"))) approved++;
            }
            if (!open.isEmpty()) return row("1", "Please decide every day of the request.");
            tasks.remove(t);
            decisions.add(obj("TASK_ID", str(t, "TASK_ID"), "DAYS", days, "BY", str(user, "EMP_ID")));
            return row("0", "Regularization of " + str(t, "EMP_NAME") + ": " + approved + " day(s) approved, " + (days.size() - approved) + " rejected.");
        });
    }

    // ------------------------------------------------------------------ material

    /** Requests wait on the requester's reporting manager (by name) and are listed back to the requester. */
    private static void material(StandInServer s) {
        JsonObject lov = s.seed.getAsJsonObject("MATERIAL");
        List<JsonObject> requests = s.store("material");
        s.route("getMatLov", r -> {
            JsonObject reply = row("0", "Success");
            reply.add("Response", lov.get("TYPES"));
            reply.add("Response1", lov.get("ZONES"));
            return reply;
        });
        s.route("saveMaterial", r -> {
            JsonObject user = byKey(s, "USER_UID", r.p("userUid"));
            JsonObject type = first(objects(lov.getAsJsonArray("TYPES")), "code", r.p("matType"));
            JsonObject from = first(objects(lov.getAsJsonArray("ZONES")), "code", r.p("zoneFrom"));
            JsonObject to = first(objects(lov.getAsJsonArray("ZONES")), "code", r.p("zoneTo"));
            if (user == null || type == null || from == null || to == null) return row("1", "Please choose the material type and zones.");
            if (!r.p("recContact").matches("\\d{10}")) return row("1", "Please enter a valid receiver contact.");
            String id = "MR" + SEQ.incrementAndGet();
            requests.add(obj("REQ_ID", id, "REQUEST_DATE", LocalDate.now().format(DAY), "MAT_TYPE", str(type, "description"),
                    "MAT_DESC", r.p("matDesc"), "ZONE_FROM", str(from, "description"), "ZONE_TO", str(to, "description"),
                    "LOC_FROM", r.p("locFrom"), "LOC_TO", r.p("locTo"), "REC_NAME", r.p("recName"), "REC_CONTACT_NO", r.p("recContact"),
                    "REMARKS", r.p("remarks"), "SUBMIT_BY", str(user, "USER_NAME"), "USER_UID", r.p("userUid"),
                    "STATUS", "Pending", "APP_REMARKS", "", "APPROVAL_AT", str(user, "REPORTING_TO")));
            return row("0", "Material request " + id + " sent to " + str(user, "REPORTING_TO") + " for approval.");
        });
        // Response: the pending requests awaiting this user; Response1: this user's own requests.
        s.route("getMatAppHistory", r -> {
            JsonObject user = byKey(s, "USER_UID", r.p("userUid"));
            if (user == null) return row("1", "Unknown user.");
            JsonArray pending = array(where(where(requests, "APPROVAL_AT", str(user, "USER_NAME")), "STATUS", "Pending"));
            JsonArray mine = array(where(requests, "USER_UID", r.p("userUid")));
            JsonObject reply = row("0", "Success");
            reply.add("Response", pending.size() == 0 ? array(List.of(obj("REQ_ID", ""))) : pending);
            reply.add("Response1", mine.size() == 0 ? array(List.of(obj("REQ_ID", ""))) : mine);
            return reply;
        });
        s.route("updateMaterialReq", r -> {
            JsonObject user = byKey(s, "USER_UID", r.p("userUid")), req = first(requests, "REQ_ID", r.p("reqId"));
            if (user == null || req == null || !"Pending".equals(str(req, "STATUS")) || !str(user, "USER_NAME").equals(str(req, "APPROVAL_AT"))) {
                return row("1", "This request is not pending with you.");
            }
            if (!r.p("status").matches("[AR]") || r.p("remarks").trim().isEmpty()) return row("1", "Please approve or reject with remarks.");
            String status = "A".equals(r.p("status")) ? "Approved" : "Rejected";
            req.addProperty("STATUS", status);
            req.addProperty("APP_REMARKS", r.p("remarks"));
            req.addProperty("APPROVAL_DATE", LocalDate.now().format(DAY));
            return row("0", "Material request " + r.p("reqId") + " " + status.toLowerCase(Locale.US) + ".");
        });
    }

    // ------------------------------------------------------------------ rent sites, videos

    private static void rentAndVideos(StandInServer s) {
        JsonObject rent = s.seed.getAsJsonObject("RENT");
        s.route("getFinRentSiteStatusMasters", r -> {
            JsonObject o = rent.deepCopy();
            o.remove("SITES");
            return o;
        });
        s.route("getSiteDetails", r -> {
            List<JsonObject> sites = where(where(where(where(objects(rent.getAsJsonArray("SITES")), "Circle_Code", r.p("circleCode")),
                    "Zone_Code", r.p("zoneCode")), "City_Id", r.p("cityId")), "Site_Type", r.p("siteType"));
            JsonObject reply = sites.isEmpty() ? row("1", "No sites found.") : row("0", "Success");
            reply.add("_sites", array(sites));
            return reply;
        });
        // A site's rent status; Agreed and Refused carry the deduction, its date and a picture.
        s.route("InsertSiteRentStatusVarificationDetail", r -> {
            JsonObject j = r.json();
            JsonObject status = first(objects(rent.getAsJsonArray("SiteStatus")), "Code", str(j, "STATUS"));
            if (first(objects(rent.getAsJsonArray("SITES")), "SITE_ID", str(j, "SITE_ID")) == null || status == null) {
                return row("1", "Please select the site and status.");
            }
            if (str(status, "Description").matches("Agreed|Refused")) {
                try {
                    double percent = Double.parseDouble(str(j, "AGR_PER_DED"));
                    LocalDate.parse(str(j, "EFF_DATE_REDUCTION"), MDY);
                    if (percent < 0 || percent > 100 || Base64.getDecoder().decode(str(j, "FILE_UPLOAD")).length == 0) throw new IllegalArgumentException();
                } catch (RuntimeException e) {
                    return row("1", "Please enter the percentage, date and picture.");
                }
            }
            j.addProperty("INSERT_DATE", LocalDate.now().format(DAY));
            s.store("rentStatus").add(j);
            return row("0", "Status of site " + str(j, "SITE_ID") + " saved as " + str(status, "Description") + ".");
        });
        // The videos for everyone and for the user's F-code.
        s.route("getVideos", r -> {
            JsonObject user = byKey(s, "USER_UID", r.p("userUid"));
            JsonArray videos = new JsonArray();
            for (JsonObject v : objects(s.seed.getAsJsonArray("VIDEOS"))) {
                if ("ALL".equals(str(v, "CODE")) || user != null && str(user, "F_CODE").equals(str(v, "CODE"))) videos.add(v);
            }
            return obj("ResponseCode", videos.size() == 0 ? "1" : "0", "ResponseMsg", videos.size() == 0 ? "No videos found." : "Success", "Response", videos);
        });
    }

    // ------------------------------------------------------------------ new connection, medical, resignation

    private static void offRoll(StandInServer s) {
        JsonObject resignation = s.seed.getAsJsonObject("RESIGNATION");
        s.route("ApplyForBroadbandConnection", r -> {
            JsonObject j = r.json();
            if (byKey(s, "EMP_ID", str(j, "Emp_Code")) == null) return row("1", "Unknown employee.");
            if (str(j, "Name").isEmpty() || str(j, "Address").isEmpty() || str(j, "City").isEmpty() || !str(j, "Mobile_No").matches("\\d{10}")) {
                return row("1", "Please enter the name, mobile, address and city.");
            }
            String id = "BB" + SEQ.incrementAndGet();
            j.addProperty("REQUEST_ID", id);
            s.store("connections").add(j);
            return row("0", "Connection request " + id + " registered. Our team will call you on " + str(j, "Mobile_No") + ".");
        });
        s.route("Upload", r -> {
            JsonObject j = r.json();
            if (byKey(s, "EMP_ID", str(j, "Emp_Code")) == null) return row("1", "Unknown employee.");
            try {
                if (str(j, "File_Name").isEmpty() || Base64.getDecoder().decode(str(j, "UPLOAD_FILE")).length == 0) throw new IllegalArgumentException();
            } catch (IllegalArgumentException e) {
                return row("1", "Please attach the document.");
            }
            s.store("medical").add(j);
            return row("0", "Document " + str(j, "File_Name") + " uploaded.");
        });
        s.route("getQuestionList", r -> {
            JsonObject user = byKey(s, "EMP_ID", r.p("EmpCode")), notice = resignation.getAsJsonObject("NOTICE_PERIOD");
            String type = user != null && notice.has(str(user, "EMP_TYPE")) ? str(user, "EMP_TYPE") : "default";
            return obj("NoticePeriod", str(notice, type), "Fleet_Question_List", resignation.get("Fleet_Question_List"));
        });
        // One pending resignation per employee; every question answered A(gree) or D(isagree).
        s.route("ResignationRequest", r -> {
            JsonObject j = r.json();
            List<JsonObject> stored = s.store("resignations");
            String error = null;
            try {
                if (LocalDate.parse(str(j, "Relieving_date"), MDY).isBefore(LocalDate.parse(str(j, "Resignation_Date"), MDY))) {
                    error = "The relieving date can't be before the resignation date.";
                }
            } catch (RuntimeException e) {
                error = "Please select the relieving date.";
            }
            List<JsonObject> answers = j.has("_questions") ? objects(j.getAsJsonArray("_questions")) : new ArrayList<>();
            for (JsonObject q : objects(resignation.getAsJsonArray("Fleet_Question_List"))) {
                JsonObject a = first(answers, "qUECODE", str(q, "QUE_CODE"));
                if (a == null || !str(a, "qUEAns").matches("[AD]")) error = "Please answer all the questions.";
            }
            if (byKey(s, "EMP_ID", str(j, "Emp_Code")) == null) error = "Unknown employee.";
            else if (first(stored, "Emp_Code", str(j, "Emp_Code")) != null) error = "Your resignation is already under process.";
            if (error != null) return response(row("1", error));
            stored.add(j);
            return response(row("0", "Resignation submitted. Relieving date " + str(j, "Relieving_date") + "."));
        });
    }

    // ------------------------------------------------------------------ plumbing

    /** A JsonObject from alternating keys and values (strings, numbers or JSON). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    /** The objects of the list whose key reads as the value (a snapshot, safe while others write). */
    private static List<JsonObject> where(Iterable<?> list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (list) {
            for (Object o : list) {
                JsonObject j = o instanceof JsonObject ? (JsonObject) o : ((JsonElement) o).getAsJsonObject();
                if (str(j, key).equals(value)) found.add(j);
            }
        }
        return found;
    }

    private static JsonObject first(Iterable<?> list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** The seed user whose key (EMP_ID, USER_UID ...) has the value. */
    private static JsonObject byKey(StandInServer s, String key, String value) {
        return value.isEmpty() ? null : first(s.users.values(), key, value);
    }

    /** Replaces the record of the same employee. */
    private static void upsert(List<JsonObject> list, JsonObject record) {
        synchronized (list) {
            list.removeIf(o -> str(o, "EMP_ID").equals(str(record, "EMP_ID")));
            list.add(record);
        }
    }
}
