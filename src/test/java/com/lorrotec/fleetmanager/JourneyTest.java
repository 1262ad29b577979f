/*
 * Runs the journey-plan screens (create, view, approve), the visit forms and the home drill-downs
 * end to end under Robolectric, against the test server's "plans" and "visits" stores. Each test
 * logs in with the logIn or register helpers and reaches a screen through the drawer, a sheet
 * button or a pager page. It then waits for the fragment's view with tab, fills inputs by field
 * code or view id with pick and type, submits, and asserts what the server stored or what the
 * screen now shows. Replies and spinner callbacks land on later looper turns, so every helper
 * polls through waitUntil instead of reading the screen at once. Some fixtures are made by calling
 * the server directly through call and plan before anyone logs in.
 */
package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dd.CircularProgressButton;
import com.lorrotec.fleetmanager.utils.Config;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrotec.fleetmanager.adapter.MarkDetailPagerAdapter;
import com.lorrotec.fleetmanager.fragments.AlarmVisit;
import com.lorrotec.fleetmanager.fragments.HomeFragment;
import com.lorrotec.fleetmanager.fragments.f002visit.F002VisitFragment;
import com.lorrotec.fleetmanager.fragments.jp.ApproveFragment;
import com.lorrotec.fleetmanager.fragments.jp.CSDVisitFragment;
import com.lorrotec.fleetmanager.fragments.jp.CreateFragment;
import com.lorrotec.fleetmanager.fragments.jp.TowerMarkVisitFragment;
import com.lorrotec.fleetmanager.fragments.jp.TowerVisitFragment;
import com.lorrotec.fleetmanager.fragments.jp.ViewFragment;
import com.lorrotec.fleetmanager.model.MarkVisitData;
import com.lorrotec.fleetmanager.stubs.playservices.ShadowSupportMapFragment;
import com.lorrotec.fleetmanager.utils.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Journey plans, the CSD / F002 / tower visit forms and the home drill-down, driven against the stand-in server. */
public class JourneyTest extends AppTestCase {

    /**
     * The date spinner's entry text for today: two-digit day, three-letter US month and four-digit
     * year, joined by slashes.
     */
    static final String TODAY = new SimpleDateFormat("dd/MMM/yyyy", Locale.US).format(new Date());
    /**
     * Today as six digits (day, month, two-digit year), which is the form the server stores in
     * PLAN_DATE, so assertions compare against it directly.
     */
    static final String PLAN_DAY = new SimpleDateFormat("ddMMyy", Locale.US).format(new Date());

    @Test
    public void planIsCreatedForTheTargetAndEachTickedCustomer() {
        MainActivity main = logIn("9876543210");
        drawer(main, R.id.navigation_item_30);
        View form = tab(next(JourneyActivity.class), CreateFragment.class);
        pickLocation(form);
        waitUntil("customers", () -> form.findViewById(R.id.customer_selector).isShown());
        form.findViewById(R.id.customer_selector).performClick();
        AlertDialog customers = dialog();
        // Ticks rows 0 and 1 of the multi-choice customer dialog; performItemClick needs a real
        // row view, so each view comes from the adapter.
        for (int i = 0; i < 2; i++) customers.getListView().performItemClick(customers.getListView().getAdapter().getView(i, null, null), i, i);
        customers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pick(form, R.id.date_selector, TODAY);
        pick(form, R.id.target_selector, "Vikas Yadav (9800055566)");
        ((TextView) form.findViewById(R.id.purpose_text_input)).setText("Quarterly site audit");
        form.findViewById(R.id.b_action_create_plan).performClick();
        // The status lines appear once every ticked customer has a reply, so waiting for one of
        // them means the create call has finished.
        waitUntil("statuses", () -> texts(form).contains("For Sector 14 Tower"));
        assertTrue(texts(form).contains("For Apex Logistics\nRequest Status Sent to Ravi Kumar for approval."));
        // One stored plan per ticked customer, so two ticks give two rows.
        assertEquals(2, server.store("plans").size());
        JsonObject first = server.store("plans").get(0), second = server.store("plans").get(1);
        // TARGET holds the picked target's user uid, "105", not the shown name.
        assertEquals("105", first.get("TARGET").getAsString());
        assertEquals(PLAN_DAY, first.get("PLAN_DATE").getAsString());
        // Both rows share one master id because a single create action groups them.
        assertEquals(first.get("JP_MST_ID"), second.get("JP_MST_ID"));
    }

    @Test
    public void viewListsThePlanOfThePickedTarget() throws Exception {
        // User 101 plans customer C1002 for user 105; the first target picked below has no plan
        // and must show the empty message.
        plan("101", "105", "C1002");
        MainActivity main = logIn("9876543210");
        main.findViewById(R.id.fab_sheet_item_view).performClick();
        View list = tab(next(JourneyActivity.class), ViewFragment.class);
        pickDay(list);
        pick(list, R.id.target_selector, "Ravi Kumar (9876543210)");
        assertTrue(texts(list).contains("No plans found!"));
        pick(list, R.id.target_selector, "Vikas Yadav (9800055566)");
        RecyclerView rows = list.findViewById(R.id.recycleView);
        waitUntil("rows", () -> rows.getChildCount() == 1);
        // A row reads customer, assignee, plan status and visit status, one per line.
        assertTrue(texts(list).contains("For Sector 14 Tower\nAssigned to Vikas Yadav\nPending\nVisit Pending"));
        assertFalse(texts(list).contains("No plans found!"));
    }

    @Test
    public void approverApprovesThePendingPlan() throws Exception {
        plan("105", "105", "C1001");
        // A second plan dated one day later (86400000 ms) for the same target; the list for today
        // must not show its customer.
        call("createJPDetails?purpose=Site+audit&userUid=105&targetUserUid=105&custId=C1002&planDate="
                + new SimpleDateFormat("ddMMyy", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L)));
        MainActivity main = logIn("9876543210");
        main.findViewById(R.id.fab_sheet_item_approve).performClick();
        View list = tab(next(JourneyActivity.class), ApproveFragment.class);
        pickDay(list);
        pick(list, R.id.target_selector, "Vikas Yadav (9800055566)");
        RecyclerView rows = list.findViewById(R.id.recycleView);
        waitUntil("rows", () -> rows.getChildCount() == 2);
        assertFalse(texts(list).contains("Sector 14 Tower"));
        ((TextView) rows.findViewById(R.id.et_remarks)).setText("Go ahead");
        CircularProgressButton approve = rows.findViewById(R.id.b_action_approve);
        approve.performClick();
        // The button reaching COMPLETE_PROGRESS marks the approve reply as handled.
        waitUntil("approved", () -> approve.getProgress() == Config.COMPLETE_PROGRESS);
        // Store index 0 is today's plan, made first by plan(), so its status and remarks must
        // carry the approval.
        assertEquals("A", server.store("plans").get(0).get("PLAN_STATUS").getAsString());
        assertEquals("Go ahead", server.store("plans").get(0).get("REMARKS").getAsString());
    }

    @Test
    public void targetVisitsTheApprovedPlansCustomerAndThePlanShowsVisited() throws Exception {
        // A plan already approved for user 105, who is logged in with the list showing today.
        View list = approvedPlanList();
        RecyclerView rows = list.findViewById(R.id.recycleView);
        waitUntil("rows", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        ViewPlanDetailedActivity plan = next(ViewPlanDetailedActivity.class);
        View form = plan.getWindow().getDecorView();
        // Numbers like 201 are field codes: find matches inputs whose view id equals the code,
        // which is how the dynamic form's inputs can be reached.
        pick(form, 201, "Audit");
        type(form, 202, "04512");
        pick(form, 203, "Running");
        type(form, 204, "27");
        pick(form, 205, "OK");
        pick(form, 206, "Done");
        form.findViewById(R.id.b_action_update_details).performClick();
        TextView status = plan.findViewById(R.id.visit_status);
        waitUntil("visited", () -> status.getText().toString().equals("Visited"));
        // The visit is keyed by the planned customer's id and sent under the target's uid.
        JsonObject visit = server.store("visits").get(0);
        assertEquals("C1001", visit.get("visitId").getAsString());
        assertEquals("105", visit.get("userUid").getAsString());
        assertEquals("Running", param(visit, "203"));
        // Closing the detail screen and picking the day again reloads the list, so the row's visit
        // status can change to Visited.
        plan.finish();
        pickDay(list);
        waitUntil("visited row", () -> texts(list).contains("For Apex Logistics\nAssigned to Vikas Yadav\nApproved\nVisited"));
        rows.getChildAt(0).performClick();
        View visited = next(ViewPlanDetailedActivity.class).getWindow().getDecorView();
        // The recorded answers come back in field-code order, one per line.
        waitUntil("what was recorded", () -> texts(visited).contains("Audit\n04512\nRunning\n27\nOK\nDone\n"));
    }

    @Test
    public void thePlannedCustomersPictureIsAskedForAgainWhenThePlanScreenIsRecreated() throws Exception {
        RecyclerView rows = approvedPlanList().findViewById(R.id.recycleView);
        waitUntil("rows", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Intent[] open = new Intent[1];
        // The started intent is captured and the screen is built with an ActivityController so the
        // test can call recreate on it.
        waitUntil("plan screen", () -> (open[0] = shadowOf(app).getNextStartedActivity()) != null);
        ActivityController<ViewPlanDetailedActivity> screen = Robolectric.buildActivity(ViewPlanDetailedActivity.class, open[0]).setup();
        ((ViewPager) screen.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        waitUntil("picture asked for", () -> texts(screen.get()).contains("No picture found."));
        // recreate destroys and rebuilds the activity; the text must appear again, so the new
        // instance has to ask for the picture itself.
        screen.recreate();
        waitUntil("picture asked for again", () -> texts(screen.get()).contains("No picture found."));
    }

    @Test
    public void aRouteThatArrivesAfterTheVisitsMapIsClosedIsStillDrawn() {
        // A visit built from JSON with Gson; IMG_PATH is empty, so there is no picture to load.
        MarkVisitData visit = new Gson().fromJson("{VLAT: '28.5012', VLONG: '77.0855', CUST_NAME: 'Apex Logistics', VISIT_DATE: '20-Nov-2026', IMG_PATH: ''}", MarkVisitData.class);
        ActivityController<DetailedVisitActivity> screen = Robolectric.buildActivity(DetailedVisitActivity.class, new Intent(app, DetailedVisitActivity.class)
                .putExtra("itemData", visit).putExtra("CURRENT_ITEM", MarkDetailPagerAdapter.LOCATE)).setup();
        View directions = screen.get().findViewById(R.id.directions);
        waitUntil("directions", directions::isShown);
        directions.performClick();
        // The activity is destroyed before the route reply can arrive; the map shadow's last map
        // must still get exactly one polyline.
        screen.pause().stop().destroy();
        waitUntil("route", () -> ShadowSupportMapFragment.lastMap().polylines().size() == 1);
    }

    @Test
    public void csdVisitIsSubmittedForTheCustomerPickedThroughTheLocations() {
        View form = openCsdVisitForm();
        // Row 0 of the customer picker; field 80 is then expected to hold that customer's id.
        pickCustomer(form, 0);
        pick(form, 83, "Retention");
        pick(form, 84, "MET");
        type(form, 85, "Rajesh Gupta");
        type(form, 86, "9811100001");
        type(form, 87, "Wants a cheaper plan");
        pick(form, 88, "Retained");
        pick(form, 89, "NO");
        submit(form);
        JsonObject visit = server.store("visits").get(0);
        assertEquals("F006", visit.get("fCode").getAsString());
        assertEquals("C1001", param(visit, "80"));
        assertEquals("Retained", param(visit, "88"));
        // Field 90 is never filled, and the form sends "NA" for it.
        assertEquals("NA", param(visit, "90"));
    }

    @Test
    public void twoCsdVisitsInARowAreSentUnderTheirOwnIds() {
        View form = openCsdVisitForm();
        for (int n = 1; n <= 2; n++) {
            pickCustomer(form, 0);
            pick(form, 83, "Retention");
            pick(form, 84, "NOT MET");
            pick(form, 88, "Retained");
            pick(form, 89, "NO");
            // The button is clicked directly because submit() waits for exactly one stored visit,
            // which holds only on the first pass.
            form.findViewById(R.id.b_action_update_details).performClick();
            int stored = n;
            // Field 83 turning enabled again shows the form has reset after the reply, so the
            // second pass starts on a fresh form.
            waitUntil("visit " + n, () -> server.store("visits").size() == stored && find(form, 83).isEnabled());
        }
        // Each submission must get its own visitId, not reuse the first one.
        assertNotEquals(server.store("visits").get(0).get("visitId"), server.store("visits").get(1).get("visitId"));
    }

    @Test
    public void f002VisitIsSubmittedForTheRetentionCustomerWithItsSubReason() {
        // register goes through the OTP flow, so this user comes from a newly registered device.
        MainActivity main = register("9812345678");
        drawer(main, R.id.navigation_f002_visit);
        View form = tab(next(F002JourneyActivity.class), F002VisitFragment.class);
        pick(form, 134, "DEFAULTER");
        View customers = form.findViewById(R.id.innerview2);
        waitUntil("customers", () -> customers.findViewById(R.id.customer_selector).isShown());
        // A branch without a city level ends the lookup's wait and still offers the customers.
        pick(customers, R.id.state_selector, "PNJ");
        pick(customers, R.id.zone_selector, "WEST");
        pick(customers, R.id.branch_selector, "AMRITSAR");
        waitUntil("the lookup's wait to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        pickCustomer(customers, 0);
        // Field 135 is filled from the picked customer, not typed.
        assertEquals("PB10021", ((TextView) find(form, 135)).getText().toString());
        pick(form, 144, "BILLING PROBLEM");
        pick(form, R.id.secondary_data, "Excess Billing");
        type(form, 139, "Gurpreet Singh");
        pick(form, 138, "Promise To Pay");
        pick(form, 140, "Revisit");
        submit(form);
        JsonObject visit = server.store("visits").get(0);
        // Exactly 11 params are sent, including ones filled from the customer, such as 137.
        assertEquals(11, visit.getAsJsonArray("params").size());
        assertEquals("2450", param(visit, "137"));
        assertEquals("Excess Billing", param(visit, "192"));
        assertEquals("Revisit", param(visit, "140"));
    }

    @Test
    public void towerVisitIsSubmittedFromTheTowerJourney() {
        // The second argument is the device id the login is made from.
        MainActivity main = logIn("9800088800", "babbbcbdbebfb0b1");
        drawer(main, R.id.navigation_item_31);
        TowerJourneyActivity host = next(TowerJourneyActivity.class);
        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(3);
        View form = tab(host, TowerMarkVisitFragment.class);
        type(form, 61, "GGN-0142");
        pick(form, 83, "DG");
        pick(form, 84, "NOT MET");
        pick(form, 88, "Half Tank");
        pick(form, 89, "NO");
        submit(form);
        JsonObject visit = server.store("visits").get(0);
        assertEquals("F007", visit.get("fCode").getAsString());
        assertEquals("GGN-0142", param(visit, "61"));
        // Field 85 is left empty here and is sent as "NA", while the tower project form sends ""
        // for its empty field 75.
        assertEquals("NA", param(visit, "85"));
        assertEquals("Half Tank", param(visit, "88"));
    }

    @Test
    public void towerProjectVisitIsSubmitted() {
        MainActivity main = logIn("9800088800", "babbbcbdbebfb0b1");
        drawer(main, R.id.navigation_item_61);
        View form = tab(main, TowerVisitFragment.class);
        type(form, 71, "TP-2291");
        pick(form, 72, "Tower Upgrade");
        pick(form, 73, "Erection");
        type(form, 74, "40");
        submit(form);
        JsonObject visit = server.store("visits").get(0);
        assertEquals("Erection", param(visit, "73"));
        assertEquals("", param(visit, "75"));
    }

    @Test
    public void aVisitJustSubmittedRaisesItsZoneOnHomeAndShowsInTheDrillDownButNotToAnotherTeam() {
        MainActivity main = logIn("9876543210");
        View home = tab(main, HomeFragment.class);
        // Baseline site visit counts before the new visit: NORTH 2, SOUTH 1.
        waitUntil("site visits", () -> texts(home).contains("Site Visits\nNORTH\n2\nSOUTH\n1\n"));
        drawer(main, R.id.navigation_alarm_visit);
        View form = tab(main, AlarmVisit.class);
        pick(form, 1, "TOWN");
        pickLocation(form);
        pick(form, R.id.customer_selector, "Apex Logistics (9811100001 )");
        type(form, 5, "Battery low alarm");
        submit(form);
        // Returning to home through the drawer rebuilds HomeFragment, so the counts are fetched
        // again.
        drawer(main, R.id.navigation_item_10);
        View again = tab(main, HomeFragment.class);
        View[] north = {null};
        // NORTH must rise to 3 in both sections; the row is kept in a one-element array because
        // the lambda can't assign a local.
        waitUntil("raised counts", () -> texts(again).contains("Site Visits\nNORTH\n3\nSOUTH\n1\n")
                && (north[0] = row(again, "Technician Visits", "NORTH")) != null && texts(north[0]).equals("NORTH\n3\n"));
        north[0].performClick();
        ZoneWiseDetail zone = next(ZoneWiseDetail.class);
        ListView users = zone.findViewById(R.id.zone_visit_list);
        // Three user rows; index 2 is the logged-in user's, showing today's single visit.
        assertEquals(3, users.getAdapter().getCount());
        View today = users.getAdapter().getView(2, null, users);
        assertTrue(texts(today), texts(today).startsWith("Ravi Kumar\n1\n"));
        today.performClick();
        // Tapping the user row opens a "Choose Customer" dialog listing only the one customer
        // visited today.
        waitUntil("customers", () -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Choose Customer"));
        ListView customers = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ListView);
        assertEquals(1, customers.getAdapter().getCount());
        customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
        String detail = dialogText();
        // The detail dialog shows customer, zone, city and a distance in metres.
        assertTrue(detail, detail.contains("Customer Detail\n") && detail.contains("Apex Logistics\nNORTH\nGurugram\n7392 (m)\n"));
        // navigation_item_90 logs out, which opens LoginActivity.
        drawer(main, R.id.navigation_item_90);
        LoginActivity login = next(LoginActivity.class);
        // Changing ANDROID_ID makes the next login come from another device, as required for that
        // user's number.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "fafbfcfdfefff0f1");
        ((TextView) login.findViewById(R.id.mobile_number_input)).setText("9800077788");
        login.findViewById(R.id.b_action_login).performClick();
        MainActivity other = next(MainActivity.class);
        // The other team still sees NORTH 1, so the visit just added is not counted for them.
        waitUntil("the other team's site visits", () -> texts(other).contains("Site Visits\nNORTH\n1\nSOUTH\n1\n"));
    }

    @Test
    public void salesDrillDownCountsOnlyTheVisitsOfThePickedDay() {
        // Today's visit to Apex Logistics (NORTH); the seed holds the team's NORTH visits of earlier days.
        server.store("visits").add(JsonParser.parseString("{userUid: '103', fCode: 'F001', lat: '28.5010', lng: '77.0850', Batch_ID: 'B2001',"
                + " VISIT_DATE: '" + new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()) + " 10:30:00',"
                + " params: [{pCode: '129', pValue: 'C1001'}]}").getAsJsonObject());
        MainActivity main = logIn("9800011122", "7a04bf2b8d0c2d0d");
        View home = tab(main, HomeFragment.class);
        View[] all = {null};
        waitUntil("sales visits", () -> (all[0] = row(home, "Sales Visits", "All Zones")) != null);
        all[0].performClick();
        // Only today's visit counts, so NORTH shows 1 although earlier NORTH visits are seeded.
        assertTrue(texts(next(ZoneWiseSaleDetail.class)).contains("NORTH\n1\n"));
    }

    // ------------------------------------------------------------------ helpers

    /** The CSD user's visit tab, with the location picked. */
    private View openCsdVisitForm() {
        MainActivity main = logIn("9800099900", "aaabacadaeafa0a1");
        drawer(main, R.id.navigation_item_31);
        CSDJourneyActivity host = next(CSDJourneyActivity.class);
        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(3);
        View form = tab(host, CSDVisitFragment.class);
        pickLocation(form);
        return form;
    }

    private void drawer(MainActivity main, int item) {
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Drawer items become visible only after the user's activities load, and the handler is
        // then called directly with the item.
        waitUntil("drawer item", () -> drawer.getMenu().findItem(item).isVisible());
        main.onNavigationItemSelected(drawer.getMenu().findItem(item));
    }

    /** The view of the host's fragment of this class, once created. */
    private View tab(FragmentActivity host, Class<? extends Fragment> type) {
        View[] view = {null};
        waitUntil(type.getSimpleName(), () -> {
            // Only the exact class matches, not subclasses; the view stays null until the
            // fragment's view is created.
            for (Fragment f : host.getSupportFragmentManager().getFragments()) if (f.getClass() == type) view[0] = f.getView();
            return view[0] != null;
        });
        return view[0];
    }

    /**
     * Picks the entry with this text in the spinner (field code or view id), once offered and shown. The
     * selection is reported at the next layout, once, as on a phone (setSelection(int) under Robolectric
     * reports it at once and again at layout).
     */
    private void pick(View root, int id, String entry) {
        waitUntil(entry, () -> {
            View v = find(root, id);
            // A missing, hidden or adapter-less spinner ends the loop at once, so waitUntil
            // retries until the entry is actually offered.
            for (int i = 0; v instanceof Spinner && v.isShown() && ((Spinner) v).getAdapter() != null && i < ((Spinner) v).getAdapter().getCount(); i++) {
                // Items are compared through String.valueOf, so model objects match by their
                // toString text.
                if (entry.equals(String.valueOf(((Spinner) v).getAdapter().getItem(i)))) {
                    ((Spinner) v).setSelection(i, false);
                    return true;
                }
            }
            return false;
        });
        // The two step() calls let the layout that reports the selection, and what its listener
        // sets off, run before the next pick.
        step();
        step();
    }

    private void type(View root, int id, String text) {
        // Inputs are built after the form's reply, so the field may not exist yet.
        waitUntil("field " + id, () -> find(root, id) instanceof EditText);
        ((EditText) find(root, id)).setText(text);
    }

    /** Approves user 105's plan for Apex Logistics, logs 105 in and shows the plan's day in the View tab. */
    private View approvedPlanList() throws Exception {
        // User 101 creates the plan for 105, then approves it with status A via validateJP, using
        // the master id plan() returns.
        call("validateJP?userUid=101&status=A&remarks=ok&jpMasterId=" + plan("101", "105", "C1001"));
        // Logs in as the target user 105 from its own device id.
        MainActivity main = logIn("9800055566", "9a1aa5ae11d8c404");
        main.findViewById(R.id.fab_sheet_item_view).performClick();
        View list = tab(next(JourneyActivity.class), ViewFragment.class);
        pickDay(list);
        return list;
    }

    private void pickLocation(View form) {
        // Each pick waits for its spinner to be filled, which happens only after the previous
        // level is chosen, so the order matters.
        pick(form, R.id.state_selector, "HAR");
        pick(form, R.id.zone_selector, "NORTH");
        pick(form, R.id.branch_selector, "GURUGRAM");
        pick(form, R.id.city_selector, "Gurugram");
    }

    /** Opens the customer picker and taps its row. */
    private void pickCustomer(View root, int row) {
        waitUntil("customer picker", () -> find(root, R.id.customer_selector).isShown());
        find(root, R.id.customer_selector).performClick();
        ListView list = dialog().findViewById(R.id.dialog_ListView);
        View item = list.getAdapter().getView(row, null, list);
        // If the row has no click handler of its own, performClick returns false and the list's
        // item click is used instead.
        if (!item.performClick()) list.performItemClick(item, row, row);
        // One step lets the picker's choice reach the form before the caller reads it.
        step();
    }

    private void pickDay(View list) {
        // The date pick is only meaningful once the user list is cached under "getUserList" in
        // TinyDB.
        waitUntil("users", () -> !new TinyDB(app).getString("getUserList").isEmpty());
        pick(list, R.id.date_selector, TODAY);
    }

    private void submit(View form) {
        form.findViewById(R.id.b_action_update_details).performClick();
        // Waits for exactly one stored visit, so this helper fits only the first submission of a
        // test.
        waitUntil("visit stored", () -> server.store("visits").size() == 1);
        // The reply dialog must quote the stored visit's Batch_ID, which ties the message to this
        // submission.
        waitUntil("reply shown", () -> dialogText().contains("Visit details saved. Batch " + server.store("visits").get(0).get("Batch_ID").getAsString()));
    }

    /** The input (not its star) with this id. */
    private static View find(View view, int id) {
        // Only a Spinner or EditText with the id matches, so a label sharing the id is skipped;
        // the search is depth-first and returns the first match.
        if (view.getId() == id && (view instanceof Spinner || view instanceof EditText)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), id);
            if (v != null) return v;
        }
        return null;
    }

    /** The row of the home section with this title that shows this text. */
    private static View row(View home, String title, String text) {
        for (int i = 0; i < ((ViewGroup) home.findViewById(R.id.home_container)).getChildCount(); i++) {
            View section = ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(i);
            ViewGroup rows = section.findViewById(R.id.section_rows);
            if (!((TextView) section.findViewById(R.id.section_title)).getText().toString().equals(title)) continue;
            // Matching the text plus a line break keeps "NORTH" from matching a row that starts
            // with "NORTHEAST".
            for (int j = 0; j < rows.getChildCount(); j++) if (texts(rows.getChildAt(j)).startsWith(text + "\n")) return rows.getChildAt(j);
        }
        return null;
    }

    private AlertDialog dialog() {
        // Waits until the latest dialog is an AlertDialog and is showing, so an earlier dialog is
        // not returned by mistake.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Asks the server directly, as a fixture for the job under test. */
    private String call(String path) throws Exception {
        // Reads the whole reply as UTF-8; try-with-resources closes the stream even if reading
        // fails.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A plan for today made by one user for another; its master id. */
    private String plan(String creator, String target, String customer) throws Exception {
        String reply = call("createJPDetails?purpose=Site+audit&userUid=" + creator + "&targetUserUid=" + target + "&custId=" + customer + "&planDate=" + PLAN_DAY);
        // The reply must carry RESP_CODE "0" in its first Response entry, or the fixture fails
        // here.
        assertEquals("0", JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("Response").get(0).getAsJsonObject().get("RESP_CODE").getAsString());
        // The master id is read from the last stored plan, which is the one this call just added.
        return server.store("plans").get(server.store("plans").size() - 1).get("JP_MST_ID").getAsString();
    }
}
