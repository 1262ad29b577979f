/*
 * Fills each visit form reached from the drawer and checks what the server stores: alarm, other,
 * transmission, F008 field, sales, LCO and retail visits, the conveyance claim that follows an
 * F008 visit, sales visit history and the mini CAF tabs. Inputs are found by waitFor, which polls
 * a depth-first search on a field code or view id compared with View.getId. Spinners are set by
 * pick once the wanted entry appears in their adapter. Stored visits are read back from
 * server.store("visits"), with form values fetched by param under the same field code they were
 * typed into. Several tests submit twice to show the form resets between visits.
 */
package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dd.CircularProgressButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.view.MaterialSpinner;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The visit forms and sales screens, driven from the drawer against the stand-in server. */
public class VisitsTest extends AppTestCase {

    @Test
    public void alarmVisitIsSubmittedForTheCustomerPickedThroughTheLocations() {
        MainActivity main = logIn("9876543210");
        View form = open(main, R.id.navigation_alarm_visit);
        // The field-5 input is kept so the same widget can be filled again for the second visit
        // after the reset.
        View text = waitFor(form, 5);
        pick(form, 1, "TOWN");
        pickLocation(form, "HAR", "NORTH", "GURUGRAM", "Gurugram");
        // The customer entry is matched on the whole spinner text, including the phone number in
        // brackets.
        pick(form, R.id.customer_selector, "Apex Logistics (9811100001 )");
        ((TextView) text).setText("Battery low alarm");
        form.findViewById(R.id.b_action_update_picture).performClick();
        // The picture button plus photo(main) attach a photo, so the server also gets one entry in
        // its pictures store.
        photo(main);
        CircularProgressButton submit = form.findViewById(R.id.b_action_update_details);
        submit.performClick();
        waitUntil("visit and photo stored", () -> server.store("visits").size() == 1 && server.store("pictures").size() == 1);
        JsonObject visit = server.store("visits").get(0);
        assertEquals("C1001", visit.get("visitId").getAsString());
        assertEquals("TOWN", param(visit, "1"));
        assertEquals("Battery low alarm", param(visit, "5"));
        // The confirmation dialog must name the batch id the server stored with this visit.
        waitUntil("dialog", () -> dialogText().contains("Visit details saved. Batch " + visit.get("Batch_ID").getAsString()));
        // The next visit is not filed under the last one's customer.
        waitUntil("form reset", () -> submit.getProgress() == Config.RESET_PROGRESS);
        pick(form, 1, "TOWN");
        ((TextView) text).setText("Door alarm");
        submit.performClick();
        // A customer prompt and a store still holding one visit show the second submit stopped
        // before sending.
        waitUntil("customer asked for", () -> dialogText().contains("Please select Customer"));
        assertEquals(1, server.store("visits").size());
    }

    @Test
    public void otherVisitToASiteIsSubmittedWithTheSiteAndItsStartTime() {
        MainActivity main = logIn("9876543210");
        View form = open(main, R.id.navigation_other_visit);
        // Passing true also picks the site through the locations before the start time is
        // confirmed.
        fillSiteVisit(form, true);
        ((TextView) waitFor(form, 5)).setText("Earthing checked");
        form.findViewById(R.id.b_action_update_details).performClick();
        waitUntil("visit stored", () -> server.store("visits").size() == 1);
        JsonObject visit = server.store("visits").get(0);
        assertEquals("C1002", visit.get("visitId").getAsString());
        // Field 6 carries the site name without the bracketed phone number the spinner showed.
        assertEquals("Sector 14 Tower", param(visit, "6"));
        // Field 7 must be a start time of day, month and year, then hours and minutes, with one or
        // two digits for day, month and hour.
        assertTrue(param(visit, "7").matches("\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{2}"));
        assertEquals("Earthing checked", param(visit, "5"));
        waitUntil("dialog", () -> dialogText().contains("Visit details saved."));
    }

    @Test
    public void theSiteIsAskedForAgainAfterAVisitWithAPhotoAndAfterTheActivityChanges() {
        MainActivity main = logIn("9876543210");
        View form = open(main, R.id.navigation_other_visit);
        fillSiteVisit(form, true);
        form.findViewById(R.id.b_action_update_picture).performClick();
        photo(main);
        CircularProgressButton submit = form.findViewById(R.id.b_action_update_details);
        submit.performClick();
        waitUntil("visit and photo stored", () -> server.store("visits").size() == 1 && server.store("pictures").size() == 1);
        // Waiting for the button to return to RESET_PROGRESS shows the form has reset before it is
        // refilled.
        waitUntil("form reset", () -> submit.getProgress() == Config.RESET_PROGRESS);
        // The refill passes false, so no site is picked; the submit must then ask for one.
        fillSiteVisit(form, false);
        submit.performClick();
        waitUntil("site asked for", () -> dialogText().contains("Please select Site Name"));
        // clickOk dismisses the site prompt before the site is picked again.
        clickOk();
        pickLocation(form, "HAR", "NORTH", "GURUGRAM", "Gurugram");
        pick(form, R.id.customer_selector, "Sector 14 Tower (9811100002 )");
        // Switching the activity to MEETING and back to SITE VISIT clears the site picked just
        // before, so the next submit asks for it again and no second visit is stored.
        pick(form, 1, "MEETING");
        pick(form, 1, "SITE VISIT");
        submit.performClick();
        waitUntil("site asked for again", () -> dialogText().contains("Please select Site Name"));
        assertEquals(1, server.store("visits").size());
    }

    @Test
    public void transmissionVisitIsSubmittedFromTheListOfTheUsersType() {
        MainActivity main = logIn("9876543210");
        View form = open(main, R.id.navigation_transmission_visit);
        pick(form, 11, "LINK FAULT");
        pick(form, 12, "FIBRE CUT");
        ((TextView) waitFor(form, 13)).setText("GGN-MNSR ring");
        ((TextView) waitFor(form, 14)).setText("NH48 km 32");
        ((TextView) waitFor(form, 15)).setText("Spliced at the joint");
        form.findViewById(R.id.b_action_update_details).performClick();
        waitUntil("visit stored", () -> server.store("visits").size() == 1);
        JsonObject visit = server.store("visits").get(0);
        // Only the 101 prefix of the visit id is checked.
        assertTrue(visit.get("visitId").getAsString().startsWith("101"));
        assertEquals("FIBRE CUT", param(visit, "12"));
        assertEquals("GGN-MNSR ring", param(visit, "13"));
        assertEquals("Spliced at the joint", param(visit, "15"));
        waitUntil("dialog", () -> dialogText().contains("Visit details saved."));
        // The next visit, remarks left empty, goes without the last visit's.
        waitUntil("form reset", () -> ((TextView) waitFor(form, 13)).length() == 0);
        pick(form, 11, "ROUTE PATROL");
        pick(form, 12, "OK");
        ((TextView) waitFor(form, 13)).setText("GGN-SOHNA ring");
        ((TextView) waitFor(form, 14)).setText("Sohna Road");
        form.findViewById(R.id.b_action_update_details).performClick();
        waitUntil("second visit stored", () -> server.store("visits").size() == 2);
        // Field 15 left blank must arrive as an empty string, not as the first visit's remark.
        assertEquals("", param(server.store("visits").get(1), "15"));
    }

    @Test
    public void f008FieldVisitIsSubmittedAndItsConveyanceClaimSaved() {
        View form = openF008Form();
        pick(form, 51, "COMPLAINT");
        pick(form, 52, "COMPLETED");
        ((TextView) waitFor(form, 53)).setText("Rakesh Jain");
        ((TextView) waitFor(form, 55)).setText("Router replaced");
        form.findViewById(R.id.b_action_update_details).performClick();
        // The first submit lacks field 54. The form marks that MaterialEditText with an error
        // instead of sending.
        assertEquals("Please type Customer Mobile", ((MaterialEditText) waitFor(form, 54)).getError().toString());
        ((TextView) waitFor(form, 54)).setText("9811122233");
        form.findViewById(R.id.b_action_update_details).performClick();
        waitUntil("visit stored", () -> server.store("visits").size() == 1);
        JsonObject visit = server.store("visits").get(0);
        assertEquals("F008", visit.get("fCode").getAsString());
        assertEquals("COMPLAINT", param(visit, "51"));
        assertEquals("9811122233", param(visit, "54"));
        assertEquals("Router replaced", param(visit, "55"));
        waitUntil("dialog", () -> dialogText().contains("Visit details saved."));
        // Saving an F008 visit goes on to VehicleConveyanceActivity for its claim.
        VehicleConveyanceActivity claim = next(VehicleConveyanceActivity.class);
        View screen = claim.getWindow().getDecorView();
        waitUntil("cost centres", () -> claim.findViewById(R.id.allocation_layout).isShown());
        claim.findViewById(R.id.submit_btn).performClick();
        // Submitting before any journey is filled brings up the transport-mode prompt on screen.
        waitUntil("check", () -> texts(claim).contains("Please choose Mode of Transport"));
        fillTrip(claim);
        ((TextView) waitFor(screen, 0)).setText("60");
        ((TextView) waitFor(screen, 1)).setText("40");
        // The allocation inputs, found under codes 0 and 1 on the claim screen, now hold 60 and
        // 40.
        claim.findViewById(R.id.submit_btn).performClick();
        waitUntil("claim stored", () -> server.store("conveyanceClaims").size() == 1);
        JsonObject saved = server.store("conveyanceClaims").get(0);
        // The claim's batchCode ties it to the visit's Batch_ID.
        assertEquals(visit.get("Batch_ID").getAsString(), saved.get("batchCode").getAsString());
        assertEquals("Own Two Wheeler", saved.get("type").getAsString());
        // 12 km by Own Two Wheeler must come out as 42.00, with two decimal places.
        assertEquals("42.00", saved.get("AMOUNT").getAsString());
        // The visit form's field 55 must end up empty, showing it was reset once the claim was
        // sent.
        waitUntil("form reset", () -> ((TextView) waitFor(form, 55)).length() == 0);
    }

    @Test
    public void conveyanceClaimLeavesOutAClearedAllocation() {
        View form = openF008Form();
        fillF008Visit(form);
        form.findViewById(R.id.b_action_update_details).performClick();
        waitUntil("dialog", () -> dialogText().contains("Visit details saved."));
        VehicleConveyanceActivity claim = next(VehicleConveyanceActivity.class);
        View screen = claim.getWindow().getDecorView();
        waitUntil("cost centres", () -> claim.findViewById(R.id.allocation_layout).isShown());
        // Only the first allocation keeps a value: the second gets 4 and is then cleared.
        fillTrip(claim);
        ((TextView) waitFor(screen, 0)).setText("100");
        ((TextView) waitFor(screen, 1)).setText("4");
        ((TextView) waitFor(screen, 1)).setText("");
        claim.findViewById(R.id.submit_btn).performClick();
        waitUntil("claim stored", () -> server.store("conveyanceClaims").size() == 1);
        // The cleared input is left out, so the allocation string holds the one cost centre at 100
        // per cent.
        assertEquals("CC-FIELD-HAR-100%", server.store("conveyanceClaims").get(0).get("allocation").getAsString());
    }

    @Test
    public void twoF008VisitsInARowWithoutAPhotoAreSentUnderTheirOwnIds() {
        View form = openF008Form();
        for (int n = 1; n <= 2; n++) {
            fillF008Visit(form);
            form.findViewById(R.id.b_action_update_details).performClick();
            // The loop counter is copied into an effectively final local so the lambda can capture
            // it.
            int visits = n;
            waitUntil("visit stored", () -> server.store("visits").size() == visits);
            // Waiting for the reset keeps the second fill from landing in a form that is still
            // being cleared.
            waitUntil("form reset", () -> ((TextView) waitFor(form, 55)).length() == 0);
        }
        // Two visits sent one after the other, without a photo, must not share a visitId.
        assertNotEquals(server.store("visits").get(0).get("visitId"), server.store("visits").get(1).get("visitId"));
    }

    @Test
    public void salesVisitIsSubmittedWithTheFormsValuesAsTyped() {
        MainActivity main = logIn("9876543210");
        View form = open(main, R.id.navigation_sales_visit);
        // Customer, Opportunity and Feedback are group headers that are tapped open before their
        // fields can be reached.
        tap(form, "Customer");
        pick(form, 20, "ENTERPRISE");
        pick(form, 21, "New");
        ((TextView) waitFor(form, 22)).setText("Apex Logistics");
        ((TextView) waitFor(form, 23)).setText("Neha Arora");
        ((TextView) waitFor(form, 24)).setText("9811100011");
        tap(form, "Opportunity");
        pick(form, 31, "Leased Line");
        pick(form, 35, "Interested");
        pick(form, 36, "Follow Up");
        // Choosing Follow Up for field 36 must make field 37 visible.
        assertEquals(View.VISIBLE, waitFor(form, 37).getVisibility());
        tap(form, "Feedback");
        ((TextView) waitFor(form, 27)).setText("Trial link next week");
        form.findViewById(R.id.b_action_update_details).performClick();
        waitUntil("visit stored", () -> server.store("visits").size() == 1);
        JsonObject visit = server.store("visits").get(0);
        assertTrue(visit.get("visitId").getAsString().startsWith("101"));
        assertEquals("Apex Logistics", param(visit, "22"));
        assertEquals("Follow Up", param(visit, "36"));
        // Field 38, never touched in this test, goes as N.
        assertEquals("N", param(visit, "38"));
        waitUntil("dialog", () -> dialogText().contains("Visit details saved."));
    }

    @Test
    public void salesVisitHistoryShowsTheVisitsOfTheCustomerPickedThroughTheLocations() {
        MainActivity main = logIn("9876543210");
        // Waiting for field 21 makes sure the sales form, and so its options menu, is up before
        // the history item is clicked.
        waitFor(open(main, R.id.navigation_sales_visit), 21);
        shadowOf(main).clickMenuItem(R.id.menu_history);
        SalesVisitHistoryActivity history = next(SalesVisitHistoryActivity.class);
        View screen = history.getWindow().getDecorView();
        // Choosing Existing opens a dialog in which the customer is picked through the locations.
        pick(screen, R.id.customer_type, "Existing");
        waitUntil("location dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pickLocation(dialog, "HAR", "NORTH", "GURUGRAM", "Gurugram");
        pick(dialog, R.id.customer_selector, "Apex Logistics (9811100001 )");
        // The expected entry spans three lines of the shown texts.
        waitUntil("history", () -> texts(history).contains("Imran Khan\nApex Logistics\n20 Nov 2026"));
        // The other customer's visits must not be listed.
        assertFalse(texts(history).contains("Manesar Auto Parts"));
    }

    @Test
    public void lcoVisitIsSubmittedForThePickedPartner() {
        MainActivity main = logIn("9876543210");
        View form = open(main, R.id.navigation_lco_visit);
        pick(form, R.id.state_selector, "HAR");
        pick(form, R.id.zone_selector, "NORTH");
        pick(form, R.id.branch_selector, "GURUGRAM");
        pick(form, R.id.fos_data, "Star Vision Cable");
        pick(form, R.id.Visit_Purpose_data, "OTHER");
        ((TextView) waitFor(form, R.id.tv_other)).setText("Scheme briefing");
        pick(form, R.id.status_data, "MET");
        ((TextView) form.findViewById(R.id.tv_locality)).setText("Sector 14");
        ((TextView) form.findViewById(R.id.tv_remarks)).setText("Briefed on new packs");
        form.findViewById(R.id.b_action_update_details).performClick();
        waitUntil("visit stored", () -> server.store("visits").size() == 1);
        JsonObject visit = server.store("visits").get(0);
        assertEquals("LCO102", visit.get("visitId").getAsString());
        assertEquals("F004", visit.get("fCode").getAsString());
        assertEquals("Scheme briefing", param(visit, "visitPurpose"));
        assertEquals("MET", param(visit, "status"));
        assertEquals("GURUGRAM", param(visit, "branch"));
        waitUntil("dialog", () -> dialogText().contains("Visit details saved."));
    }

    @Test
    public void aBranchWithoutACityEndsTheCustomerLookupOfTheLcoAndRetailVisits() {
        MainActivity main = logIn("9876543210");
        for (int item : new int[]{R.id.navigation_lco_visit, R.id.navigation_retail_visit}) {
            View form = open(main, item);
            pick(form, R.id.state_selector, "PNJ");
            pick(form, R.id.zone_selector, "WEST");
            pick(form, R.id.branch_selector, "AMRITSAR");
            // The test passes only if the lookup's dialog stops showing for both forms after this
            // branch is chosen.
            waitUntil("the lookup's wait to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void retailVisitIsSubmittedOnlyWithATenDigitContact() {
        MainActivity main = logIn("9876543210");
        View form = open(main, R.id.navigation_retail_visit);
        pick(form, R.id.state_selector, "HAR");
        pick(form, R.id.zone_selector, "SOUTH");
        pick(form, R.id.branch_selector, "FARIDABAD");
        pick(form, R.id.Visit_Purpose_data, "STOCK CHECK");
        ((TextView) form.findViewById(R.id.tv_location)).setText("NIT Market");
        ((TextView) form.findViewById(R.id.tv_customer_name)).setText("Gupta Mobiles");
        ((TextView) form.findViewById(R.id.tv_address)).setText("Shop 4, NIT 5");
        ((TextView) form.findViewById(R.id.tv_contact)).setText("981110002");
        form.findViewById(R.id.b_action_update_details).performClick();
        // Nine digits in tv_contact give the Enter Valid Mobile Number toast and nothing is sent;
        // the ten-digit number below is accepted.
        assertEquals("Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.tv_contact)).setText("9811100020");
        form.findViewById(R.id.b_action_update_details).performClick();
        waitUntil("visit stored", () -> server.store("visits").size() == 1);
        JsonObject visit = server.store("visits").get(0);
        assertEquals("FARIDABAD", param(visit, "branch"));
        assertEquals("Gupta Mobiles", param(visit, "customerName"));
        assertEquals("STOCK CHECK", param(visit, "visitPurpose"));
        waitUntil("dialog", () -> dialogText().contains("Visit details saved."));
    }

    @Test
    public void miniCafIsSubmittedAndListedInTheViewTab() {
        MainActivity main = logIn("9876543210");
        View tabs = open(main, R.id.navigation_item_40);
        View form = waitFor(tabs, R.id.form_view);
        // The form tab's view can be found before it is shown, so the test waits for it to be
        // visible.
        waitUntil("form", form::isShown);
        for (String caf : new String[]{"CAF9001", "CAF9002"}) {
            ((TextView) form.findViewById(R.id.caf_number)).setText(caf);
            ((TextView) form.findViewById(R.id.plan_name)).setText("Home 100");
            ((TextView) form.findViewById(R.id.cust_name)).setText("Pooja Verma");
            ((TextView) form.findViewById(R.id.contact_number)).setText("9811144455");
            form.findViewById(R.id.choose_district).performClick();
            choose("Gurugram");
            form.findViewById(R.id.choose_city).performClick();
            choose("Sohna");
            ((TextView) form.findViewById(R.id.remarks)).setText("Paid advance");
            form.findViewById(R.id.b_action_submit).performClick();
            // An empty CAF number shows the form was cleared and is ready for the next CAF.
            waitUntil("form cleared", () -> ((TextView) form.findViewById(R.id.caf_number)).length() == 0);
        }
        assertEquals(2, server.store("cafs").size());
        // Gurugram and Sohna must be stored with city code GGN02.
        assertEquals("GGN02", server.store("cafs").get(0).get("CITY_CODE").getAsString());
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The second tab is shown and refreshed so it lists what was just sent.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        ListView table = (ListView) waitFor(tabs, R.id.table);
        // The list must show exactly one row even though two CAFs were stored.
        waitUntil("CAF listed", () -> table.isShown() && table.getChildCount() == 1);
        assertTrue(texts(main).contains("0\n2\n0"));
        table.getChildAt(0).performClick();
        step();
        // Tapping the row opens a dialog with a CAF number, its status and the customer name.
        waitUntil("dialog", () -> dialogText().contains("CAF9001\nPending\nPooja Verma"));
    }

    @Test
    public void miniCafCityIsPickedAgainWhenTheDistrictChanges() {
        MainActivity main = logIn("9876543210");
        View form = waitFor(open(main, R.id.navigation_item_40), R.id.form_view);
        waitUntil("form", form::isShown);
        ((TextView) form.findViewById(R.id.caf_number)).setText("CAF9003");
        ((TextView) form.findViewById(R.id.plan_name)).setText("Home 100");
        ((TextView) form.findViewById(R.id.cust_name)).setText("Pooja Verma");
        ((TextView) form.findViewById(R.id.contact_number)).setText("9811144455");
        ((TextView) form.findViewById(R.id.remarks)).setText("Paid advance");
        form.findViewById(R.id.choose_district).performClick();
        choose("Gurugram");
        form.findViewById(R.id.choose_city).performClick();
        choose("Sohna");
        form.findViewById(R.id.choose_district).performClick();
        choose("Faridabad");
        // Sohna is not in Faridabad: the city has to be picked again.
        form.findViewById(R.id.b_action_submit).performClick();
        // Ten steps give the submit time to run; an empty store then shows that the district
        // change cleared the city.
        for (int i = 0; i < 10; i++) step();
        assertEquals(0, server.store("cafs").size());
        form.findViewById(R.id.choose_city).performClick();
        choose("Ballabgarh");
        form.findViewById(R.id.b_action_submit).performClick();
        waitUntil("CAF stored", () -> server.store("cafs").size() == 1);
        // Faridabad with Ballabgarh must be stored with city code FBD02.
        assertEquals("FBD02", server.store("cafs").get(0).get("CITY_CODE").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits until the form shows the input of the field with this code (or view id), and returns it. */
    /** The F008 user's field-visit form, on the device registered for that user. */
    private View openF008Form() {
        // Sets the device's ANDROID_ID before logIn, so the F008 user logs in under that id rather
        // than the default one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8a8b8c8d8e8f8081");
        return open(logIn("9800033344"), R.id.navigation_item_menu_allowance_form);
    }

    /**
     * Fills all five F008 fields, the mobile number included, so a single submit is enough.
     */
    private void fillF008Visit(View form) {
        pick(form, 51, "COMPLAINT");
        pick(form, 52, "COMPLETED");
        ((TextView) waitFor(form, 53)).setText("Rakesh Jain");
        ((TextView) waitFor(form, 54)).setText("9811122233");
        ((TextView) waitFor(form, 55)).setText("Router replaced");
    }

    /** The conveyance claim's journey: mode, from, to, purpose and distance. */
    private void fillTrip(VehicleConveyanceActivity claim) {
        pick(claim.getWindow().getDecorView(), R.id.transport_mode, "Own Two Wheeler");
        ((TextView) claim.findViewById(R.id.from)).setText("Sector 14");
        ((TextView) claim.findViewById(R.id.to)).setText("Udyog Vihar");
        ((TextView) claim.findViewById(R.id.purpose)).setText("Customer visit");
        ((TextView) claim.findViewById(R.id.total_km)).setText("12");
    }

    /**
     * Each poll stores its search result in a one-element array because the lambda cannot assign a
     * local variable.
     */
    private View waitFor(View root, int id) {
        View[] found = new View[1];
        waitUntil("field " + id, () -> (found[0] = find(root, id)) != null);
        return found[0];
    }

    /** The input (not the star) with this id. */
    private static View find(View view, int id) {
        // A plain TextView with this id showing just a star is passed over, so the search returns
        // the input beside a required-field star. An EditText is never passed over, even if its
        // text is a star.
        if (view.getId() == id && !(view instanceof TextView && !(view instanceof EditText) && "*".contentEquals(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Picks the entry with this text in the spinner, once the spinner offers it. */
    private void pick(View root, int id, String entry) {
        MaterialSpinner spinner = (MaterialSpinner) waitFor(root, id);
        // at starts at -1 for not found. If the entry occurs more than once, the last index wins.
        int[] at = {-1};
        waitUntil(entry, () -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) at[0] = i;
            }
            // The spinner must also be shown, so the selection lands on a spinner that is on
            // screen.
            return at[0] >= 0 && spinner.isShown();
        });
        // Robolectric's setSelection(int) also fires the listener at once, the layout pass then again.
        spinner.setSelection(at[0], false);
        // One step lets the work the selection triggers run before the next pick.
        step();
    }

    /** Fills a preventive site visit with its start time, and the site picked through the locations if asked. */
    private void fillSiteVisit(View form, boolean pickSite) {
        // Field 1 takes the activity and field 2 the visit kind. Field 7 opens the start-time
        // picker, whose two dialogs are confirmed in turn.
        pick(form, 1, "SITE VISIT");
        pick(form, 2, "PREVENTIVE");
        if (pickSite) {
            pickLocation(form, "HAR", "NORTH", "GURUGRAM", "Gurugram");
            pick(form, R.id.customer_selector, "Sector 14 Tower (9811100002 )");
        }
        waitFor(form, 7).performClick();
        clickOk();
        clickOk();
    }

    private void pickLocation(View root, String state, String zone, String branch, String city) {
        // Set from state down to city. pick waits for each entry, so a level whose list follows
        // the one above has time to fill.
        pick(root, R.id.state_selector, state);
        pick(root, R.id.zone_selector, zone);
        pick(root, R.id.branch_selector, branch);
        pick(root, R.id.city_selector, city);
    }

    /** Taps the text, as on a group header. */
    private void tap(View root, String text) {
        View[] found = new View[1];
        // Polls until a view with this exact text exists, keeping it in the array for the click.
        waitUntil(text, () -> (found[0] = withText(root, text)) != null);
        found[0].performClick();
        step();
    }

    private static View withText(View view, String text) {
        // Matches the whole text, not a part of it, and checks the view itself before its
        // children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = withText(((ViewGroup) view).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Clicks the entry in the list of the dialog on top. */
    private void choose(String entry) {
        // Waits until a dialog is showing; its list must carry the id dialog_ListView.
        waitUntil("list dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // equals is used, so only an adapter item equal to the entry string is clicked; with
            // no match, nothing is clicked.
            if (entry.equals(list.getAdapter().getItem(i))) shadowOf(list).performItemClick(i);
        }
        step();
    }

    /** Presses the positive button of the dialog on top. */
    private void clickOk() {
        // Only an android.app.AlertDialog counts, because the positive button is fetched from it.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        step();
    }

}
