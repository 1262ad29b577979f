/*
 * Runs end-to-end scenarios: it logs in as users from the server's seed data, moves through
 * screens by picking drawer items, spinner rows and list rows, and then checks what the server
 * stored and what the screens show. Each step waits on a visible result or a stored record, since
 * replies arrive on background requests. The device location is fixed by the base class, so every
 * location the app sends or marks can be compared exactly. The helpers at the end hold the
 * navigation shared by the customer and enterprise tests.
 */
package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.lorrotec.fleetmanager.fragments.cd.CustomerMasterDetails;
import com.lorrotec.fleetmanager.fragments.cd.CustomerMasterImage;
import com.lorrotec.fleetmanager.fragments.cd.CustomerMasterLocation;
import com.lorrotec.fleetmanager.stubs.playservices.RecordedMap;
import com.lorrotec.fleetmanager.stubs.playservices.ShadowSupportMapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

public class BusinessTest extends AppTestCase {

    @Test
    public void customerDetailsPictureAndLocationAreStoredAndShownAgain() {
        // The second argument sets the device id registered for this number, so login goes
        // straight in without an OTP.
        MainActivity main = logIn("9800099900", "aaabacadaeafa0a1"); // F006: Details, Image and Location pages
        pickCustomer(main);
        // Marker 0 is the customer's saved location; after the update further down it must be the
        // device's fixed location.
        RecordedMap map = waitForMarkers(2);
        assertEquals(new LatLng(28.5012, 77.0855), map.markers().get(0).getPosition());
        View details = pickCustomerPage(main, CustomerMasterDetails.class);
        ((TextView) details.findViewById(R.id.et_fin_contact_person)).setText("Meera Rao");
        ((TextView) details.findViewById(R.id.et_account_category)).setText("Platinum");
        details.findViewById(R.id.b_action_update_details).performClick();
        TextView saved = details.findViewById(R.id.messageView);
        waitUntil("details answered", saved::isShown);
        assertEquals("Customer details updated.", saved.getText().toString());
        View image = pickCustomerPage(main, CustomerMasterImage.class);
        waitUntil("no picture yet", () -> texts(image).contains("No picture found."));
        image.findViewById(R.id.b_action_update_image).performClick();
        // The camera answers with an 8x8 green bitmap, and the image page must then show it.
        photo(main);
        waitUntil("new picture shown", () -> image.findViewById(R.id.display_image).isShown());
        View location = pickCustomerPage(main, CustomerMasterLocation.class);
        // The app sends the device location fixed in setup, 28.4595, 77.0266, which the third
        // stored update checks.
        location.findViewById(R.id.b_action_update_location).performClick();
        TextView message = location.findViewById(R.id.errorView);
        waitUntil("update answered", () -> message.isShown());
        assertEquals("Customer location updated.", message.getText().toString());
        // Records are kept in arrival order: the two detail fields first, then the location.
        List<JsonObject> updates = server.store("customerMaster");
        assertEquals("C1001|FIN_CONTACT_PERSON|Meera Rao", joined(updates.get(0), "custId", "field", "value"));
        assertEquals("C1001|ACCOUNT_CATEGORY|Platinum", joined(updates.get(1), "custId", "field", "value"));
        assertEquals("C1001|LOC|28.4595|77.0266", joined(updates.get(2), "custId", "field", "value"));
        assertEquals("P", server.store("pictures").get(0).get("type").getAsString());
        // Opening another drawer item and coming back builds Customer Master anew, so the map and
        // the details are loaded again from the server rather than kept from before.
        open(main, R.id.navigation_item_10);
        pickCustomer(main);
        RecordedMap again = waitForMarkers(2);
        assertTrue(again != map);
        assertEquals(new LatLng(28.4595, 77.0266), again.markers().get(0).getPosition());
        View shown = pickCustomerPage(main, CustomerMasterDetails.class);
        assertEquals("Platinum", ((TextView) shown.findViewById(R.id.et_account_category)).getText().toString());
    }

    @Test
    public void cafAndDpStatusAreLookedUpByNumber() {
        View screen = open(logIn("9876543210"), R.id.navigation_item_70);
        TextView number = screen.findViewById(R.id.status_num), status = screen.findViewById(R.id.statusView);
        ((AdapterView<?>) screen.findViewById(R.id.status_selector)).setSelection(1);
        // A lower-case number must still find the record.
        number.setText("caf1002");
        screen.findViewById(R.id.b_action_check).performClick();
        waitUntil("CAF status", () -> status.isShown() && status.getText().toString().contains("Pending document verification"));
        ((AdapterView<?>) screen.findViewById(R.id.status_selector)).setSelection(2);
        number.setText("DP2001");
        screen.findViewById(R.id.b_action_check).performClick();
        AdapterView<?> grid = screen.findViewById(R.id.dp_grid);
        waitUntil("DP grid", () -> grid.isShown() && grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        String shown = "";
        // Cells are read straight from the adapter, so the check does not depend on which cells
        // are laid out.
        for (int i = 0; i < 7; i++) shown += texts(grid.getAdapter().getView(i, null, grid));
        // texts puts each label and its value on lines one after another, so "Free Ports\n5" means
        // that the label is followed by its value.
        assertTrue(shown, shown.contains("Free Ports\n5") && shown.contains("Udyog Vihar Phase 4, Gurugram"));
    }

    @Test
    public void feasibilityRecordOpensInDetail() {
        View screen = open(logIn("9876543210"), R.id.navigation_item_60);
        ListView list = screen.findViewById(R.id.technical_list);
        waitUntil("tasks", () -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        String shown = texts(next(ViewFeasbilityDetail.class));
        assertTrue(shown, shown.contains("CAF1102") && shown.contains("Kiran Clinic") && shown.contains("ILL 20 Mbps")
                && shown.contains("SCO 12, Sector 15, Faridabad"));
    }

    @Test
    public void enterpriseCustomerShowsDetailsAndHistories() {
        EnterpriseDetailActivity detail = openEnterpriseCustomer();
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Nimbus Software Pvt Ltd") && shown.contains("01141000001") && shown.contains("12500.00"));
        detail.findViewById(R.id.history).performClick();
        EnterpriseMoreDetailActivity history = next(EnterpriseMoreDetailActivity.class);
        waitUntil("histories", () -> texts(history).contains("FT3007"));
        shown = texts(history);
        assertTrue(shown, shown.contains("Link down") && shown.contains("CC4001") && shown.contains("INV-2611-001")
                && shown.contains("01 Nov 2026") && shown.contains("RC7001"));
    }

    @Test
    public void loggedRequestIsStoredWithItsTicket() {
        openEnterpriseCustomer().findViewById(R.id.log_request).performClick();
        LogRequestActivity log = next(LogRequestActivity.class);
        AdapterView<?> type = log.findViewById(R.id.fault_selector), category = log.findViewById(R.id.category_selector);
        // Picking a request type loads its categories, so the category count is awaited only after
        // the type is set.
        waitUntil("request types", () -> type.getAdapter() != null && type.getAdapter().getCount() == 4);
        type.setSelection(2);
        waitUntil("categories", () -> category.getAdapter() != null && category.getAdapter().getCount() == 3);
        category.setSelection(1);
        // Lets the category listener run before the form is sent.
        step();
        ((TextView) log.findViewById(R.id.remarks_edt)).setText("Upgrade to 200 Mbps");
        log.findViewById(R.id.submit_btn).performClick();
        waitUntil("ticket", () -> server.store("logRequests").size() == 1 && ShadowDialog.getLatestDialog() != null);
        JsonObject request = server.store("logRequests").get(0);
        assertEquals("SNG|SNG70001|201|Upgrade to 200 Mbps", joined(request, "type", "number", "categoryId", "remarks"));
        // The ticket is taken from the stored record, so the dialog must show the same value the
        // server gave.
        waitUntil("dialog", () -> dialogText().contains(request.get("TICKET").getAsString()));
    }

    @Test
    public void saleLeadIsSavedWithTheCustomersDetails() {
        openEnterpriseCustomer().findViewById(R.id.log_sales).performClick();
        LogSalesActivity sale = next(LogSalesActivity.class);
        assertEquals("Nimbus Software Pvt Ltd", ((TextView) sale.findViewById(R.id.name)).getText().toString());
        ((TextView) sale.findViewById(R.id.conn_number)).setText("4");
        ((TextView) sale.findViewById(R.id.remarks)).setText("New branch office");
        ((AdapterView<?>) sale.findViewById(R.id.conn_type)).setSelection(9);
        step();
        sale.findViewById(R.id.submit_btn).performClick();
        waitUntil("lead id", () -> server.store("saleLeads").size() == 1 && ShadowDialog.getLatestDialog() != null);
        JsonObject lead = server.store("saleLeads").get(0);
        // Contact, email and city come from the customer's record; only the connection count and
        // type were chosen here.
        assertEquals("SNG70001|9810000001|rohit@nimbus.example.com|New Delhi|15|4",
                joined(lead, "sngNo", "contactNo", "email", "city", "connType", "connections"));
        waitUntil("dialog", () -> dialogText().contains(lead.get("LEAD_ID").getAsString()));
    }

    @Test
    public void convertedLeadIsStoredAndLeavesTheList() {
        View screen = open(logIn("9876543210"), R.id.navigation_lead);
        RecyclerView leads = screen.findViewById(R.id.recycleView);
        waitUntil("leads", () -> leads.getChildCount() == 2);
        assertTrue(texts(screen).contains("Vikas Malhotra(9899000001)"));
        leads.getChildAt(0).findViewById(R.id.statusBtn).performClick();
        waitUntil("status dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.status) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AdapterView<?>) dialog.findViewById(R.id.status)).setSelection(3);
        step();
        ((TextView) dialog.findViewById(R.id.remarks)).setText("Order signed for 10 lines");
        dialog.findViewById(R.id.submitBtn).performClick();
        // Status row 3 is stored as status 3 and closes the lead, so the list falls from two rows
        // to one.
        waitUntil("list reloaded", () -> !dialog.isShowing() && leads.getChildCount() == 1);
        assertTrue(texts(screen).contains("Neha Kapoor"));
        assertEquals("EMP101|LD9001|3", joined(server.store("leadUpdates").get(0), "empId", "ldDetId", "status"));
        // the next dialog starts with no status: left on the hint, the lead is not closed
        leads.getChildAt(0).findViewById(R.id.statusBtn).performClick();
        // Waits for a new dialog instance, since the closed one is still ShadowDialog's latest
        // until the next dialog is shown.
        waitUntil("next status dialog", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.status) != null);
        Dialog next = ShadowDialog.getLatestDialog();
        ((TextView) next.findViewById(R.id.remarks)).setText("Call back next week");
        next.findViewById(R.id.submitBtn).performClick();
        waitUntil("refused", () -> "Please choose a status and enter remarks.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(next.isShowing());
        // The refused submit must leave the server with only the earlier update.
        assertEquals(1, server.store("leadUpdates").size());
    }

    @Test
    public void attendanceOfATeamMemberForLastMonth() {
        View screen = open(logIn("9876543210"), R.id.navigation_attendance_history);
        AdapterView<?> employee = screen.findViewById(R.id.selector_employee), month = screen.findViewById(R.id.selector_month);
        waitUntil("team", () -> employee.getAdapter() != null);
        assertEquals("Total - 4", ((TextView) screen.findViewById(R.id.totaltxt)).getText().toString());
        // Each selection is given a step so its listener runs before the next change.
        employee.setSelection(4);
        step();
        month.setSelection(2);
        ListView days = screen.findViewById(R.id.list_attendance);
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        // One row for each day of the month before this one, which month row 2 selects.
        waitUntil("days", () -> days.isShown() && days.getAdapter() != null && days.getAdapter().getCount() == first.lengthOfMonth());
        for (int d = 0; d < 7; d++) {
            // The pattern is read by ISO day of week, Monday first: a Monday gives 'P' and a
            // Sunday gives 'O'.
            String expected = "PAPPPPO".substring(first.plusDays(d).getDayOfWeek().getValue() - 1).substring(0, 1);
            String row = texts(days.getAdapter().getView(d, null, days));
            assertTrue(row, row.startsWith(first.plusDays(d).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")) + "\n" + expected));
        }
        days.performItemClick(days.getChildAt(0), 0, 0);
        next(MultipleLocations.class);
        // Each 'P' day of the month gives one office marker; the current position is added as the
        // last marker.
        long located = first.datesUntil(first.plusMonths(1)).filter(d -> "PAPPPPO".charAt(d.getDayOfWeek().getValue() - 1) == 'P').count();
        List<Marker> markers = waitForMarkers((int) located + 1).markers();
        assertEquals(located, markers.stream().filter(m -> m.getTitle().equals("Your Office")
                && m.getPosition().equals(new LatLng(28.4089, 77.3178))).count());
        assertEquals("Current Position", markers.get((int) located).getTitle());
        assertEquals(new LatLng(28.4595, 77.0266), markers.get((int) located).getPosition());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens Customer Master and picks Apex Logistics through state, zone, branch and city. */
    private void pickCustomer(MainActivity main) {
        View screen = open(main, R.id.navigation_item_50);
        for (int id : new int[]{R.id.state_selector, R.id.zone_selector, R.id.branch_selector, R.id.city_selector}) {
            AbsSpinner spinner = screen.findViewById(id);
            waitUntil("selector", () -> spinner.isShown() && spinner.getAdapter() != null);
            // Row 1 is the first entry after row 0. Each selector only fills once the one before
            // it has a choice, which is why each one is awaited inside the loop.
            spinner.setSelection(1, false);
        }
        View customers = screen.findViewById(R.id.customer_selector);
        waitUntil("customers", customers::isShown);
        customers.performClick();
        // The customer selector opens a dialog list; its first row is the customer these tests
        // expect.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ListView);
        waitUntil("customer list", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
    }

    private static View pickCustomerPage(MainActivity main, Class<?> page) {
        // The pages are child fragments of the fragment now in the content frame; the first page
        // of the given class is used.
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private RecordedMap waitForMarkers(int count) {
        RecordedMap[] map = new RecordedMap[1];
        // lastMap is the most recent map the shadow recorded; waiting for the exact count skips
        // maps that are still filling.
        waitUntil("map", () -> (map[0] = ShadowSupportMapFragment.lastMap()) != null && map[0].markers().size() == count);
        return map[0];
    }

    /** Logs in as the F001 user (enterprise customers) and opens the first of the customers. */
    private EnterpriseDetailActivity openEnterpriseCustomer() {
        // This is the device id the seed data registers for this user, so the login needs no OTP.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7a7b7c7d7e7f7071");
        MainActivity main = logIn("9800011122");
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The listener is called directly rather than through open, since this item starts an
        // activity instead of swapping the content fragment.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navigation_enterprise_detail));
        EnterpriseDetailActivity detail = next(EnterpriseDetailActivity.class);
        ListView list = detail.findViewById(R.id.list);
        waitUntil("customers", () -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        waitUntil("details", () -> detail.findViewById(R.id.contentView).isShown());
        return detail;
    }

    private static String joined(JsonObject stored, String... keys) {
        java.util.StringJoiner values = new java.util.StringJoiner("|");
        // A missing key makes get return null and getAsString fails, so every key listed must be
        // in the stored record.
        for (String key : keys) values.add(stored.get(key).getAsString());
        return values.toString();
    }

}
