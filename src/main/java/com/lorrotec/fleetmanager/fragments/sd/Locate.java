package com.lorrotec.fleetmanager.fragments.sd;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.model.SalesVisitData;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.DirectionsJSONParser;
import com.lorrotec.fleetmanager.utils.TinyDB;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * LOCATE tab of a sales visit (argument "data"): the visit's VLAT/VLONG on a map, with navigation
 * to it and the route from the stored current position, as cv.Locate does for customer visits.
 * LocateF003, LocateF004 and LocateF008 do the same for the home records.
 */
public class Locate extends Fragment {

    View mRootView;
    ProgressBar progressView;
    TextView navigateView, directionView;
    GoogleMap oGoogleMap;
    TinyDB oDatabase;

    /** VLAT, VLONG, marker title and snippet of the record. */
    String[] getPoint(Serializable data) {
        SalesVisitData visit = (SalesVisitData) data;
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getCOMP_NAME(), visit.getADDRESS()};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_locate, null);
        oDatabase = new TinyDB(getActivity());
        progressView = mRootView.findViewById(R.id.progressView);
        navigateView = mRootView.findViewById(R.id.navigate);
        directionView = mRootView.findViewById(R.id.directions);
        navigateView.setVisibility(View.GONE);
        directionView.setVisibility(View.GONE);
        final String[] point = getPoint(getArguments().getSerializable("data"));

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.mapView, mapFragment).commit();
        progressView.setVisibility(View.VISIBLE);
        mapFragment.getMapAsync(googleMap -> {
            oGoogleMap = googleMap;
            progressView.setVisibility(View.GONE);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            final LatLng currentLatLng = new LatLng(oDatabase.getDouble("getLatitude", 0), oDatabase.getDouble("getLongitude", 0));
            double latitude = 0, longitude = 0;
            try {
                latitude = Double.parseDouble(point[0]);
                longitude = Double.parseDouble(point[1]);
            } catch (NumberFormatException | NullPointerException e) {
                // no location
            }
            final LatLng destinationLatLng = new LatLng(latitude, longitude);
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(destinationLatLng).zoom(Config.MAP_ZOOM_LEVEL).bearing(90).tilt(30).build()));
            if (latitude == 0 || longitude == 0) {
                googleMap.addMarker(new MarkerOptions().position(destinationLatLng).title(getString(R.string.LOCATION_NOT_AVAILABLE))).showInfoWindow();
                return;
            }
            googleMap.addMarker(new MarkerOptions().position(destinationLatLng).title(point[2]).snippet(point[3])).showInfoWindow();
            navigateView.setVisibility(View.VISIBLE);
            navigateView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, API.getNavigationAPI(currentLatLng, destinationLatLng))));
            directionView.setVisibility(View.VISIBLE);
            directionView.setOnClickListener(v -> {
                googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("You're here")).showInfoWindow();
                new RouteTask().execute(API.getDirectionsUrl(currentLatLng, destinationLatLng));
            });
        });
        return mRootView;
    }

    /** Fetches and parses the route off the UI thread, then draws it. */
    private class RouteTask extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... url) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url[0]).openStream()))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                return new DirectionsJSONParser().parse(new JSONObject(sb.toString()));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
            progressView.setVisibility(View.GONE);
            if (!isAdded()) return;
            if (routes == null || routes.isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                return;
            }
            PolylineOptions lineOptions = new PolylineOptions().width(10).color(getResources().getColor(R.color.colorPrimary));
            for (List<HashMap<String, String>> path : routes)
                for (HashMap<String, String> point : path)
                    lineOptions.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
            oGoogleMap.addPolyline(lineOptions);
        }
    }
}
