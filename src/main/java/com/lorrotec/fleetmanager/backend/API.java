/*
 * Builds the address strings the app sends to its server. Each public builder passes an endpoint
 * path and alternating parameter names and values to url, which prefixes the current base from
 * getBaseUrl and appends a query made by form, whose values go through enc. Builders that call
 * checked also parse the finished address as a URL and URI, so a malformed base reaches the caller
 * as an exception. Within this class only getBaseUrl writes the public address fields. Two
 * builders return POST form bodies instead of addresses, and the map helpers return Android Uri
 * objects.
 */
package com.lorrotec.fleetmanager.backend;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds every server address. All of them hang off one base, the system property
 * "fleetmanager.server" (default http://localhost:8080/), read again on each call; the address
 * fields below follow it. GET builders return "base + path?k=v&..." with the values URL-encoded.
 */
public class API {

    public static final String AUTH_TOKEN = "FleetManagerAppToken";

    /**
     * Public and non-final so they can follow the base: getBaseUrl sets IMG_BASE_URL to base +
     * "images/", both test fields to the bare base and QRCODE to base + "OTT_PACK/QRCode.png". A
     * caller that copied a value keeps the old address after the base changes.
     */
    public static String IMG_BASE_URL, BASE_URL_NEW_TEST, BASE_URL_NEW_TEST1, QRCODE;

    /**
     * The base last written to the fields; comparing against it lets getBaseUrl skip the rewrite
     * when the property has not changed.
     */
    private static String sBase;

    static {
        // Runs getBaseUrl when the class loads, so the address fields are already set before any
        // builder is called.
        getBaseUrl();
    }

    /** The server base, always ending with "/". A changed property also resets the address fields. */
    public static synchronized String getBaseUrl() {
        String base = System.getProperty("fleetmanager.server", "http://localhost:8080/");
        // Guarantees the separator, so paths such as "getAppVersion" can be appended directly; a
        // base that already ends in "/" is left alone and never gets a doubled slash.
        if (!base.endsWith("/")) base += "/";
        // On the first call sBase is null, so the fields are always filled once; after that, only
        // a base that differs from the last one rewrites them.
        if (!base.equals(sBase)) {
            sBase = base;
            IMG_BASE_URL = base + "images/";
            BASE_URL_NEW_TEST = BASE_URL_NEW_TEST1 = base;
            QRCODE = base + "OTT_PACK/QRCode.png";
        }
        return base;
    }

    /**
     * A null value becomes an empty one, so a missing argument is still sent as "name=". Other
     * values go through String.valueOf, so a double 12.5 is sent as "12.5" and a very small one in
     * exponent form such as "1.0E-4". URLEncoder uses form encoding: "a b&c" becomes "a+b%26c".
     */
    private static String enc(Object value) {
        try {
            return value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch marks an
            // impossible state rather than bad input.
            throw new IllegalStateException(e);
        }
    }

    /** "k1=v1&k2=v2..." from alternating names and values, values URL-encoded. */
    private static String form(Object... kv) {
        // kv must hold pairs, with names at even indexes and values at odd ones; an odd count
        // makes kv[i + 1] throw ArrayIndexOutOfBoundsException. Names are appended unencoded.
        // Example: form("mobile", "98 76", "otp", null) gives "mobile=98+76&otp=".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // The '&' goes before every pair except the first, so the result has no leading or
            // trailing separator.
            if (i > 0) sb.append('&');
            sb.append(kv[i]).append('=').append(enc(kv[i + 1]));
        }
        return sb.toString();
    }

    private static String url(String path, Object... kv) {
        return getBaseUrl() + path + (kv.length == 0 ? "" : "?" + form(kv));
    }

    /** As url, but a base that makes no valid address is reported to the caller. */
    private static String checked(String path, Object... kv) throws MalformedURLException, URISyntaxException {
        String u = url(path, kv);
        // The parsed objects are discarded; the line exists only for its exceptions. It throws
        // MalformedURLException for an unknown protocol in the base and URISyntaxException for
        // characters a URI forbids, such as a space in the base. Encoded parameter values cannot
        // trigger either, because enc emits only URI-legal characters.
        new URL(u).toURI();
        return u;
    }

    // ---- login, profile and home
    public static String fValidateLoginDetails(String mobile, String deviceId) {
        // Example: mobile "98765 43210" and deviceId "abc" give base +
        // "validateLoginDetails?mobile=98765+43210&deviceId=abc".
        return url("validateLoginDetails", "mobile", mobile, "deviceId", deviceId);
    }

    public static String fGetLoginDetails(String mobile, String deviceId, String deviceToken) {
        return url("getLoginDetails", "mobile", mobile, "deviceId", deviceId, "deviceToken", deviceToken);
    }

    public static String fNewRegistration(String mobile, String deviceId, String otp, String deviceToken) {
        return url("newRegistration", "mobile", mobile, "deviceId", deviceId, "otp", otp, "deviceToken", deviceToken);
    }

    public static String fGenerateOTP(String mobile, String deviceId) {
        return url("generateOTP", "mobile", mobile, "deviceId", deviceId);
    }

    /** Same endpoint as Rest.ApiInterface.getActivityDetails. */
    public static String fGetActivityDetails(String fCode) {
        // On the wire the parameter is named "finCode", even though the argument is fCode.
        return url("getActivityDetails", "finCode", fCode);
    }

    public static String fGetAppVersion() {
        return url("getAppVersion");
    }

    public static String getDetailsSummF001(String mobile, String zone, String visitDate) throws MalformedURLException, URISyntaxException {
        // The two summary builders differ only in their path; both go through checked, so callers
        // must handle the two parse exceptions.
        return checked("getDetailsSummF001", "mobile", mobile, "zone", zone, "visitDate", visitDate);
    }

    public static String getDetailsSummF004(String mobile, String zone, String visitDate) throws MalformedURLException, URISyntaxException {
        return checked("getDetailsSummF004", "mobile", mobile, "zone", zone, "visitDate", visitDate);
    }

    /**
     * One record set of the home dashboard (GET_HOMESUMM_001..008, GET_HOME_TECH_SUMM): fCode "F001".."F008",
     * kind VISIT, USER, SALE, TECH, POINT or TOWER as HomeFragment lists them.
     */
    public static String getHomeSumm(String fCode, String mobile, String kind) {
        // fCode and kind are passed through without validation, so the server alone decides what a
        // pair means.
        return url("getHomeSumm", "fCode", fCode, "mobile", mobile, "kind", kind);
    }

    // ---- journey plans, customers, visits
    public static String fGetJPPlanDetails(String userUid) {
        return url("getJPPlanDetails", "userUid", userUid);
    }

    public static String fGetUserList(String userUid) {
        return url("getUserList", "userUid", userUid);
    }

    public static String fCreateJPDetails(String targetUserUid, String userUid, String planDate, String purpose, String custId) throws MalformedURLException, URISyntaxException {
        // A null argument, such as a missing custId, is still sent as an empty "custId=".
        return checked("createJPDetails", "targetUserUid", targetUserUid, "userUid", userUid, "planDate", planDate, "purpose", purpose, "custId", custId);
    }

    public static String fValidateJP(String jpMasterId, String userUid, String status, String remarks) throws MalformedURLException, URISyntaxException {
        return checked("validateJP", "jpMasterId", jpMasterId, "userUid", userUid, "status", status, "remarks", remarks);
    }

    /** level: "Z" zone, "B" branch, "C" city; value: the chosen name. */
    public static String fCustomerDetails(String mobile, String level, String value) {
        return url("customerDetails", "mobile", mobile, "level", level, "value", value);
    }

    public static String fGetDetails(String mobile) {
        return url("getDetails", "mobile", mobile);
    }

    public static String fGetDetailsNew(String mobile) {
        return url("getDetailsNew", "mobile", mobile);
    }

    public static String fGetDetailsLoc() {
        return url("getDetailsLoc");
    }

    public static String fGetParamList(String mobile, String listType) throws MalformedURLException, URISyntaxException {
        return checked("getParamList", "mobile", mobile, "listType", listType);
    }

    public static String fGetVistParamList(String jpUser, String custId, String visitDate) {
        return url("getVisitParamList", "jpUser", jpUser, "custId", custId, "visitDate", visitDate);
    }

    public static String getCust002Details(String mobile, String type, String value) throws MalformedURLException, URISyntaxException {
        return checked("getCust002Details", "mobile", mobile, "type", type, "value", value);
    }

    /** params: JSON array [{"pValue":..,"pCode":..},..]. */
    public static String fUpdateVisitDetailsNew(String visitId, String userUid, String fCode, String params, double lat, double lng) throws MalformedURLException, URISyntaxException {
        // Here lat and lng are doubles rendered by String.valueOf, while updateVisitDetails below
        // takes them as strings already formatted by the caller. The params JSON is
        // percent-encoded as one value, so "[" becomes "%5B" and "{" becomes "%7B".
        return checked("updateVisitDetailsNew", "visitId", visitId, "userUid", userUid, "fCode", fCode, "params", params, "lat", lat, "lng", lng);
    }

    public static String fUpdateVisitDetails(String custId, String userUid, String branch, String locality, String visitPurpose, String lat, String lng, String status, String remarks) throws MalformedURLException, URISyntaxException {
        return checked("updateVisitDetails", "custId", custId, "userUid", userUid, "branch", branch, "locality", locality, "visitPurpose", visitPurpose, "lat", lat, "lng", lng, "status", status, "remarks", remarks);
    }

    public static String fUpdateRetailVisitDetails(String custId, String userUid, String branch, String location, String customerName, String address, String contact, String visitPurpose, String lat, String lng) throws MalformedURLException, URISyntaxException {
        return checked("updateRetailVisitDetails", "custId", custId, "userUid", userUid, "branch", branch, "location", location, "customerName", customerName, "address", address, "contact", contact, "visitPurpose", visitPurpose, "lat", lat, "lng", lng);
    }

    /** POST address; the body is fUpdateVisitImageParams. */
    public static String fUpdateVisitImageAPI() {
        // The address has no query; the fields travel in the POST body.
        return url("updateVisitImage");
    }

    /** Form body: id, batchId, image (base64), type ("V" visit, "P" profile). */
    public static String fUpdateVisitImageParams(String id, String batchId, String image, String type) {
        // Returns only the form body, with no base. Base64 characters '+', '/' and '=' are
        // percent-encoded as "%2B", "%2F" and "%3D", so the server's form decoding restores them
        // unchanged.
        return form("id", id, "batchId", batchId, "image", image, "type", type);
    }

    /** type: "P" customer picture (batchId ""), "V" visit picture. */
    public static String fGetPicture(String custId, String type, String batchId) {
        // An empty batchId is sent as "batchId=", not left out.
        return url("getPicture", "custId", custId, "type", type, "batchId", batchId);
    }

    public static String visitHistory(String mobile, String name, String flag, String lat, String lng) throws MalformedURLException, URISyntaxException {
        return checked("visitHistory", "mobile", mobile, "name", name, "flag", flag, "lat", lat, "lng", lng);
    }

    // ---- mini CAF
    public static String fCityList() {
        return url("cityList");
    }

    public static String fSubmitCAF(String cafNo, String plan, String contactNo, String cityCode, String mobile, String custName, String remarks, String lat, String lng) {
        // Uses url rather than checked, so a bad base shows up only when the caller opens the
        // address.
        return url("submitCAF", "cafNo", cafNo, "plan", plan, "contactNo", contactNo, "cityCode", cityCode, "mobile", mobile, "custName", custName, "remarks", remarks, "lat", lat, "lng", lng);
    }

    public static String getCafDetails(String mobile) {
        return url("getCafDetails", "mobile", mobile);
    }

    // ---- customer master, enterprise, leads
    public static String fGetCustomerMaster(String mobile, String level, String value) {
        return url("getCustomerMaster", "mobile", mobile, "level", level, "value", value);
    }

    public static String fUpdateCustomerMaster(String custId, String updatedBy, String field, String value) throws MalformedURLException, URISyntaxException {
        return checked("updateCustomerMaster", "custId", custId, "updatedBy", updatedBy, "field", field, "value", value);
    }

    /** code: "C" CAF, "D" DP. */
    public static String fCAFDPStatus(String number, String code) throws MalformedURLException, URISyntaxException {
        return checked("cafDpStatus", "number", number, "code", code);
    }

    public static String getTechnicalDetails(String mobile) {
        return url("getTechnicalDetails", "mobile", mobile);
    }

    public static String getEnterPriseCustomers(String mobile) {
        return url("getEnterpriseCustomers", "mobile", mobile);
    }

    public static String getEnterPriseDetail(String mobile, String type, String number) {
        return url("getEnterpriseDetail", "mobile", mobile, "type", type, "number", number);
    }

    /** flag: "Q" query the categories, "S" submit. */
    public static String getLOGDetail(String mobile, String type, String number, String flag, String categoryId, String remarks) {
        // All six parameters are sent whatever the flag; null ones arrive as empty values.
        return url("getLogDetail", "mobile", mobile, "type", type, "number", number, "flag", flag, "categoryId", categoryId, "remarks", remarks);
    }

    public static String saveSaleLead(String sngNo, String name, String contactNo, String email, String city, String connType, String connections, String remarks) {
        return url("saveSaleLead", "sngNo", sngNo, "name", name, "contactNo", contactNo, "email", email, "city", city, "connType", connType, "connections", connections, "remarks", remarks);
    }

    public static String getLeadData(String empId) {
        return url("getLeadData", "empId", empId);
    }

    /** The lead status list. */
    public static String updateLeadStatus() {
        return url("updateLeadStatus");
    }

    public static String updateLeadStatusData(String empId, String ldDetId, String status, String remarks) {
        return url("updateLeadStatusData", "empId", empId, "ldDetId", ldDetId, "status", status, "remarks", remarks);
    }

    // ---- attendance, conveyance, claims
    public static String fGetEmpList(String userUid) {
        return url("getEmpList", "userUid", userUid);
    }

    /** monthYear: "MMyyyy". */
    public static String fGetAttendanceDetails(String empCode, String flag, String monthYear) {
        // The monthYear value is six digits, month first, sent as given.
        return url("getAttendanceDetails", "empCode", empCode, "flag", flag, "monthYear", monthYear);
    }

    public static String GETCOSTCENTER(String mobile) {
        return url("getCostCenter", "mobile", mobile);
    }

    public static String saveCA(String userUid, String lat, String lng, String type, String from, String to, String purpose, String distance, String rate, String odoWriteOffFlag, String natureOfBus, String allocation, String batchCode) {
        return url("saveCA", "userUid", userUid, "lat", lat, "lng", lng, "type", type, "from", from, "to", to, "purpose", purpose, "distance", distance, "rate", rate, "odoWriteOffFlag", odoWriteOffFlag, "natureOfBus", natureOfBus, "allocation", allocation, "batchCode", batchCode);
    }

    public static String getMontYear(String empId) {
        return url("getMonthYear", "empId", empId);
    }

    public static String getClaimData(String empId, String month, String year) {
        return url("getClaimData", "empId", empId, "month", month, "year", year);
    }

    /** data: the claim form entry as JSON. */
    public static String getClaimFormData(String data) {
        // The whole JSON travels as one query value, so a large claim makes a long address; its
        // quotes and braces are percent-encoded.
        return url("saveClaimFormData", "data", data);
    }

    public static String getClaimViewData(String claimId) {
        return url("getClaimViewData", "claimId", claimId);
    }

    public static String deleteClaimData(String detailId) {
        return url("deleteClaimData", "detailId", detailId);
    }

    public static String finalSubmissionClaimData(String claimId) {
        return url("finalSubmissionClaimData", "claimId", claimId);
    }

    public static String getClaimStatus(String empId) {
        return url("getClaimStatus", "empId", empId);
    }

    // ---- covid, referrals, inbox, material, rent sites, videos
    public static String getsaveCovidStatus(String empId, String mobile, String status, String reportDate) {
        return url("saveCovidStatus", "empId", empId, "mobile", mobile, "status", status, "reportDate", reportDate);
    }

    /** POST address; the body is saveVaccineStatus. */
    public static String fUpdateSaveImageAPI() {
        return url("updateSaveImage");
    }

    /** Form body: empId, mobile, status, image (base64). */
    public static String saveVaccineStatus(String empId, String mobile, String status, String image) {
        // Like fUpdateVisitImageParams, this is a body rather than an address, and the base64
        // image is percent-encoded inside it.
        return form("empId", empId, "mobile", mobile, "status", status, "image", image);
    }

    public static String getCityLocality(String userUid) {
        return url("getCityLocality", "userUid", userUid);
    }

    public static String salesLeadReferal(String name, String number, String email, String city, String locality, String connType, String address, String remarks, String userUid, String leadType) {
        return url("salesLeadReferral", "name", name, "number", number, "email", email, "city", city, "locality", locality, "connType", connType, "address", address, "remarks", remarks, "userUid", userUid, "leadType", leadType);
    }

    public static String getSalesLeadReferralStatus(String userUid) {
        return url("getSalesLeadReferralStatus", "userUid", userUid);
    }

    public static String getInboxDetails(String empId, String deviceId, String token) {
        return url("getInboxDetails", "empId", empId, "deviceId", deviceId, "token", token);
    }

    public static String getPulseTaskDetailsNew(String taskId, String requestCode, String deviceId, String token) {
        return url("getPulseTaskDetails", "taskId", taskId, "requestCode", requestCode, "deviceId", deviceId, "token", token);
    }

    /** status: "A" approve, "R" reject. */
    public static String gpLeaveApprovalNew(String mobile, String requestCode, String taskId, String remarks, String status, String deviceId, String token) {
        return url("gpLeaveApproval", "mobile", mobile, "requestCode", requestCode, "taskId", taskId, "remarks", remarks, "status", status, "deviceId", deviceId, "token", token);
    }

    public static String getMatLov(String userUid) {
        return url("getMatLov", "userUid", userUid);
    }

    public static String saveMaterial(String userUid, String matType, String matDesc, String zoneFrom, String locFrom, String zoneTo, String locTo, String recName, String recContact, String remarks) {
        return url("saveMaterial", "userUid", userUid, "matType", matType, "matDesc", matDesc, "zoneFrom", zoneFrom, "locFrom", locFrom, "zoneTo", zoneTo, "locTo", locTo, "recName", recName, "recContact", recContact, "remarks", remarks);
    }

    public static String getMatAppHistory(String userUid) {
        return url("getMatAppHistory", "userUid", userUid);
    }

    public static String updateMaterialReq(String userUid, String reqId, String status, String remarks, String source) {
        return url("updateMaterialReq", "userUid", userUid, "reqId", reqId, "status", status, "remarks", remarks, "source", source);
    }

    public static String getFinRentSiteStatusMasters(String deviceId, String token) {
        return url("getFinRentSiteStatusMasters", "deviceId", deviceId, "token", token);
    }

    public static String getSiteDetails(String circleCode, String zoneCode, String siteType, String cityId, String deviceId, String token) {
        return url("getSiteDetails", "circleCode", circleCode, "zoneCode", zoneCode, "siteType", siteType, "cityId", cityId, "deviceId", deviceId, "token", token);
    }

    public static String getVideos(String userUid) {
        return url("getVideos", "userUid", userUid);
    }

    // ---- maps and images
    /** Route between two points, answered in the Google Directions JSON shape. */
    public static String getDirectionsUrl(LatLng origin, LatLng dest) {
        // Bypasses url and enc: the coordinates are appended as plain doubles with a literal
        // comma. For origin (12.97, 77.59) and dest (13.0, 77.6) the query is
        // "origin=12.97,77.59&destination=13.0,77.6".
        return getBaseUrl() + "directions/json?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude;
    }

    /** Turn-by-turn navigation to dest in the phone's navigation app (starts from where the phone is). */
    public static Uri getNavigationAPI(LatLng origin, LatLng dest) {
        // The google.navigation scheme is resolved by whichever installed app claims it.
        return Uri.parse("google.navigation:q=" + dest.latitude + "," + dest.longitude);
    }

    /** An image address as a Uri, with unsafe characters in its path escaped. */
    public static Uri getUriFromUrl(String address) throws MalformedURLException, URISyntaxException {
        URL u = new URL(address);
        return Uri.parse(new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef()).toASCIIString());
    }
}
