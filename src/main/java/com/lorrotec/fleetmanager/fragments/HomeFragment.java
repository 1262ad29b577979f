/*
 * Builds the dashboard in two phases. In the first, getSummaries adds one titled section for each
 * SUMMARIES row whose F-code is enabled and sends one ParallelProcessor request per section,
 * tagged with that section's key. In the second, each reply arrives in onTaskCompleted, which
 * finds the section in the shared sections map, filters error replies and passes the Response
 * array to setSummary. setSummary parses the array with Gson into the key's record type, groups it
 * with byKey and inflates rows through the matching adapter. addRows, addRow and setOpen wire taps
 * to detail activities, while F004 site visits go through a picker dialog.
 */
package com.lorrotec.fleetmanager.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.DetailedDataActivity;
import com.lorrotec.fleetmanager.F002ZoneVisitDetails;
import com.lorrotec.fleetmanager.F006ZoneVisitDetails;
import com.lorrotec.fleetmanager.F007ZoneVisitDetails;
import com.lorrotec.fleetmanager.HomeDataF003ZoneSaleDetails;
import com.lorrotec.fleetmanager.HomeDataF008VisitDetails;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.TowerVisitDetails;
import com.lorrotec.fleetmanager.ZoneVisitDetails;
import com.lorrotec.fleetmanager.ZoneWiseSaleDetail;
import com.lorrotec.fleetmanager.adapter.F002MarkVisitAdapter;
import com.lorrotec.fleetmanager.adapter.F006MarkVisitAdapter;
import com.lorrotec.fleetmanager.adapter.F007MarkVisitAdapter;
import com.lorrotec.fleetmanager.adapter.HomeAdapter;
import com.lorrotec.fleetmanager.adapter.HomeSummDataF003Adapter;
import com.lorrotec.fleetmanager.adapter.HomeSummDataF004Adapter;
import com.lorrotec.fleetmanager.adapter.HomeUserAdapter;
import com.lorrotec.fleetmanager.adapter.HomeZoneF005Adapter;
import com.lorrotec.fleetmanager.adapter.HomeZoneWiseF002Adapter;
import com.lorrotec.fleetmanager.adapter.MarkVisitAdapter;
import com.lorrotec.fleetmanager.adapter.TowerVisitAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.ParallelProcessor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.F002VisitData;
import com.lorrotec.fleetmanager.model.F006MarkVisitData;
import com.lorrotec.fleetmanager.model.F007MarkVisitData;
import com.lorrotec.fleetmanager.model.F007TowerVisitData;
import com.lorrotec.fleetmanager.model.HomeCount;
import com.lorrotec.fleetmanager.model.HomeSalesData;
import com.lorrotec.fleetmanager.model.HomeSummDataF003;
import com.lorrotec.fleetmanager.model.HomeSummDataF004;
import com.lorrotec.fleetmanager.model.HomeUserF001;
import com.lorrotec.fleetmanager.model.HomeUserF002;
import com.lorrotec.fleetmanager.model.HomeUserF005;
import com.lorrotec.fleetmanager.model.MarkVisitData;
import com.lorrotec.fleetmanager.model.MarkVisitF008Data;
import com.lorrotec.fleetmanager.model.SalesVisitData;
import com.lorrotec.fleetmanager.model.ZoneCount;
import com.lorrotec.fleetmanager.model.ZoneWiseF002;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Home dashboard. For every F-code enabled at login (TinyDB "_home_f001".."_home_f008") it fetches
 * that code's summaries and lists them by zone; a tapped zone opens its drill-down screen with the
 * zone's records as "ZoneData". Right after a login it shows the picture at IMG_PATH once.
 */
public class HomeFragment extends Fragment implements Dispatcher {

    // F-code, kind and section title of every summary. VISIT: visits by zone, USER: users by zone,
    // SALE: sales visits, TECH: feasibility routed / pending, POINT: sales points by status,
    // TOWER: tower surveys by zone.
    static final String[][] SUMMARIES = {
            {"F001", "VISIT", "Customer Visits"}, {"F001", "USER", "User Visits"}, {"F001", "SALE", "Sales Visits"},
            {"F002", "VISIT", "Retention Visits"}, {"F002", "TECH", "Technical Feasibility"},
            {"F003", "VISIT", "Engineer Visits"},
            {"F004", "VISIT", "Site Visits"}, {"F004", "USER", "Technician Visits"},
            {"F005", "USER", "User Visits"}, {"F005", "POINT", "Sales Points"},
            {"F006", "VISIT", "CSD Visits"},
            {"F007", "VISIT", "Project Visits"}, {"F007", "TOWER", "Tower Visits"},
            {"F008", "VISIT", "Field Visits"}};

    View mRootView;
    Context oContext;
    TinyDB oDatabase;
    /**
     * Points at this fragment so that every ParallelProcessor reports back to onTaskCompleted.
     */
    Dispatcher oDispatcher;
    Gson oGson = new Gson();
    LinearLayout homeContainer;
    TextView errorView;
    /**
     * Maps each summary key, the F-code joined to the kind (such as "F002TECH"), to its inflated
     * section. A reply uses it to find the view to fill; a reply whose key is not in the map is
     * ignored.
     */
    HashMap<String, View> sections = new HashMap<>();

    /**
     * Pulls the grouping value out of a record; byKey calls it through getter references such as
     * MarkVisitData::getZONE.
     */
    interface Key<T> {
        String of(T record);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home, null);
        oContext = getActivity();
        oDatabase = new TinyDB(oContext);
        oDispatcher = this;
        homeContainer = mRootView.findViewById(R.id.home_container);
        errorView = mRootView.findViewById(R.id.errorView);
        showImagePopUp();
        getSummaries();
        return mRootView;
    }

    /** The picture that login stored is shown once; imgPopUp is cleared so it does not come back. */
    void showImagePopUp() {
        String path = oDatabase.getString("IMG_PATH");
        // The pop-up needs both the flag and a non-empty path. The flag is cleared only past this
        // check, so a missing path leaves it set for a later visit.
        if (!oDatabase.getBoolean("imgPopUp", false) || path.isEmpty()) return;
        oDatabase.putBoolean("imgPopUp", false);
        View view = getLayoutInflater().inflate(R.layout.layout_image, null);
        ImageView displayImage = view.findViewById(R.id.display_image);
        // If building the URI or starting the load throws, the dialog still opens, showing the
        // no_image placeholder.
        try {
            Picasso.with(oContext).load(API.getUriFromUrl(API.IMG_BASE_URL + path)).into(displayImage);
        } catch (Exception e) {
            displayImage.setImageResource(R.drawable.no_image);
        }
        new AlertDialog.Builder(oContext).setView(view).setPositiveButton(R.string.close, null).show();
    }

    /** One section per summary of the enabled F-codes, filled as its reply arrives. */
    void getSummaries() {
        // With no network, no sections are added and only the error text is shown.
        if (!Commons.isNetworkAvailable(oContext)) {
            Commons.dispatchError(errorView, getString(R.string.INTERNET_NOT_AVAILABLE));
            return;
        }
        String strMobile = oDatabase.getString("MOBILE_NO");
        for (String[] summary : SUMMARIES) {
            // Enabled flags are stored per F-code in lower case, e.g. F003 → "_home_f003". A code
            // whose flag is absent or false is skipped, so none of its summaries gets a section.
            if (!oDatabase.getBoolean("_home_" + summary[0].toLowerCase(), false)) continue;
            // Example: {"F004", "USER", …} gives "F004USER". This is the value setSummary switches
            // on and the tag the reply carries back.
            String key = summary[0] + summary[1];
            View section = getLayoutInflater().inflate(R.layout.home_section, null);
            ((TextView) section.findViewById(R.id.section_title)).setText(summary[2]);
            sections.put(key, section);
            homeContainer.addView(section);
            // TECH has its own request source; every other kind maps by the code's number, e.g.
            // F007 → GET_HOMESUMM_007. Each enabled F-code therefore needs such a RequestSource
            // constant, or valueOf throws IllegalArgumentException.
            RequestSource from = summary[1].equals("TECH") ? RequestSource.GET_HOME_TECH_SUMM
                    : RequestSource.valueOf("GET_HOMESUMM_" + summary[0].substring(1));
            // Replies may come back in any order, but sections keep their SUMMARIES order because
            // each one is added to the container before its request goes out.
            new ParallelProcessor(oDispatcher, from, key).execute(API.getHomeSumm(summary[0], strMobile, summary[1]));
        }
        // With no enabled F-code there is nothing to show, so the no-data text stands in for the
        // list.
        if (sections.isEmpty()) Commons.dispatchError(errorView, getString(R.string.NO_DATA_FOUND));
    }

    @Override
    public void onTaskCompleted(String key, RequestSource from, String result) {
        // A reply is dropped if the fragment is already detached or if it carries a key this
        // fragment never registered; this happens before any view or inflater is used.
        View section = sections.get(key);
        if (section == null || !isAdded()) return;
        TextView message = section.findViewById(R.id.section_message);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Two error forms are handled: a top-level errorCode, and a Response whose first
            // element has a non-zero RESP_CODE. Either message replaces the section's placeholder
            // text, and no rows are added.
            if (jsonObject.has("errorCode")) {
                message.setText(jsonObject.getString("errorMessage"));
                return;
            }
            JSONArray response = jsonObject.getJSONArray("Response");
            // An empty Response array makes getJSONObject(0) throw, which lands in the catch and
            // shows INVALID_RESPONSE. Any Gson or adapter failure inside setSummary ends there
            // too.
            JSONObject first = response.getJSONObject(0);
            if (first.getInt("RESP_CODE") != 0) {
                message.setText(first.getString("RESP_MSG"));
                return;
            }
            // The whole Response array is parsed as records, including the first element that
            // carried RESP_CODE. The message is hidden only if adding the rows did not throw.
            setSummary(key, response.toString(), (LinearLayout) section.findViewById(R.id.section_rows));
            message.setVisibility(View.GONE);
        } catch (Exception e) {
            message.setText(R.string.INVALID_RESPONSE);
        }
    }

    /**
     * Each case parses the JSON into the record class for its key and builds the adapter's input.
     * Drill-down cases pass zone groups plus a target; count cases pass per-zone totals with a
     * null target, so their rows open nothing from here. An unknown key adds nothing.
     */
    void setSummary(String key, String json, LinearLayout rows) {
        switch (key) {
            case "F001VISIT": {
                ArrayList<ArrayList<MarkVisitData>> zones = byKey(oGson.fromJson(json, MarkVisitData[].class), MarkVisitData::getZONE);
                // Adapter row i shows zones.get(i), and addRows sends that same group when the row
                // is tapped.
                addRows(rows, new MarkVisitAdapter(oContext, zones), zones, ZoneVisitDetails.class);
                break;
            }
            case "F001USER":
            case "F004USER": {
                // F001 and F004 user summaries share one record type; the adapter learns which one
                // from the key's first four characters, "F001" or "F004".
                HomeUserF001[] users = oGson.fromJson(json, HomeUserF001[].class);
                ArrayList<ZoneCount> zoneCounts = new ArrayList<>();
                // A zone's count is its number of records, e.g. three user records in zone North
                // give ZoneCount("North", "3").
                for (ArrayList<HomeUserF001> zone : byKey(users, HomeUserF001::getZONE))
                    zoneCounts.add(new ZoneCount(zone.get(0).getZONE(), "" + zone.size()));
                addRows(rows, new HomeUserAdapter(oContext, zoneCounts, new ArrayList<>(Arrays.asList(users)), key.substring(0, 4)), null, null);
                break;
            }
            case "F001SALE": {
                ArrayList<SalesVisitData> visits = new ArrayList<>(Arrays.asList(oGson.fromJson(json, SalesVisitData[].class)));
                // Sales visits are not split by zone: a single row labelled All Zones opens every
                // record.
                addRow(rows, "All Zones", visits.size(), visits, ZoneWiseSaleDetail.class);
                break;
            }
            case "F002VISIT": {
                ArrayList<ArrayList<F002VisitData>> zones = byKey(oGson.fromJson(json, F002VisitData[].class), F002VisitData::getZONE);
                addRows(rows, new F002MarkVisitAdapter(oContext, zones), zones, F002ZoneVisitDetails.class);
                break;
            }
            case "F002TECH": {
                HomeUserF002[] users = oGson.fromJson(json, HomeUserF002[].class);
                ArrayList<ZoneWiseF002> zoneWise = new ArrayList<>();
                // Example: a zone whose two users have ROUTED "3" and "2" and PENDING "1" and ""
                // sums to routed 5 and pending 1, since text that is not a number adds 0.
                for (ArrayList<HomeUserF002> zone : byKey(users, HomeUserF002::getZONE)) {
                    int routed = 0, pending = 0, total = 0;
                    for (HomeUserF002 user : zone) {
                        routed += number(user.getROUTED());
                        pending += number(user.getPENDING());
                        total += number(user.getTOTAL());
                    }
                    zoneWise.add(zoneWise(zone.get(0).getZONE(), "" + routed, "" + pending, "" + total));
                }
                addRows(rows, new HomeZoneWiseF002Adapter(oContext, zoneWise, new ArrayList<>(Arrays.asList(users)), "F002"), null, null);
                break;
            }
            case "F003VISIT": {
                ArrayList<ArrayList<HomeSummDataF003>> zones = byKey(oGson.fromJson(json, HomeSummDataF003[].class), HomeSummDataF003::getZONE);
                addRows(rows, new HomeSummDataF003Adapter(oContext, zones), zones, HomeDataF003ZoneSaleDetails.class);
                break;
            }
            case "F004VISIT": {
                final ArrayList<ArrayList<HomeSummDataF004>> zones = byKey(oGson.fromJson(json, HomeSummDataF004[].class), HomeSummDataF004::getZONE);
                HomeSummDataF004Adapter adapter = new HomeSummDataF004Adapter(oContext, zones);
                // One row per zone comes straight from the adapter, so zone i pairs with adapter
                // row i. A tap opens the site-visit picker instead of an activity.
                for (int i = 0; i < zones.size(); i++) {
                    final ArrayList<HomeSummDataF004> zone = zones.get(i);
                    View row = adapter.getView(i, null, rows);
                    // zone is a new final local on each pass, so every listener keeps its own
                    // zone's records.
                    row.setOnClickListener(v -> chooseSiteVisit(zone));
                    rows.addView(row);
                }
                break;
            }
            case "F005USER": {
                HomeUserF005[] users = oGson.fromJson(json, HomeUserF005[].class);
                ArrayList<ZoneWiseF002> zoneWise = new ArrayList<>();
                for (ArrayList<HomeUserF005> zone : byKey(users, HomeUserF005::getZONE)) {
                    int total = 0;
                    // Only the total is summed here; routed and pending are passed as null for
                    // this summary.
                    for (HomeUserF005 user : zone) total += number(user.getTOTAL_VISITS());
                    zoneWise.add(zoneWise(zone.get(0).getZONE(), null, null, "" + total));
                }
                addRows(rows, new HomeZoneF005Adapter(oContext, zoneWise, new ArrayList<>(Arrays.asList(users)), "F005"), null, null);
                break;
            }
            case "F005POINT": {
                HomeSalesData[] sales = oGson.fromJson(json, HomeSalesData[].class);
                ArrayList<HomeCount> counts = new ArrayList<>();
                // Groups by STATUS rather than zone; each status row gets the sum of its records'
                // COUNT and POINTS.
                for (ArrayList<HomeSalesData> status : byKey(sales, HomeSalesData::getSTATUS)) {
                    int count = 0, points = 0;
                    for (HomeSalesData sale : status) {
                        count += number(sale.getCOUNT());
                        points += number(sale.getPOINTS());
                    }
                    counts.add(new HomeCount(status.get(0).getSTATUS(), "" + count, "" + points));
                }
                addRows(rows, new HomeAdapter(oContext, new ArrayList<>(Arrays.asList(sales)), counts), null, null);
                break;
            }
            case "F006VISIT": {
                ArrayList<ArrayList<F006MarkVisitData>> zones = byKey(oGson.fromJson(json, F006MarkVisitData[].class), F006MarkVisitData::getZONE);
                addRows(rows, new F006MarkVisitAdapter(oContext, zones), zones, F006ZoneVisitDetails.class);
                break;
            }
            case "F007VISIT": {
                ArrayList<ArrayList<F007MarkVisitData>> zones = byKey(oGson.fromJson(json, F007MarkVisitData[].class), F007MarkVisitData::getZONE);
                addRows(rows, new F007MarkVisitAdapter(oContext, zones), zones, F007ZoneVisitDetails.class);
                break;
            }
            case "F007TOWER": {
                ArrayList<ArrayList<F007TowerVisitData>> zones = byKey(oGson.fromJson(json, F007TowerVisitData[].class), F007TowerVisitData::getZONE);
                addRows(rows, new TowerVisitAdapter(oContext, zones), zones, TowerVisitDetails.class);
                break;
            }
            case "F008VISIT":
                // F008 records carry no zone: they are grouped by the user who visited.
                for (ArrayList<MarkVisitF008Data> user : byKey(oGson.fromJson(json, MarkVisitF008Data[].class), MarkVisitF008Data::getUSERNAME))
                    addRow(rows, user.get(0).getUSERNAME(), user.size(), user, HomeDataF008VisitDetails.class);
                break;
        }
    }

    /** Groups the records by key, in order of first appearance. */
    <T> ArrayList<ArrayList<T>> byKey(T[] records, Key<T> key) {
        // A LinkedHashMap keeps first-appearance order, e.g. records in zones A, B, A give [[first
        // A, second A], [B]]. An empty array gives no groups, and records with a null key share
        // one group.
        LinkedHashMap<String, ArrayList<T>> groups = new LinkedHashMap<>();
        for (T record : records) {
            String strKey = key.of(record);
            if (!groups.containsKey(strKey)) groups.put(strKey, new ArrayList<T>());
            groups.get(strKey).add(record);
        }
        return new ArrayList<>(groups.values());
    }

    /** The adapter's rows; with a target, a tapped row opens it with that row's group as "ZoneData". */
    void addRows(LinearLayout rows, BaseAdapter adapter, ArrayList<? extends ArrayList<?>> groups, Class<?> target) {
        // The row count comes from the adapter, not the groups. When a target is given, row i must
        // show groups.get(i), and the adapter must not have more rows than there are groups.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, rows);
            if (target != null) setOpen(row, groups.get(i), target);
            rows.addView(row);
        }
    }

    void addRow(LinearLayout rows, String name, int count, ArrayList<?> data, Class<?> target) {
        // Uses the same row layout as the zone heads, filled directly with a label and a record
        // count.
        View row = getLayoutInflater().inflate(R.layout.expandable_list_head, null);
        ((TextView) row.findViewById(R.id.zone_name)).setText(name);
        ((TextView) row.findViewById(R.id.zone_count)).setText("" + count);
        setOpen(row, data, target);
        rows.addView(row);
    }

    void setOpen(View row, final ArrayList<?> data, final Class<?> target) {
        row.setOnClickListener(v -> {
            Intent intent = new Intent(oContext, target);
            // The list goes as a Serializable extra under "ZoneData", so its record types must be
            // serializable for the extra to reach the target.
            intent.putExtra("ZoneData", data);
            startActivity(intent);
        });
    }

    /** F004 has no zone tree: a zone lists its site visits and a picked one opens in detail. */
    void chooseSiteVisit(final ArrayList<HomeSummDataF004> zone) {
        View view = getLayoutInflater().inflate(R.layout.dialog_list, null);
        ((TextView) view.findViewById(R.id.detail_head)).setText(zone.get(0).getZONE() + " Site Visits");
        view.findViewById(R.id.search_text).setVisibility(View.GONE);
        ArrayList<String> alVisits = new ArrayList<>();
        // A list position equals an index in zone, so a tapped item maps straight back to its
        // record.
        for (HomeSummDataF004 visit : zone) alVisits.add(visit.getSITE() + " (" + visit.getVISIT_DATE() + ")");
        ListView listView = view.findViewById(R.id.dialog_ListView);
        listView.setAdapter(new ArrayAdapter<>(oContext, android.R.layout.simple_list_item_1, alVisits));
        // The picked record travels as the "itemData" extra; the dialog stays open behind the
        // activity.
        listView.setOnItemClickListener((parent, v, position, id) ->
                startActivity(new Intent(oContext, DetailedDataActivity.class).putExtra("itemData", zone.get(position))));
        final AlertDialog dialog = new AlertDialog.Builder(oContext).setView(view).show();
        // The close button sits inside the custom view, so its listener is set only after show()
        // returns the dialog it must dismiss.
        view.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Builds the row model for the F002 and F005 totals. Values go in as text, and null stands for
     * a figure that summary does not have.
     */
    ZoneWiseF002 zoneWise(String zone, String routed, String pending, String total) {
        ZoneWiseF002 zoneWise = new ZoneWiseF002();
        zoneWise.setZone(zone);
        zoneWise.setRouted(routed);
        zoneWise.setPending(pending);
        zoneWise.setTotal(total);
        return zoneWise;
    }

    /** Counts and points come as text; anything that is not a number counts 0. */
    int number(String value) {
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12. Null makes trim throw, which is
            // caught and gives 0, as does text like "1.5".
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The other Dispatcher callbacks play no part on this screen and do nothing.
     */
    @Override
    public void onResultReceived(RequestSource from, String jsonResult) {
    }

    @Override
    public void onDataReceived(CustomerMaster item) {
    }

    @Override
    public void onDataReceived(Customer item) {
    }

    @Override
    public void onResetCustomerSelection() {
    }
}
