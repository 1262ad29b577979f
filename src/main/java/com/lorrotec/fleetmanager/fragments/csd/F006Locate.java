/*
 * Shows a visit's location on a Google map hosted in a child SupportMapFragment. When the map is
 * ready, the record's VLAT and VLONG strings are parsed into the destination. The device position
 * is read from TinyDB keys "getLatitude" and "getLongitude". A destination with both coordinates
 * nonzero gets a marker and reveals two actions. Navigate passes origin and destination to another
 * app through an ACTION_VIEW intent. Directions downloads a route through DownloadTask, parses it
 * in ParserTask, and draws it as a polyline. Both tasks share progressView, mContext and
 * oGoogleMap, and oGoogleMap must have been set by onMapReady before a route can be drawn.
 */
package com.lorrotec.fleetmanager.fragments.csd;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.model.F006MarkVisitData;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.DirectionsJSONParser;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class F006Locate extends Fragment {

    View mRootView;
    /**
     * Holds the device coordinates read when the map becomes ready.
     */
    TinyDB oDatabase;
    ProgressBar progressView;
    Context mContext;
    LinearLayout mapView;
    FragmentManager fragmentManager;
    SupportMapFragment mapFragment;
    /**
     * Assigned only in onMapReady; ParserTask draws the route on it.
     */
    GoogleMap oGoogleMap;
    /**
     * Hidden until a destination with usable coordinates is shown.
     */
    TextView navigateView, directionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        mRootView = inflater.inflate(R.layout.fragment_locate, null);
        // Requires the record under the argument key "data"; without arguments this throws.
        initializeUserInterface((F006MarkVisitData) getArguments().getSerializable("data"));
        return mRootView;
    }

    private void initializeUserInterface(F006MarkVisitData data) {
        mContext = getActivity();
        oDatabase = new TinyDB(mContext);

        mapView = (LinearLayout) mRootView.findViewById(R.id.mapView);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        navigateView = (TextView) mRootView.findViewById(R.id.navigate);
        directionView = (TextView) mRootView.findViewById(R.id.directions);

        // Both actions stay hidden unless onMapReady takes the valid-location branch.
        navigateView.setVisibility(View.GONE);
        directionView.setVisibility(View.GONE);

        // initialize map
        fragmentManager = getChildFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        // setData then issues a replace on the same container with this same instance, so the map
        // stays in mapView.
        fragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commit();

        setData(data);
    }

    /**
     * The Uri comes from API.getNavigationAPI. startActivity throws ActivityNotFoundException if
     * no installed app handles ACTION_VIEW for it.
     */
    private void openNavigation(LatLng originLatLng, LatLng destinLatLng) {
        startActivity(new Intent(Intent.ACTION_VIEW, API.getNavigationAPI(originLatLng, destinLatLng)));
    }

    // draw marker on map
    public void setData(final F006MarkVisitData salesVisitData) {
        // Covers a call made before initializeUserInterface has created the map fragment.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }
        fragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commit();
        // Stays visible until onMapReady hides it.
        progressView.setVisibility(View.VISIBLE);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                F006Locate.this.oGoogleMap = googleMap;
                progressView.setVisibility(View.GONE);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setMapToolbarEnabled(false);

                // Falls back to 0.0 for each coordinate, so with nothing stored the origin is (0,
                // 0).
                final LatLng currentLatLng = new LatLng(oDatabase.getDouble("getLatitude", 0.0),
                        oDatabase.getDouble("getLongitude", 0.0));

                String latitude = salesVisitData.getVLAT();
                String longitude = salesVisitData.getVLONG();

                Log.e("destinationLatLng", "" + latitude);
                Log.e("destinationLatLng", "" + longitude);
                double lng = 0.0, lat = 0.0;
                // An empty string leaves the coordinate at 0.0. A non-numeric string makes
                // parseDouble throw inside onMapReady.
                if (!longitude.isEmpty()) {
                    lng = Double.parseDouble(longitude);
                }
                if (!latitude.isEmpty()) {
                    lat = Double.parseDouble(latitude);
                }
                final LatLng destinationLatLng = new LatLng(lat, lng);
                // A zero in either coordinate counts as missing. For example, "12.5" and "0" go to
                // the else branch.
                if (lat != 0.0 && lng != 0.0) {
                    // The title is NAME and the snippet is ZONE; showInfoWindow opens the bubble
                    // without a tap.
                    Marker marker = googleMap.addMarker(new MarkerOptions()
                            .position(destinationLatLng)
                            .title(salesVisitData.getNAME())
                            .snippet(salesVisitData.getZONE()));
                    marker.showInfoWindow();
                    // Centres on the destination at Config.MAP_ZOOM_LEVEL, rotated to bearing 90
                    // and tilted 30 degrees.
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition
                            (new CameraPosition.Builder().target(destinationLatLng).
                                    zoom(Config.MAP_ZOOM_LEVEL).bearing(90).tilt(30).build()));


                    navigateView.setVisibility(View.VISIBLE);
                    // Both listeners capture the final LatLngs, so they use the origin read when
                    // the map became ready, not any position stored later.
                    navigateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // start navigation on device
                            openNavigation(currentLatLng, destinationLatLng);
                        }
                    });

                    directionView.setVisibility(View.VISIBLE);
                    directionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // plot the direction on map
                            String url = API.getDirectionsUrl(currentLatLng, destinationLatLng);
                            // Each tap starts a new download and adds another "You're here"
                            // marker; polylines from earlier taps stay on the map.
                            DownloadTask downloadTask = new DownloadTask();
                            downloadTask.execute(url);
                            googleMap.addMarker(new MarkerOptions().position(currentLatLng).
                                    title("You're here")).showInfoWindow();
                        }
                    });

                } else {
                    // The marker is placed at the parsed point, with 0.0 for any missing part, and
                    // titled LOCATION_NOT_AVAILABLE. No actions are offered.
                    googleMap.addMarker(new MarkerOptions()
                            .position(destinationLatLng)
                            .title(getString(R.string.LOCATION_NOT_AVAILABLE))).showInfoWindow();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition
                            (new CameraPosition.Builder().target(destinationLatLng).
                                    zoom(Config.MAP_ZOOM_LEVEL).bearing(90).tilt(30).build()));
                }
            }
        });
    }

    // downloads the route from current position to destination
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the download starts.
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                // Any failure yields "", because downloadUrl already turns most errors into an
                // empty result.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hides the spinner and always chains ParserTask, even when the result is empty. For
            // "", the JSONObject constructor throws, routes stay null, and the failure toast is
            // shown.
            progressView.setVisibility(View.GONE);
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * Turns the Directions JSON into routes off the main thread. Each route is a list of maps
     * whose "lat" and "lng" values are strings.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            // Left null when parsing fails; onPostExecute then shows the failure toast.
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
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = new PolylineOptions();

            try {
                if (result != null && !result.isEmpty()) {
                    for (int i = 0; i < result.size(); i++) {
                        points = new ArrayList<>();
                        // lineOptions is recreated for each route, so only the last route's points
                        // reach addPolyline after the loop. With two routes, only the second is
                        // drawn.
                        lineOptions = new PolylineOptions();
                        List<HashMap<String, String>> path = result.get(i);
                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);
                            // A point missing "lat" or "lng" makes parseDouble(null) throw
                            // NullPointerException, which is caught below and reported with the
                            // toast.
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                            points.add(position);
                        }
                        lineOptions.addAll(points);
                        lineOptions.width(10);
                        lineOptions.color(mContext.getResources().getColor(R.color.colorPrimary));
                    }
                    // Uses the map saved in onMapReady.
                    oGoogleMap.addPolyline(lineOptions);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException e) {
                Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from DownloadTask's background thread. Errors while opening or reading are logged,
     * and the result is "". Only close() in the finally block can throw IOException to the caller.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            // InputStreamReader uses the platform default charset here.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops the line terminators, so the body is joined into one line; this does
            // not affect JSON parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception url", e.toString());
        } finally {
            // The stream and connection are released on success and failure alike.
            if (iStream != null) iStream.close();
            if (urlConnection != null) urlConnection.disconnect();
        }
        return data;
    }

}
