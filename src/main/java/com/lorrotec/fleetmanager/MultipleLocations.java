/*
 * Shows a map with one magenta marker for each attendance record that carries a latitude, plus a
 * blue marker at the device position held in MainActivity.mCurrentLocation. The camera is then
 * centred on that device position. The record list arrives as a serializable intent extra and is
 * read once the map is ready. A SupportMapFragment is created in code and placed into the mapView
 * container, and a progress bar stays visible until getMapAsync delivers the map.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorrotec.fleetmanager.model.Attendance;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;

public class MultipleLocations extends AppCompatActivity {
    FragmentManager fragmentManager;
    SupportMapFragment mapFragment;
    TinyDB oDatabase;
    TextView navigateView,directionView;
    Intent gIntent;
    LinearLayout mapView;
    ScrollView LocationData;
    ProgressBar progressView;
    GoogleMap oGoogleMap;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_location_details);
        initializeUserInterface();
    }


    private void  initializeUserInterface(){
        mContext = this;
        oDatabase = new TinyDB(this);
        gIntent = getIntent();
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Location");
        // The subtitle shows the MOBILE_NO value stored in TinyDB.
        actionBar.setSubtitle("For " + oDatabase.getString("MOBILE_NO"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar navigation icon behaves like the back button.
                onBackPressed();
            }
        });
        // Raw list from the ExtraData extra. Each element is cast to Attendance in the map
        // callback, so the list must hold only Attendance objects. It is final so that the
        // anonymous callback can read it.
        final ArrayList myList = (ArrayList) getIntent().getSerializableExtra("ExtraData");
        mapView = (LinearLayout) findViewById(R.id.mapView);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        navigateView = (TextView) findViewById(R.id.navigate);
        directionView = (TextView) findViewById(R.id.directions);
        LocationData = (ScrollView) findViewById(R.id.location_data);
        // The navigate and directions controls from the shared layout are hidden on this screen.
        navigateView.setVisibility(View.GONE);
        directionView.setVisibility(View.GONE);
        //set map
        {
            fragmentManager = getSupportFragmentManager();
            mapFragment = SupportMapFragment.newInstance();
            //Add Google Map Fragment at runtime
            fragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commit();
            //Check Whether Fragement Is NULL Or Not
            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();
            }
            // Both transactions commit asynchronously. The callback registered below fires once
            // the fragment's map exists.
            fragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commit();
            progressView.setVisibility(View.VISIBLE);
            //Initialize Map And Implement Map Methods
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    oGoogleMap = googleMap;
                    progressView.setVisibility(View.GONE);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    UiSettings uiSettings = googleMap.getUiSettings();
                    uiSettings.setMapToolbarEnabled(false);
                    // Each record's latitude and longitude strings go through Double.parseDouble,
                    // so a record with a latitude also needs a numeric longitude. For example,
                    // "12.97" and "77.59" become one marker at that point.
                    for(int i=0;i<myList.size();i++){
                        // Lat and long are strings; days off, leave and absent days carry none and
                        // are not drawn.
                        if (TextUtils.isEmpty(((Attendance)myList.get(i)).getLat())) continue;
                        final LatLng location = new LatLng(Double.parseDouble(((Attendance)myList.get(i)).getLat()), Double.parseDouble(((Attendance)myList.get(i)).getLong()));
                        MarkerOptions oOfficePointerMarkerOptions = new MarkerOptions();
                        oOfficePointerMarkerOptions.position(location);
                        // Every record marker gets this same title. Because the map keeps only one
                        // info window open at a time, only the window shown last remains.
                        oOfficePointerMarkerOptions.title("Your Office");
                        oOfficePointerMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
                        oGoogleMap.addMarker(oOfficePointerMarkerOptions).showInfoWindow();
                       final String lat= (((Attendance)myList.get(i)).getLat());
                       final String log= (((Attendance)myList.get(i)).getLong());
                    }
                    // The device position is read from a static field on MainActivity at the
                    // moment the map becomes ready.
                    final LatLng defaultLocation = new LatLng(MainActivity.mCurrentLocation.getLatitude(), MainActivity.mCurrentLocation.getLongitude());
                    MarkerOptions oCurrentPointerMarkerOptions = new MarkerOptions();
                    oCurrentPointerMarkerOptions.position(defaultLocation);
                    oCurrentPointerMarkerOptions.title("Current Position");

                    oCurrentPointerMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    // This info window opens last, so it replaces any window shown by the record
                    // markers.
                    oGoogleMap.addMarker(oCurrentPointerMarkerOptions).showInfoWindow();
                    // The camera moves to the device position at the configured zoom, rotated to a
                    // 90 degree bearing and tilted 30 degrees; it is not fitted to the record
                    // markers.
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(defaultLocation)
                                    .zoom(Config.MAP_ZOOM_LEVEL)
                                    .bearing(90)
                                    .tilt(30)
                                    .build()
                    ));
                }
            });
        }
    }
}
