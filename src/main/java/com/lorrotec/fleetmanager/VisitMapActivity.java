package com.lorrotec.fleetmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorrotec.fleetmanager.utils.Config;

import java.util.ArrayList;

/**
 * Map of the leaf records a tree screen passes as "mapData": one marker per record at its
 * VLAT/VLONG (a record without a usable location gets none); the camera settles on the last one,
 * as in MapActivity. Subclasses tell where a record is and what its marker says.
 */
public abstract class VisitMapActivity extends AppCompatActivity {

    ProgressBar progressView;

    /** VLAT, VLONG, marker title and snippet of one record. */
    abstract String[] getPoint(Object record);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Visit Locations");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ArrayList<?> mapData = (ArrayList<?>) getIntent().getSerializableExtra("mapData");
        progressView = findViewById(R.id.progressView);
        progressView.setVisibility(View.VISIBLE);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(googleMap -> {
            progressView.setVisibility(View.GONE);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            for (Object record : mapData) {
                String[] point = getPoint(record);
                try {
                    LatLng latLng = new LatLng(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
                    googleMap.addMarker(new MarkerOptions().position(latLng).title(point[2]).snippet(point[3]));
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(latLng).zoom(Config.MAP_ZOOM_LEVEL).bearing(90).tilt(30).build()));
                } catch (NumberFormatException | NullPointerException e) {
                    // no location, no marker
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
