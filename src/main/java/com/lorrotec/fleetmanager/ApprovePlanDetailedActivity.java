/*
 * Shows one plan's details for a channel. It reads the channel name, target, date, plan status,
 * visit status and customer coordinates from the launching intent. It fills the header texts and
 * status icons from those values and places a marker for the customer on an embedded map.
 * Everything runs from onCreate through initializeUserInterface. The map work waits for the
 * asynchronous map callback, which also hides the progress spinner shown before the map is ready.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApprovePlanDetailedActivity extends AppCompatActivity {

    /**
     * Set when the map callback fires; it is null until then.
     */
    GoogleMap oGoogleMap;
    SupportMapFragment mapFragment;
    LinearLayout mapView;
    TextView tvPlanStatus,tvVisitStatus,tvTargetName,tvPlanDate;
    ImageView ivPlanStatus,ivVisitStatus;
    ProgressBar progressView;
    FragmentManager fragmentManager;
    ViewPager viewpager;
    TabLayout tabLayout;

    /**
     * Set to this activity during setup and used for resource lookups, including inside the map
     * callback.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_plan_details);
        // All views and the map are set up here, after the layout is inflated, because every
        // findViewById call needs that layout.
        initializeUserInterface();
    }

    private void initializeUserInterface() {
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(getString(R.string.approve_plan_details));
        // The subtitle is "For " plus the _channel_name extra; the same extra also becomes the
        // title of the map marker.
        actionbar.setSubtitle("For "+getIntent().getStringExtra("_channel_name"));
        actionbar.setDisplayHomeAsUpEnabled(true);

        mapView = (LinearLayout) findViewById(R.id.mapView);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        tvPlanStatus = (TextView) findViewById(R.id.plan_status);
        ivPlanStatus = (ImageView) findViewById(R.id.iv_plan_status);
        tvVisitStatus = (TextView) findViewById(R.id.visit_status);
        ivVisitStatus = (ImageView) findViewById(R.id.iv_visit_status);
        tvTargetName = (TextView) findViewById(R.id.target_name);
        tvPlanDate = (TextView) findViewById(R.id.plan_date);
        viewpager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        fragmentManager = getSupportFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        fragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commit();

        if(mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }
        fragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commit();

        // The spinner stays visible until onMapReady hides it, covering the time the map takes to
        // load.
        progressView.setVisibility(View.VISIBLE);
        String planStatus = getIntent().getStringExtra("_plan_status");
        String visitStatus = getIntent().getStringExtra("_visit_status");

        // The _date extra arrives as day, month and two-digit year digits (ddMMyy) and is shown as
        // dd/MMM/yyyy, so month digits 03 come out as the short month name, for example Mar.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
        SimpleDateFormat formatter_mysql = new SimpleDateFormat("ddMMyy");
        String plan_date = getIntent().getStringExtra("_date");
        formatter_mysql.format(new Date());
        // date stays null when parsing fails, and the Date line then falls back to the raw extra
        // text.
        Date date = null;
        try {
            date = formatter_mysql.parse(plan_date);
        }catch (ParseException e) {

        }

        // Html.fromHtml renders the bold label, and the extra's text is appended after it as is.
        tvTargetName.setText(Html.fromHtml("<b>Target: </b>"+getIntent().getStringExtra("_user_target")));
        tvPlanDate.setText(Html.fromHtml("<b>Date: </b>"+(date != null ? formatter.format(date) : plan_date)));
        switch(planStatus){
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

        switch(visitStatus){
            case "A":
                ivVisitStatus.setImageResource(R.drawable.ic_visit_status_visited);
                tvVisitStatus.setText(mContext.getResources().getString(R.string.visited_status));
                break;
            case "I":
                ivVisitStatus.setImageResource(R.drawable.ic_visit_status_initiated);
                tvVisitStatus.setText(mContext.getResources().getString(R.string.pending_visit_status));
                break;
        }
        // The callback runs once the map is ready, so all map work is held back until then.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                oGoogleMap = googleMap;

                progressView.setVisibility(View.GONE);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setMapToolbarEnabled(false);

                // Coordinates come in as strings, and an empty string is read as 0.0, so an empty
                // latitude and longitude put the marker at 0,0.
                String lati = getIntent().getStringExtra("_cust_lat");
                String longi = getIntent().getStringExtra("_cust_long");

                double latitude = !lati.isEmpty() ? Double.parseDouble(lati) : 0.0;
                double longitude = !longi.isEmpty() ? Double.parseDouble(longi) : 0.0;

                LatLng oLatLng = new LatLng(latitude, longitude);

                Commons.getBitmapDescriptor(mContext, R.drawable.ic_location_current);

                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(oLatLng)
                        .title(getIntent().getStringExtra("_channel_name")));
                // Opening the info window right away shows the channel name without a tap.
                marker.showInfoWindow();
                // The camera centres on the marker at Config.MAP_ZOOM_LEVEL. Bearing 90 turns the
                // view to face east and tilt 30 degrees slants it; animateCamera then moves there
                // smoothly.
                CameraPosition oCameraPosition = new CameraPosition.Builder()
                        .target(oLatLng)
                        .zoom(Config.MAP_ZOOM_LEVEL)
                        .bearing(90)
                        .tilt(30)
                        .build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(oCameraPosition));

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled during setup closes this screen; any other item goes to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



}
