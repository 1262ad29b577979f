/*
 * Robolectric tests that drive the app's HR screens the way a user would: log in, open a drawer
 * item, fill spinners and text fields, press submit, then wait for the result dialog and check the
 * JSON records the test server stored. Lists, spinner choices and fragments fill in only after
 * loading, so the private helpers at the end wait for a row, choice or page to appear before
 * touching it. Tests that need another employee set the Android ID before logging in, and
 * switchUser logs out through the drawer and back in so one request can pass from requester to
 * approver. Most tests check both the on-screen text and the stored payload.
 */
package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.lorrotec.fleetmanager.adapter.QuestionListAdapter;
import com.lorrotec.fleetmanager.fragments.EmployeeQueryPortalView;
import com.lorrotec.fleetmanager.fragments.MaterialApproveFragment;
import com.lorrotec.fleetmanager.fragments.MaterialHistoryFragment;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * logIn, open, waitUntil, dialogText, texts, next, photo, step, app, server and REGISTERED_DEVICE
 * are used unqualified and are not statically imported, so they come from AppTestCase.
 */
public class HrTest extends AppTestCase {

    @Test
    public void covidStatusIsSaved() {
        View screen = open(logIn("9876543210"), R.id.navigation_covid);
        // Position 0 of a MaterialSpinner is the hint, so 2 is the second real status; the dialog
        // and the stored STATUS both expect Negative.
        pick(screen, R.id.covid_status, 2);
        screen.findViewById(R.id.submit_btn).performClick();
        // The store is read only after the confirmation dialog appears, because the save finishes
        // asynchronously after the click.
        waitUntil("saved", () -> dialogText().contains("Covid-19 status saved as Negative."));
        assertEquals("Negative", stored("covid").get(0).get("STATUS").getAsString());
    }

    @Test
    public void vaccineDoseIsSavedWithItsCertificate() {
        MainActivity main = logIn("9876543210");
        View screen = open(main, R.id.navigation_covidDose);
        pick(screen, R.id.covid_status, 1);
        // The image view opens a chooser dialog whose camera button starts the capture;
        // photo(main) follows so the screen has a picture before submit.
        screen.findViewById(R.id.clicked_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        photo(main);
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil("saved", () -> dialogText().contains("First Dose recorded."));
        assertEquals("First Dose", stored("vaccine").get(0).get("STATUS").getAsString());
    }

    @Test
    public void ottPackRequestReplacesTheFormByItsStatus() {
        MainActivity main = logIn("9876543210");
        View screen = open(main, R.id.navigation_oTT);
        // The form is waited for first, because the screen may show a status instead of the form.
        waitUntil("form", () -> screen.findViewById(R.id.ll_main).isShown());
        ((TextView) screen.findViewById(R.id.et_transId)).setText("UPI4471902");
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil("registered", () -> dialogText().contains("OTT pack request registered for transaction UPI4471902."));
        // Opening another item and coming back rebuilds the OTT screen, so it must now read the
        // stored request and show its status instead of the form.
        open(main, R.id.navigation_item_10);
        View again = open(main, R.id.navigation_oTT);
        waitUntil("status", () -> texts(main).contains("(transaction UPI4471902) is being processed."));
        assertFalse(again.findViewById(R.id.ll_main).isShown());
    }

    @Test
    public void claimRowsAreAddedShownDeletedAndTheClaimSubmitted() {
        MainActivity main = logIn("9876543210");
        View screen = open(main, R.id.navigation_claim);
        waitUntil("claims", () -> texts(main).contains("August-2026"));
        screen.findViewById(R.id.claimAddBtn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        pick(add.getWindow().getDecorView(), R.id.month, 1);
        pick(add.getWindow().getDecorView(), R.id.year, 1);
        add.findViewById(R.id.submitBtn).performClick();
        // The expected label uses the current month's full US-English name, so November 2026 gives
        // "November-2026", the same shape as the seeded "August-2026" row.
        YearMonth now = YearMonth.now();
        String month = now.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + "-" + now.getYear();
        waitUntil("claim opened", () -> texts(main).contains(month));
        RecyclerView claims = screen.findViewById(R.id.recycleView);
        // The row is looked up again for each trip because the recycler may rebind its rows after
        // a travel entry is saved.
        addTravel(row(claims, month), "Gurugram", "Manesar", "24");
        addTravel(row(claims, month), "Manesar", "Gurugram", "26");
        row(claims, month).findViewById(R.id.viewBtn).performClick();
        ClaimViewActivity view = next(ClaimViewActivity.class);
        RecyclerView travel = view.findViewById(R.id.recycleView);
        waitUntil("rows", () -> travel.getAdapter() != null && travel.getAdapter().getItemCount() == 2);
        // The two trips show amounts 240.0 and 260.0 for 24 and 26 km; deleting the 240.0 row
        // leaves only 260.0, which the final dialog must quote.
        row(travel, "240.0").findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Yes).performClick();
        waitUntil("deleted", () -> texts(view).contains("260.0") && !texts(view).contains("240.0"));
        view.findViewById(R.id.finalSubmit).performClick();
        waitUntil("dialog", () -> dialogText().contains("amounting 260.0"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Yes).performClick();
        // Submitting closes ClaimViewActivity, so isFinishing marks the end of the submit round
        // trip.
        waitUntil("submitted", view::isFinishing);
        // The seeded August claim is listed before this test opens its own, so the claim created
        // here is expected at index 1.
        JsonObject claim = stored("claims").get(1);
        assertEquals("Submitted", claim.get("STATUS").getAsString());
        assertEquals("Anil Mehta", claim.get("PENDING_AT").getAsString());
        // Two travel rows were saved and one deleted, so exactly one must remain in the store.
        assertEquals(1, stored("claimRows").size());
    }

    @Test
    public void claimStatusListsTheSubmittedClaims() {
        MainActivity main = logIn("9876543210");
        open(main, R.id.navigation_claim).findViewById(R.id.tv_claim_status).performClick();
        ClaimStatus status = next(ClaimStatus.class);
        waitUntil("claims", () -> texts(status).contains("LC/EMP101/2026-08"));
        // The newline in "Approved\n" ties the match to the end of the status text as texts
        // reports it, not to a longer word starting with it.
        assertTrue(texts(status).contains("Approved\n") && texts(status).contains("1200.0"));
    }

    @Test
    public void referralIsSubmittedAndListedInTheHistory() {
        select(logIn("9876543210"), R.id.navigation_item_menu_referral_form);
        EmployeeReferralActivity form = next(EmployeeReferralActivity.class);
        View screen = form.getWindow().getDecorView();
        pick(screen, R.id.referral_type, 1);
        pick(screen, R.id.connection_type, 1);
        pick(screen, R.id.zone, 1);
        pick(screen, R.id.City, 1);
        pick(screen, R.id.locality, 2);
        type(screen, R.id.name, "Arjun Mehra");
        type(screen, R.id.number, "9812300011");
        type(screen, R.id.email, "arjun@example.com");
        type(screen, R.id.address, "House 12, Sohna Road");
        type(screen, R.id.remark, "Wants 100 Mbps");
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil("submitted", () -> dialogText().contains("submitted. Thank you!"));
        // Locality position 2 in the picks above is expected to store as "Sohna Road".
        assertEquals("Sohna Road", stored("referrals").get(0).get("LOCALITY").getAsString());
        // The action-bar logo on the referral form leads to the referral history screen.
        form.findViewById(R.id.actionBarLogo).performClick();
        EmployeeReferralHistoryActivity history = next(EmployeeReferralHistoryActivity.class);
        waitUntil("history", () -> texts(history).contains("Arjun Mehra"));
        assertTrue(texts(history).contains("Broadband"));
    }

    @Test
    public void queryIsRaised() {
        View screen = open(logIn("9876543210"), R.id.navigation_query_portal);
        pick(screen, R.id.query_selector, 1);
        pick(screen, R.id.query_type_selector, 1);
        // Choosing a query type sends a request the server records; the remarks are typed only
        // after the store holds more than two entries.
        waitUntil("request", () -> stored("queries").size() > 2);
        type(screen, R.id.tv_remarks, "Salary for November not credited.");
        screen.findViewById(R.id.b_action_update_details).performClick();
        waitUntil("raised", () -> dialogText().contains(" raised."));
        // The store also holds other query records, so the new one is found by its remark;
        // findFirst().get() throws and fails the test if none matches.
        JsonObject query = stored("queries").stream().filter(q -> q.get("Remarks") != null
                && q.get("Remarks").getAsString().startsWith("Salary for November")).findFirst().get();
        assertEquals("OPEN", query.get("STATUS").getAsString());
        assertEquals("Salary not credited", query.get("Query_Type").getAsString());
    }

    @Test
    public void ongoingQueryIsAnswered() {
        MainActivity main = logIn("9876543210");
        View screen = open(main, R.id.navigation_query_ongoing);
        waitUntil("queries", () -> texts(main).contains("QP/2026/7001"));
        row(screen.findViewById(R.id.recycleView), "QP/2026/7001").findViewById(R.id.b_action_status).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        // Pressing No on the reply dialog opens an attachment dialog; the reply dialog stays open
        // and is filled and confirmed afterwards.
        reply.findViewById(R.id.btn_No).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_action_camera).performClick();
        photo(main);
        type(reply.getWindow().getDecorView(), R.id.tv_remarks, "Receipts sent to the HR mailbox.");
        reply.findViewById(R.id.btn_Yes).performClick();
        waitUntil("answered", () -> texts(main).contains("Pending with HR"));
        JsonObject query = stored("queries").get(0);
        // The reply adds a second entry to the query's thread, and ACTION is reset to NA once the
        // employee has answered.
        assertEquals(2, query.getAsJsonArray("ThreadList").size());
        assertEquals("NA", query.get("ACTION").getAsString());
        // The stored file is Base64 image data; decoding it and reading pixel (4, 4) shows the
        // captured photo reached the store unchanged.
        byte[] file = Base64.getDecoder().decode(stored("queryFiles").get(0).get("DATA").getAsString());
        assertEquals(0xFF2E7D32, BitmapFactory.decodeByteArray(file, 0, file.length).getPixel(4, 4));
    }

    @Test
    public void queryHistoryShowsTheThread() {
        MainActivity main = logIn("9876543210");
        View screen = open(main, R.id.navigation_query_history);
        waitUntil("queries", () -> texts(main).contains("QP/2026/7002"));
        row(screen.findViewById(R.id.recycleView), "QP/2026/7002").findViewById(R.id.b_action_view).performClick();
        EmployeeQueryPortalView view = next(EmployeeQueryPortalView.class);
        waitUntil("thread", () -> texts(view).contains("Only 2 and 3 October were taken."));
        assertTrue(texts(view).contains("Neha Kapoor( HR )"));
    }

    @Test
    public void gatePassIsApprovedAndLeavesTheInbox() {
        MainActivity main = logIn("9876543210");
        task(open(main, R.id.navigation_inbox), "Gate Pass");
        InboxSelectedItemDetails task = next(InboxSelectedItemDetails.class);
        waitUntil("task", () -> texts(task).contains("Bank work"));
        ((CheckBox) task.findViewById(R.id.chkApprove)).setChecked(true);
        type(task.getWindow().getDecorView(), R.id.remarks, "Approved for bank work");
        task.findViewById(R.id.submit_btn).performClick();
        waitUntil("approved", () -> dialogText().contains("Gate Pass of Vikas Yadav approved."));
        // Leaving and reopening the inbox makes it reload its task list from the server.
        open(main, R.id.navigation_item_10);
        open(main, R.id.navigation_inbox);
        // Waiting for the other heading proves the list reloaded, so the missing Gate Pass heading
        // means the task is gone rather than not yet loaded.
        waitUntil("inbox", () -> texts(main).contains("Attendance Regularization"));
        assertFalse(texts(main).contains("Gate Pass"));
        // The decision is stored as the code A, while the dialog says approved.
        assertEquals("A", stored("inboxDecisions").get(0).get("STATUS").getAsString());
    }

    @Test
    public void attendanceIsRegularisedFromTheInbox() {
        task(open(logIn("9876543210"), R.id.navigation_inbox), "Attendance Regularization");
        InboxSelectedItemAttReg task = next(InboxSelectedItemAttReg.class);
        pick(task.getWindow().getDecorView(), R.id.attRegDrop, 2);
        // Only the "Forgot to punch in" day is rejected, so the message expects 1 approved and 1
        // rejected.
        row(task.findViewById(R.id.listView), "Forgot to punch in").findViewById(R.id.checkReject).performClick();
        task.findViewById(R.id.submit_btn).performClick();
        waitUntil("done", () -> dialogText().contains("Regularization of Meena Joshi: 1 day(s) approved, 1 rejected."));
        // The first day's Reason is expected as OFF from position 2 of the regularization spinner.
        assertEquals("OFF", stored("inboxDecisions").get(0).getAsJsonArray("DAYS").get(0).getAsJsonObject().get("Reason").getAsString());
    }

    @Test
    public void materialIsRequestedApprovedByTheManagerAndShownInHistory() {
        // The Android ID is set before logIn so the requester logs in on the device registered for
        // that number.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8ae80bb982bab3c4");
        MainActivity main = logIn("9800033344");
        View request = open(main, R.id.navigation_material);
        pick(request, R.id.material_type, 1);
        pick(request, R.id.zoneFrom, 1);
        pick(request, R.id.ZoneTo, 2);
        type(request, R.id.matDescription, "ONT");
        type(request, R.id.locFrom, "GGN-RTT-001");
        type(request, R.id.locTo, "FBD-GBT-004");
        type(request, R.id.receiverName, "Vikas");
        type(request, R.id.receiverContact, "9800055566");
        type(request, R.id.remarks, "Replacement");
        request.findViewById(R.id.submit_btn).performClick();
        waitUntil("requested", () -> dialogText().contains("for approval."));
        // The request ID is taken from the store so the approver's dialog can be matched against
        // it.
        String id = stored("material").get(0).get("REQ_ID").getAsString();

        main = switchUser(main, "9876543210", REGISTERED_DEVICE);
        ((ViewPager) open(main, R.id.navigation_material).findViewById(R.id.viewPager)).setCurrentItem(1);
        row(page(main, MaterialApproveFragment.class).findViewById(R.id.recyclerView), "Meena Joshi").findViewById(R.id.mainLey).performClick();
        MaterialAprrovalActivity approval = next(MaterialAprrovalActivity.class);
        ((CheckBox) approval.findViewById(R.id.chkApprove)).setChecked(true);
        type(approval.getWindow().getDecorView(), R.id.remark, "Go ahead");
        approval.findViewById(R.id.submit_btn).performClick();
        waitUntil("approved", () -> dialogText().contains("Material request " + id + " approved."));

        main = switchUser(main, "9800033344", "8ae80bb982bab3c4");
        ((ViewPager) open(main, R.id.navigation_material).findViewById(R.id.viewPager)).setCurrentItem(2);
        // The history row marked Approved must also carry the approver's remark.
        assertTrue(texts(row(page(main, MaterialHistoryFragment.class).findViewById(R.id.recyclerView), "Approved")).contains("Go ahead"));
    }

    @Test
    public void rentSiteStatusIsSubmitted() {
        MainActivity main = logIn("9876543210");
        View screen = open(main, R.id.navigation_rent_project);
        pick(screen, R.id.zone, 1);
        pick(screen, R.id.city, 1);
        pick(screen, R.id.site, 1);
        pick(screen, R.id.siteData, 2);
        // Picking the site loads its details; the landlord's name appearing shows they arrived
        // before status and remarks are filled.
        waitUntil("site", () -> texts(main).contains("Kamla Devi"));
        pick(screen, R.id.status, 1);
        type(screen, R.id.remarks, "Landlord asks for 10% more");
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil("saved", () -> dialogText().contains("Status of site GGN-RTT-002 saved as Under Negotiation."));
        // The dialog shows the status name, while the store keeps its code UN.
        assertEquals("UN", stored("rentStatus").get(0).get("STATUS").getAsString());
    }

    @Test
    public void troubleshootingVideoPlays() {
        MainActivity main = logIn("9876543210");
        View screen = open(main, R.id.navigation_troubleShoot);
        RecyclerView videos = screen.findViewById(R.id.recycleView_video);
        // Waiting for exactly three videos confirms the list is fully bound before a row is
        // tapped.
        waitUntil("videos", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3);
        row(videos, "Resetting an ONT").performClick();
        assertEquals("https://www.youtube.com/embed/ont0reset01", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf((WebView) screen.findViewById(R.id.webView)).getWebChromeClient();
        View player = new View(main);
        boolean[] hidden = {false};
        // The lambda passed as the callback records that the client asked for the custom view to
        // be hidden.
        chrome.onShowCustomView(player, () -> hidden[0] = true);
        // Full-screen playback shows the player and hides the video list.
        assertTrue(player.isShown() && !videos.isShown());
        chrome.onHideCustomView();
        // Hiding the custom view must call the callback and restore the list and drawer.
        assertTrue(hidden[0] && !player.isShown() && videos.isShown() && main.findViewById(R.id.drawer_layout).isShown());
    }

    @Test
    public void offRollEmployeeAppliesForANewConnection() {
        View screen = open(offRollUser(), R.id.navigation_newConnection);
        type(screen, R.id.et_address, "Flat 4B, Sector 21");
        type(screen, R.id.et_city, "Gurugram");
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil("applied", () -> dialogText().contains("Our team will call you on 9800088899."));
        assertEquals("Pooja Verma", stored("connections").get(0).get("Name").getAsString());
    }

    @Test
    public void offRollEmployeeUploadsAMedicalDocument() {
        MainActivity main = offRollUser();
        View screen = open(main, R.id.navigation_medical_doc);
        screen.findViewById(R.id.b_attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_action_camera).performClick();
        photo(main);
        type(screen, R.id.et_remarks, "Fitness certificate");
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil("uploaded", () -> dialogText().contains(" uploaded."));
        assertEquals("Fitness certificate", stored("medical").get(0).get("Remarks").getAsString());
    }

    @Test
    public void offRollEmployeeResigns() {
        MainActivity main = offRollUser();
        View screen = open(main, R.id.navigation_resignation);
        waitUntil("questions", () -> texts(main).contains("Notice Period : 30 Days"));
        RecyclerView questions = screen.findViewById(R.id.recycleView);
        row(questions, "company assets").findViewById(R.id.agreeCheckBox).performClick();
        // A row recycled for another question shows that question's answer, not the old tick.
        QuestionListAdapter adapter = (QuestionListAdapter) questions.getAdapter();
        // The holder of the ticked first question is rebound to position 1 and back to 0 to show
        // the tick follows the question, not the recycled row.
        QuestionListAdapter.ViewHolder first = (QuestionListAdapter.ViewHolder) questions.getChildViewHolder(row(questions, "company assets"));
        adapter.onBindViewHolder(first, 1);
        assertFalse(((CheckBox) first.itemView.findViewById(R.id.agreeCheckBox)).isChecked());
        adapter.onBindViewHolder(first, 0);
        assertTrue(((CheckBox) first.itemView.findViewById(R.id.agreeCheckBox)).isChecked());
        // find only sees laid-out children, so the list is scrolled before the second question's
        // row is searched.
        questions.scrollToPosition(1);
        row(questions, "advances").findViewById(R.id.agreeCheckBox).performClick();
        type(screen, R.id.et_reason, "Higher studies");
        type(screen, R.id.et_remarks, "Thank you");
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil("resigned", () -> dialogText().contains("Resignation submitted."));
        // The second question's answer must be stored as A after its box is ticked.
        assertEquals("A", stored("resignations").get(0).getAsJsonArray("_questions").get(1).getAsJsonObject().get("qUEAns").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as the off-roll employee of the seed, whose drawer shows the off-roll forms. */
    private MainActivity offRollUser() {
        // This Android ID is set before logIn so the off-roll employee is on their own device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cacbcccdcecfc0c1");
        MainActivity main = logIn("9800088899");
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // The off-roll items become visible only after login finishes, so the resignation item's
        // visibility marks that point.
        waitUntil("off-roll items", () -> menu.findItem(R.id.navigation_resignation).isVisible());
        return main;
    }

    /** Logs out through the drawer and logs in as another user on their registered device. */
    private MainActivity switchUser(MainActivity main, String mobile, String device) {
        // The device ID must change before the login below, because login reads it then.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        select(main, R.id.navigation_item_90);
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.mobile_number_input)).setText(mobile);
        login.findViewById(R.id.b_action_login).performClick();
        return next(MainActivity.class);
    }

    private void select(MainActivity main, int item) {
        // Calls the activity's drawer listener directly with the menu item instead of tapping the
        // drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(item));
    }

    /** Fills the claim form of a claim row: today's date (from the picker), places and distance. */
    private void addTravel(View claim, String from, String to, String km) {
        // The row count is taken before the form opens so the wait below can check that exactly
        // one row was added.
        int before = stored("claimRows").size();
        claim.findViewById(R.id.leyImageClick).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.tv_SelectDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // step lets the date callback run before the fields are filled.
        step();
        View fields = form.getWindow().getDecorView();
        type(fields, R.id.from, from);
        type(fields, R.id.to, to);
        type(fields, R.id.purpose, "Site visit");
        type(fields, R.id.total_km, km);
        form.findViewById(R.id.submit_btn).performClick();
        waitUntil("travel saved", () -> stored("claimRows").size() == before + 1);
    }

    /** The view of the material tab page of the given class. */
    private View page(MainActivity main, Class<? extends Fragment> type) {
        // A one-element array holds the match because the lambda cannot assign a local variable.
        Fragment[] page = new Fragment[1];
        waitUntil(type.getSimpleName(), () -> {
            // The material pages are child fragments of the fragment in content_frame; only one
            // with a view is taken, since the view is returned.
            for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) page[0] = f;
            }
            return page[0] != null;
        });
        return page[0].getView();
    }

    /** Opens the first task under the inbox heading. */
    private void task(View inbox, String heading) {
        ExpandableListView list = inbox.findViewById(R.id.lvExp);
        // Groups appear only after the inbox loads, so the search waits for at least one.
        waitUntil("inbox", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        int group = 0;
        while (!heading.equals(list.getExpandableListAdapter().getGroup(group))) group++;
        list.expandGroup(group);
        // The click targets the first child of the group, converted to its flat position; no child
        // view is passed.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
    }

    /** The shown row of a list whose texts include the text. */
    private View row(ViewGroup list, String text) {
        // waitUntil returns nothing, so the row is found once to wait and again to return it.
        waitUntil("row " + text, () -> find(list, text) != null);
        return find(list, text);
    }

    private static View find(ViewGroup list, String text) {
        // Only direct children are searched, so a row must be laid out on screen to be found.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    private static void type(View screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** Picks a row of a spinner by its raw position (0 is the hint). */
    private void pick(View screen, int spinner, int position) {
        // Waits until the spinner has more entries than position, because choices can arrive after
        // the screen opens.
        waitUntil("choices", () -> ((MaterialSpinner) screen.findViewById(spinner)).getCount() > position);
        ((MaterialSpinner) screen.findViewById(spinner)).setSelection(position);
        // step lets the selection listener run, which may load the next spinner's choices.
        step();
    }

    private List<JsonObject> stored(String kind) {
        // Returns the records the test server kept for the given kind, in the order the tests
        // index them.
        return server.store(kind);
    }

}
