/*
 * Shows the details of one visit plan, all read from Intent extras: plan and visit status labels
 * with icons, the target, the plan date and a map around the customer's location. Once the map is
 * ready, the callback picks one of two cases. An approved and visited plan shows the customer and
 * the recorded visit spot, the distance between them and a visited-detail pager. Other plans show
 * the customer and the device's stored position, plus a visit pager only for an approved,
 * unvisited plan that is dated today and of type OWN. The Directions button runs DownloadTask,
 * which fetches route JSON off the UI thread through downloadUrl and hands it to ParserTask, which
 * draws a polyline on oGoogleMap.
 */
package com.lorrotec.fleetmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.VisitUnderViewPagerAdapter;
import com.lorrotec.fleetmanager.adapter.VisitedUnderViewPagerAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.DirectionsJSONParser;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ViewPlanDetailedActivity extends AppCompatActivity implements Refresher {
    /**
     * Static handle set to the most recently created instance in initializeUserInterface, so code
     * outside this class can call refresh to switch the visit status to visited without holding
     * the activity.
     */
    public static Refresher oRefresher;
    String strCustomerId;
    /**
     * Read only for the device position last stored under the keys getLatitude and getLongitude,
     * both defaulting to 0.0 when absent.
     */
    TinyDB oDatabase;
    TextView navigateView, directionView, tvPlanStatus, tvVisitStatus, tvTargetName, tvPlanDate, tvDistance;
    ImageView ivPlanStatus, ivVisitStatus;


    SupportMapFragment mapFragment;
    /**
     * Assigned only in onMapReady. ParserTask draws on it, which works because the listeners that
     * start route downloads are registered inside that same callback.
     */
    GoogleMap oGoogleMap;
    ViewPager viewpager;
    TabLayout tabLayout;
    ScrollView visitView;

    FragmentManager fragmentManager;
    Context mContext;
    /**
     * Visible while the map loads and while a route download runs; onMapReady and
     * DownloadTask.onPostExecute hide it.
     */
    ProgressBar progressView;
    LinearLayout mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_plan_details);
        initializeUserInterface();
    }

    private void initializeUserInterface() {

        // mContext is set first because the status switches below read string resources through
        // it.
        mContext = this;
        oDatabase = new TinyDB(this);
        oRefresher = this;

        strCustomerId = getIntent().getStringExtra("_cust_id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.visit_plan_details));
        // Subtitle uses the channel name extra; if that extra is missing the concatenation shows
        // the text null.
        actionBar.setSubtitle("For " + getIntent().getStringExtra("_channel_name"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        mapView = findViewById(R.id.mapView);
        visitView = findViewById(R.id.visitView);
        progressView = findViewById(R.id.progressView);
        navigateView = findViewById(R.id.navigate);
        directionView = findViewById(R.id.directions);

        // Both buttons stay hidden until onMapReady has confirmed that usable coordinates exist.
        navigateView.setVisibility(View.GONE);
        directionView.setVisibility(View.GONE);

        tvPlanStatus = findViewById(R.id.plan_status);
        ivPlanStatus = findViewById(R.id.iv_plan_status);
        tvVisitStatus = findViewById(R.id.visit_status);
        ivVisitStatus = findViewById(R.id.iv_visit_status);
        tvTargetName = findViewById(R.id.target_name);
        tvPlanDate = findViewById(R.id.plan_date);
        tvDistance = findViewById(R.id.distance);
        viewpager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        fragmentManager = getSupportFragmentManager();
        // The map fragment is created in code and attached to the mapView container, so
        // getMapAsync on this instance is the only way the screen gets a GoogleMap.
        mapFragment = SupportMapFragment.newInstance();
        fragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commit();
        if (mapFragment == null)
            mapFragment = SupportMapFragment.newInstance();
        fragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commit();
        // The spinner stays on until the map callback hides it.
        progressView.setVisibility(View.VISIBLE);

        final String strPlanStatus = getIntent().getStringExtra("_plan_status");
        final String strVisitStatus = getIntent().getStringExtra("_visit_status");
        // Two formats: ddMMyy is the format the plan date arrives in and the one today's date is
        // built with, while dd/MMM/yyyy is used only for display.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf_target_sp = new SimpleDateFormat("dd/MMM/yyyy");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf_target = new SimpleDateFormat("ddMMyy");
        final String strPlanDate = getIntent().getStringExtra("_date");
        // Today's date is built in the same ddMMyy form, so the plain string equality in the map
        // callback means the plan is for today.
        final String strTodayDate = sdf_target.format(new Date());
        Date date = null;
        // An unparsable or empty plan date leaves date null, and the Visit Date label then falls
        // back to the raw extra text.
        try {
            date = sdf_target.parse(strPlanDate);
        } catch (ParseException e) {
        }

        tvTargetName.setText(Html.fromHtml("<b>Target: </b>" + getIntent().getStringExtra("_user_target")));
        tvPlanDate.setText(Html.fromHtml("<b>Visit Date: </b>" + (date != null ? sdf_target_sp.format(date) : strPlanDate)));

        switch (strPlanStatus) {
            case "A":
                ivPlanStatus.setImageResource(R.drawable.ic_plan_status_approved);
                tvPlanStatus.setText(mContext.getResources().getString(R.string.approved_plan_status));
                break;
            case "R":
                ivPlanStatus.setImageResource(R.drawable.ic_plan_status_rejected);
                tvPlanStatus.setText(mContext.getResources().getString(R.string.rejected_plan_status));
                break;
            case "I":
                ivPlanStatus.setImageResource(R.drawable.ic_plan_status_pending);
                tvPlanStatus.setText(mContext.getResources().getString(R.string.pending_plan_status));
                break;
        }

        // For an initiated visit the label depends on timing: on a past date an approved plan
        // reads as missed and a rejected one as not allowed, and a past pending plan gets no text;
        // today or later reads as pending.
        switch (strVisitStatus) {
            case "A":
                ivVisitStatus.setImageResource(R.drawable.ic_visit_status_visited);
                tvVisitStatus.setText(mContext.getResources().getString(R.string.visited_status));
                break;
            case "I":
                ivVisitStatus.setImageResource(R.drawable.ic_visit_status_initiated);
                // isPreviousDate returns false on a parse failure, so a malformed plan date is
                // treated as not past and shows the pending label.
                if (isPreviousDate(strPlanDate)) {
                    switch (strPlanStatus) {
                        case "A":
                            tvVisitStatus.setText(mContext.getResources().getString(R.string.missed_visit_status));
                            break;
                        case "R":
                            tvVisitStatus.setText(mContext.getResources().getString(R.string.visit_not_allowed));
                            break;
                    }
                } else {
                    tvVisitStatus.setText(mContext.getResources().getString(R.string.pending_visit_status));
                }
                break;
        }

        // The callback runs on the main thread once the map is ready, so every map-dependent step
        // happens here, including pager setup and button wiring.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                oGoogleMap = googleMap;
                progressView.setVisibility(View.GONE);
                oGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setMapToolbarEnabled(false);

                String strLatitude = getIntent().getStringExtra("_cust_lat");
                String strLongitude = getIntent().getStringExtra("_cust_long");

                // A coordinate of 0 serves as the no-location value when its extra is an empty
                // string. A null extra would throw at isEmpty, and non-numeric text throws
                // NumberFormatException.
                double latitude = 0, longitude = 0;

                if (!strLatitude.isEmpty())
                    latitude = Double.parseDouble(strLatitude);

                if (!strLongitude.isEmpty())
                    longitude = Double.parseDouble(strLongitude);

                // This is the completed-visit case: the plan is approved and the visit is
                // recorded, so both the customer and the visit coordinates are shown.
                if (strPlanStatus.equals("A") && strVisitStatus.equals("A")) {

                    String strVisitLatitude = getIntent().getStringExtra("_visit_lat");
                    String strVisitLongitude = getIntent().getStringExtra("_visit_long");

                    double visitLatitude = 0, visitLongitude = 0;
                    if (!strVisitLatitude.isEmpty())
                        visitLatitude = Double.parseDouble(strVisitLatitude);

                    if (!strVisitLongitude.isEmpty())
                        visitLongitude = Double.parseDouble(strVisitLongitude);


                    final LatLng customerLatLng = new LatLng(latitude, longitude);
                    // destinationLatLng is the position where the visit was recorded, from the
                    // _visit_lat and _visit_long extras.
                    final LatLng destinationLatLng = new LatLng(visitLatitude, visitLongitude);

                    // Customer carries the plan values into the pager adapter: ADDRESS_1 holds the
                    // plan purpose, STATE holds the _jp_id extra, CITY holds the plan date, and
                    // CUST_FUNCTION and CUST_TYPE both hold _customer_function.
                    Customer customerInfo = new Customer();
                    customerInfo.setADDRESS_1(getIntent().getStringExtra("_plan_purpose"));
                    customerInfo.setNAME(getIntent().getStringExtra("_channel_name"));
                    customerInfo.setMOBILE_NO(getIntent().getStringExtra("MOBILE_NO"));
                    customerInfo.setCUST_ID(getIntent().getStringExtra("_cust_id"));
                    customerInfo.setCUST_FUNCTION(getIntent().getStringExtra("_customer_function"));
                    customerInfo.setCUST_TYPE(getIntent().getStringExtra("_customer_function"));
                    customerInfo.setSTATE(getIntent().getStringExtra("_jp_id"));
                    customerInfo.setCITY(getIntent().getStringExtra("_date"));

                    viewpager.setAdapter(new VisitedUnderViewPagerAdapter(mContext, getSupportFragmentManager(), customerInfo));
                    // Keeping up to four pages on each side alive means switching tabs does not
                    // recreate their fragments.
                    viewpager.setOffscreenPageLimit(4);
                    tabLayout.setupWithViewPager(viewpager);

                    visitView.setVisibility(View.VISIBLE);
                    // In this case only a zero latitude counts as a missing customer location. A
                    // marker is still placed at customerLatLng with a not-available title, and the
                    // navigate and directions buttons stay hidden from the earlier setup.
                    if (customerLatLng.latitude == 0) {
                        tvDistance.setText(Html.fromHtml("<b>Distance: </b>Not Available"));
                        tvDistance.setVisibility(View.VISIBLE);
                        googleMap.addMarker(new MarkerOptions().position(customerLatLng).title("Location is not Available!")).showInfoWindow();
                    } else {
                        // The text from Commons.getDistance for the two points is appended after
                        // the bold label.
                        tvDistance.setText(Html.fromHtml("<b>Distance: </b>" + Commons.getDistance(customerLatLng, destinationLatLng)));
                        tvDistance.setVisibility(View.VISIBLE);
                        navigateView.setVisibility(View.VISIBLE);
                        navigateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Navigation here runs from the customer location to the recorded
                                // visit location.
                                openNavigation(customerLatLng, destinationLatLng);
                            }
                        });
                        directionView.setVisibility(View.VISIBLE);
                        directionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Getting URL to the Google Directions API

                                String url = API.getDirectionsUrl(customerLatLng, destinationLatLng);
                                // A fresh task is made on each click because an AsyncTask instance
                                // can be executed only once.
                                DownloadTask downloadTask = new DownloadTask();
                                // Start downloading json data from Google Directions API
                                downloadTask.execute(url);
                            }
                        });

                        googleMap.addMarker(new MarkerOptions().position(customerLatLng).title(getIntent().getStringExtra("_channel_name"))).showInfoWindow();
                    }

                    // The camera centres on the visit spot at MAP_ZOOM_LEVEL_DOUBLE, turned 90
                    // degrees and tilted 30.
                    googleMap.addMarker(new MarkerOptions().position(destinationLatLng).title(getIntent().getStringExtra("_user_target") + " visited here")).showInfoWindow();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(destinationLatLng)
                                    .zoom(Config.MAP_ZOOM_LEVEL_DOUBLE)
                                    .bearing(90)
                                    .tilt(30)
                                    .build()));

                } else {
                    String strReceivedType = getIntent().getStringExtra("_received_type");
                    // Because of short-circuit evaluation, the _received_type extra is only
                    // compared, and so only needs to be non-null, once the plan is approved, the
                    // visit is initiated and the plan date string equals today's ddMMyy string.
                    if (strPlanStatus.equals("A") && strVisitStatus.equals("I") && strPlanDate.equals(strTodayDate) && strReceivedType.equals("OWN")) {
                        Customer customerInfo = new Customer();
                        customerInfo.setADDRESS_1(getIntent().getStringExtra("_plan_purpose"));
                        customerInfo.setNAME(getIntent().getStringExtra("_channel_name"));
                        customerInfo.setMOBILE_NO(getIntent().getStringExtra("MOBILE_NO"));
                        customerInfo.setCUST_ID(getIntent().getStringExtra("_cust_id"));
                        customerInfo.setCUST_FUNCTION(getIntent().getStringExtra("_customer_function"));
                        customerInfo.setCUST_TYPE(getIntent().getStringExtra("_customer_function"));

                        viewpager.setAdapter(new VisitUnderViewPagerAdapter(mContext, getSupportFragmentManager(), customerInfo));
                        // The visit pager keeps three offscreen pages on each side, against four
                        // for the visited pager.
                        viewpager.setOffscreenPageLimit(3);
                        tabLayout.setupWithViewPager(viewpager);

                        visitView.setVisibility(View.VISIBLE);
                    } else {
                        // Any other combination hides the pager section, leaving just the status
                        // header and the map.
                        visitView.setVisibility(View.GONE);
                    }

                    final LatLng customerLatLng = new LatLng(latitude, longitude);
                    // If either coordinate is zero, no navigation is offered. The marker title
                    // shows the channel name when the latitude alone is non-zero, and the
                    // not-available text when the latitude is zero.
                    if (latitude == 0 || longitude == 0) {
                        navigateView.setVisibility(View.GONE);
                        directionView.setVisibility(View.GONE);
                        googleMap.addMarker(new MarkerOptions().position(customerLatLng).title(latitude != 0 ? getIntent().getStringExtra("_channel_name") : "Location is not Available!")).showInfoWindow();

                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                new CameraPosition.Builder()
                                        .target(customerLatLng)
                                        .zoom(Config.MAP_ZOOM_LEVEL)
                                        .bearing(90)
                                        .tilt(30)
                                        .build()));
                    } else {
                        // This is the device position read from TinyDB; it becomes 0.0, 0.0 if
                        // nothing was stored under those keys.
                        final LatLng currentLatLng = new LatLng(oDatabase.getDouble("getLatitude", 0.00), oDatabase.getDouble("getLongitude", 0.00));
                        googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("You're here!")).showInfoWindow();
                        // Inside this branch the latitude is known to be non-zero, so the title
                        // condition always picks the channel name.
                        googleMap.addMarker(new MarkerOptions().position(customerLatLng).title(latitude != 0 ? getIntent().getStringExtra("_channel_name") : "Location is not Available!")).showInfoWindow();
                        navigateView.setVisibility(View.VISIBLE);
                        navigateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the visited case, navigation here starts from the
                                // device's stored position and ends at the customer.
                                openNavigation(currentLatLng, customerLatLng);
                            }
                        });
                        directionView.setVisibility(View.VISIBLE);
                        directionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Getting URL to the Google Directions API

                                String url = API.getDirectionsUrl(currentLatLng, customerLatLng);
                                DownloadTask downloadTask = new DownloadTask();
                                // Start downloading json data from Google Directions API
                                downloadTask.execute(url);
                            }
                        });
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                new CameraPosition.Builder()
                                        .target(customerLatLng)
                                        .zoom(Config.MAP_ZOOM_LEVEL)
                                        .bearing(90)
                                        .tilt(30)
                                        .build()));
                    }
                }
            }
        });
    }


    /**
     * Returns true only when the given ddMMyy date falls on an earlier day than today. Today is
     * formatted and then parsed again, so time of day is dropped and the same day never counts as
     * before. Any parse failure returns false. Two-digit years are resolved by SimpleDateFormat's
     * century window around the current date.
     */
    private boolean isPreviousDate(String date) {
        boolean isPreviousDate = false;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dF = new SimpleDateFormat("ddMMyy");
        String strTodayDate = dF.format(new Date());
        Date d2 = null;

        try {
            Date d1 = dF.parse(date);
            d2 = dF.parse(strTodayDate);
            if (d1.before(d2)) { // If selected date is previous date then return true else return false and do nothing.
                isPreviousDate = true;
            }
        } catch (ParseException p) {
        }
        return isPreviousDate;
    }


    private void openNavigation(LatLng originLocation, LatLng destinationLocation) {

        // The Uri for the view intent comes from API.getNavigationAPI. If no installed app handles
        // it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, API.getNavigationAPI(originLocation, destinationLocation));
        startActivity(intent);

    }

    /**
     * A class to parse the Google Directions response in JSON format
     */
    class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            // routes stays null on any failure, including the empty string DownloadTask passes on
            // after a failed download, since new JSONObject with an empty string throws.
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = new PolylineOptions();
            try {
                // Both a null result and an empty route list end in the route failure toast
                // instead of a polyline.
                if (routes == null || routes.isEmpty())
                    Toast.makeText(mContext, getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                else {
                    if (routes.size() > 0) {

                        // Traversing through all the routes
                        for (int i = 0; i < routes.size(); i++) {
                            points = new ArrayList<>();
                            // Each route gets fresh options 10 pixels wide in the primary colour,
                            // so the points of earlier routes are discarded.
                            lineOptions = new PolylineOptions().width(10).color(getResources().getColor(R.color.colorPrimary));

                            // Fetching i-th route
                            List<HashMap<String, String>> path = routes.get(i);

                            // Fetching all the points in i-th route
                            for (int j = 0; j < path.size(); j++) {
                                HashMap<String, String> point = path.get(j);

                                // Each point map must hold lat and lng strings. A missing key
                                // makes parseDouble throw NullPointerException, which the catch
                                // below turns into the failure toast.
                                double lat = Double.parseDouble(point.get("lat"));
                                double lng = Double.parseDouble(point.get("lng"));
                                LatLng position = new LatLng(lat, lng);

                                points.add(position);
                            }

                            // Adding all the points in the route to LineOptions
                            lineOptions.addAll(points);
                        }

                        // Drawing the last route's polyline in the Google Map
                        oGoogleMap.addPolyline(lineOptions);
                    } else
                        Toast.makeText(mContext, getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException e) {
                // Any error while building or adding the polyline, null-related or otherwise,
                // gives the same failure toast, so nothing escapes to the UI thread.
                Toast.makeText(mContext, getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(mContext, getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * The steps run in order: onPreExecute shows the spinner on the UI thread, doInBackground
     * fetches the text, and onPostExecute hides the spinner and starts a ParserTask with the
     * result.
     */
    class DownloadTask extends AsyncTask<String, Void, String> {
        // Downloading data in non-ui thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... url) {
            // For storing data from web service
            String data = "";
            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // An empty string is returned if downloadUrl throws, which only happens when closing
            // the stream fails, because downloadUrl catches its other errors itself.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is hidden before parsing starts, and the parse runs as a second
            // background task even for an empty result, which then ends in the failure toast.
            progressView.setVisibility(View.GONE);
            // Executing AsyncTask parse json data into a list
            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);
        }
    }

    @Override
    public void refresh() {
        // Only the visit icon and label change; the pager, the markers and the buttons chosen in
        // onMapReady are left as they were.
        ivVisitStatus.setImageResource(R.drawable.ic_visit_status_visited);
        tvVisitStatus.setText(mContext.getResources().getString(R.string.visited_status));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen.
            case android.R.id.home:
                // app icon in action bar clicked; close this screen
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Returns the whole response body as one string, or an empty string on any error.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuilder sb = new StringBuilder();

            String line;
            // readLine strips line terminators, so the lines are joined without breaks, which JSON
            // parsing tolerates.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            // Errors are logged instead of rethrown, so callers see failure only as an empty
            // result.
            Log.d("Exception url", e.toString());
        } finally {
            // The stream is closed and the connection released in every case. An IOException from
            // close is the only exception that leaves this method.
            if (iStream != null)
                iStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }
}
